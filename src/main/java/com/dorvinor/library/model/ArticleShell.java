/*
 * Declares an empty class with no fields or methods.
 */
package com.dorvinor.library.model;

public class ArticleShell {
}
