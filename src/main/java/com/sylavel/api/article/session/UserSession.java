/*
 * Holds a user's id, email and account state. Both checks read only the state, so any state other
 * than LOG_OUT counts as logged in, whatever the id and email hold.
 */
package com.sylavel.api.article.session;

public class UserSession {
    public enum AccountState {
        LOG_OUT,
        REGISTERED_USER,
        FULL_SUBSCRIBER;
    }

    private String userId;
    private String email;
    private AccountState accountState = AccountState.LOG_OUT;

    public UserSession(AccountState newState) {
            // The constructor's value replaces the LOG_OUT default, and the class has no setter to
            // change the state afterwards.
            accountState = newState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLoggedIn() {
        return accountState != AccountState.LOG_OUT;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFullSubscriber() {
        return accountState == AccountState.FULL_SUBSCRIBER;
    }

    public AccountState getAccountState() {
        return accountState;
    }

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

}
