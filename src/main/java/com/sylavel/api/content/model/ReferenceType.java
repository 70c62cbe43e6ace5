package com.sylavel.api.content.model;

public enum ReferenceType {

    PRIMARY,
    UNKNOWN;

    /**
     * Matches the constant name exactly, case included. Anything else is UNKNOWN.
     */
    public static ReferenceType getInstance(String aType) {
        for (ReferenceType lReferenceType : ReferenceType.values()) {
            if (lReferenceType.toString().equals(aType)) {
                return lReferenceType;
            }
        }
        return UNKNOWN;
    }
}
