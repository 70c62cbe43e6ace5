/*
 * Adds a page number to Bounds, pairing an area with a page.
 */
package com.dorvinor.library.model;

public class PageBounds extends Bounds {
    public int pageNumber;
}
