/*
 * Receives the loaded config on success, or the failure's exception.
 */
package com.sylavel.api.config;

public interface ConfigCallback<T> {
    void onSuccess(T config);
    void onError(Exception e);
}
