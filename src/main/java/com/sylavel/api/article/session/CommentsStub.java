package com.sylavel.api.article.session;

/**
 * Stub class.
 */
public class CommentsStub {
}
