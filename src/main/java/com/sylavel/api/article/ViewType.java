/*
 * Two integer constants naming a default and an alternate view type.
 */
package com.sylavel.api.article;

public class ViewType {
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ALTERNATE = 1;
}
