/*
 * Subclass of Empty that adds no members of its own.
 */
package com.sylavel.api.content.model;

public class CollectionType extends Empty {
}
