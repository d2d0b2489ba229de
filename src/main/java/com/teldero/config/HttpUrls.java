package com.teldero.config;

/**
 * Another name of {@link ApiUrls}.
 */
public class HttpUrls extends ApiUrls {
}
