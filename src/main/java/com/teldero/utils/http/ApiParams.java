package com.teldero.utils.http;

/** Another name of {@link ApiRequestParams}. */
public class ApiParams extends ApiRequestParams {
}
