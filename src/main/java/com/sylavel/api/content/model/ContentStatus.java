package com.sylavel.api.content.model;

/**
 * Publication status of a collection; no status is read yet.
 */
public enum ContentStatus {
}
