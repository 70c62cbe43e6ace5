/*
 * Row order chosen by the caller; getRowTypes returns the very array given, not a copy, so later
 * edits to it show through.
 */
package com.sylavel.api.article.component;

public final class CustomOrder extends RowTypeProvider {

    private final Row.RowType[] order;

    public CustomOrder(Row.RowType[] order) {
        super();
        this.order = order;
    }

    @Override
    public Row.RowType[] getRowTypes() {
        return this.order;
    }

}
