package com.sylavel.api.article.session;

/**
 * Posted when an action needs a signed-in user; as a CommentsStub it reaches the subscriber that
 * opens the login screen.
 */
public class ValidationLoginRequiredStubImpl extends CommentsStub {
}
