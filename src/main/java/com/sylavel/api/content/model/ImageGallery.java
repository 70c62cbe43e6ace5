package com.sylavel.api.content.model;

/**
 * A gallery: a story whose related content holds its images.
 */
public class ImageGallery extends NewsStory {
}
