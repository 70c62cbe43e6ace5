/*
 * Operations a page view offers for high-quality overlays, scaling and releasing bitmaps.
 */
package com.dorvinor.smediapdf.view;

public interface PageViewController {
    void addHq(boolean update);
    void setScale(float scale);
    void removeHq();
    void releaseBitmaps();
    void releaseResources();
}
