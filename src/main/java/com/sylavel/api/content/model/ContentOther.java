package com.sylavel.api.content.model;

/**
 * Content of a type that no specific class handles.
 */
public class ContentOther extends AbstractContent {
}
