package com.sylavel.api.content.model;

/**
 * Thrown for a content type that no model class stands for.
 */
public class UnknownContentTypeException extends RuntimeException {

    public UnknownContentTypeException(String message) {
        super(message);
    }
}
