/*
 * Callback told, through one boolean, whether loading is in progress.
 */
package com.sylavel.api.article.component;

public interface OnLoadingListener {
    void onLoadingChanged(boolean isLoading);
}
