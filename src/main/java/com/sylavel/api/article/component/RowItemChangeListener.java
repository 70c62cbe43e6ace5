/*
 * Callback interface with one method that takes an int row argument.
 */
package com.sylavel.api.article.component;

public interface RowItemChangeListener {
    void onRowItemChanged(int row);
}
