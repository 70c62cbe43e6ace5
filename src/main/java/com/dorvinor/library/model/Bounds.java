/*
 * Holds a floating-point rectangle in a public field, null until assigned.
 */
package com.dorvinor.library.model;

import android.graphics.RectF;

public class Bounds {
    public RectF area;
}
