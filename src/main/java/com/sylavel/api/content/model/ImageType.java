package com.sylavel.api.content.model;

public enum ImageType {

    IMAGE,
    HERO,
    PRIMARY,
    SUBSTITUTE,
    EMBEDDED;

    /**
     * Matches the constant name exactly, case included. Unknown or null input returns null.
     */
    public static ImageType getInstance(String aType) {
        for (ImageType lImageType : ImageType.values()) {
            if (lImageType.toString().equals(aType)) {
                return lImageType;
            }
        }
        return null;
    }
}
