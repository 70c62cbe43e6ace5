/*
 * A content item kind that adds nothing to AbstractContent's members.
 */
package com.sylavel.api.content.model;

public class Blob extends AbstractContent {
}
