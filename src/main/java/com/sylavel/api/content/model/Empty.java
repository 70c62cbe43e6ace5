package com.sylavel.api.content.model;

/**
 * A story slot without content; section lists drop it.
 */
public class Empty extends NewsStory {
}
