// Stand-in for Google Play services ads (com.google.android.gms.ads): an ad's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** MEDIUM_RECTANGLE, under its minified name. */
    public static final AdSize e = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
