package com.base.router.facade.service;

/**
 * Turns routed objects into extras and back, as the injectors hold it; the extras here are all
 * strings and parcelables, so none of it is called.
 */
public interface SerializationService {
}
