package com.os.soft.lztapp.api;

/**
 * Further message-server calls; the app creates this service but calls nothing on it yet.
 */
public interface OtherApi {
}
