package com.zennora.open.udid;

/**
 * The type of {@link Request#interceptor}. The request's public constructor gives none, and nothing
 * in this library calls into one, so it declares no methods.
 */
public interface RequestInterceptor {
}
