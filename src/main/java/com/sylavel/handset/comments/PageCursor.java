/*
 * Holds a parent string, a page number and a cursor string for paging; parent and cursor are fixed
 * once built, and only the page can change, through setPage.
 */
package com.sylavel.handset.comments;

public final class PageCursor {
    private final String parent;
    private int page;
    private final String cursor;

    public PageCursor(String parent, int page, String cursor) {
        this.parent = parent;
        this.page = page;
        this.cursor = cursor;
    }

    public final String getParent() {
        return this.parent;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }

    public final String getCursor() {
        return this.cursor;
    }
}
