/*
 * Seven font sizes ordered from smallest to largest, each holding a size value. increase and
 * decrease step one place along this declaration order and stay put at either end, which isMax and
 * isMin report.
 */
package com.dorvinor.smediapdf.config;

public enum FontSize {
    XXS(8f), XS(11f), S(14f), M(20f), L(30f), XL(45f), XXL(70f);

    private float size = 0f;

    private FontSize(float size) {
        this.size = size;
    }

    /**
     * At the smallest entry the same constant is returned, so repeated calls never go past XXS.
     */
    public FontSize decrease() {
        final int i = ordinal();
        if (i > 0) {
            return FontSize.values()[i - 1];
        }
        return this;
    }

    public float getSize() {
        return size;
    }

    public FontSize increase() {
        final int i = ordinal();
        if (i < (FontSize.values().length - 1)) {
            return FontSize.values()[i + 1];
        }
        return this;
    }

    public boolean isMax() {
        return ordinal() == (FontSize.values().length - 1);
    }

    public boolean isMin() {
        return ordinal() == 0;
    }

    /**
     * Needs an exact float match: 20f gives M, while 21f matches nothing and returns null, which
     * callers have to handle.
     */
    public static FontSize getSmediaSize(float size) {
        for (FontSize fs : FontSize.values()) {
            if (fs.getSize() == size) {
                return fs;
            }
        }
        return null;
    }
}
