/*
 * Contract for page-view tracking; LogService sends each call as one event.
 */
package com.calvalio.base.service;

import java.util.Map;

public interface ILogService {

    void trackDataPageView(String pageName, String type, String module, Map<String, String> params);
}
