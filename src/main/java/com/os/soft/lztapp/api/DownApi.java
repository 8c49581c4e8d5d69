package com.os.soft.lztapp.api;

/**
 * The download server (port 9090); the app creates this service but calls nothing on it yet.
 */
public interface DownApi {
}
