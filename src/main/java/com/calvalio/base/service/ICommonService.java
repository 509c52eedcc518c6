package com.calvalio.base.service;

/**
 * The SDK's shared service as the success screens hold it; they call none of it.
 */
public interface ICommonService {
}
