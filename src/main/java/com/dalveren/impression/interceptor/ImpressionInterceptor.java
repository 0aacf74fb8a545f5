package com.dalveren.impression.interceptor;

/**
 * What an impression manager holds to filter the impressions it reports.
 */
public interface ImpressionInterceptor {
}
