package com.sylavel.handset;

import com.auth0.android.b.a_2;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.auth.activity.AuthActivity;
import com.sylavel.api.auth.profile.Profile;

import org.greenrobot.eventbus.EventBus;

/**
 * The login and sign-up screen the app starts (sign-up with the extra
 * AuthActivity.KEY_AUTH_MODE_SIGN_UP). After a login the new access state is posted, sticky, as a
 * UserSession, built the way ArticleHelper.buildAccessState builds it: a subscriber is a full
 * subscriber, anyone else a registered user, with the token as user id and the ThinkId as email.
 */
public class LoginActivity extends AuthActivity {

    @Override
    protected void onAuthResult(a_2 credentials) {
        if (credentials != null) {
            AuthAPI authAPI = AuthAPI.getOrCreateInstance();
            UserSession session = new UserSession(authAPI.hasSavedCredentials()
                    ? UserSession.AccountState.FULL_SUBSCRIBER
                    : UserSession.AccountState.REGISTERED_USER);
            session.setUserId(authAPI.getAccessToken());
            Profile profile = authAPI.getSession();
            if (profile != null) {
                session.setEmail(profile.getThinkId());
            }
            EventBus.getDefault().postSticky(session);
        }
        super.onAuthResult(credentials);
    }
}
