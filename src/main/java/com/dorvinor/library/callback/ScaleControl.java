/*
 * Contract for an object that takes a scale factor, can reset, and can be hidden or shown.
 */
package com.dorvinor.library.callback;

public interface ScaleControl {
    void setScale(float scale);

    void reset();

    void hide();

    void show();

    void setVisible(boolean visible);
}
