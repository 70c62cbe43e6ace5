/*
 * Shows SignInPromptFragment in a bare FragmentActivity and checks which activity each button
 * starts and with which request code, once while logged out and once after AppStart.signIn.
 */
package com.sylavel.handset.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sylavel.handset.AppStart;
import com.sylavel.handset.EditMyNewsActivity;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The prompt to sign in before choosing My News topics. */
@RunWith(RobolectricTestRunner.class)
public class SignInPromptFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by show(); the tests read the started intents from this activity's shadow.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Runs before each test, before any sign-in.
        AppStart.articleScreens(app);
    }

    /**
     * Each call builds a new host, so the started-activity queue holds only this prompt's
     * launches.
     */
    private View show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignInPromptFragment prompt = new SignInPromptFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, prompt).commitNow();
        // Runs work the fragment posted when it was added, so the buttons are in their final
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return prompt.requireView();
    }

    @Test
    public void aLoggedOutUserIsOfferedRegistrationAndLogin() {
        View prompt = show();
        // Logged out, this button carries the register text; logged in, the same button carries
        // the edit text.
        TextView register = prompt.findViewById(R.id.button_register_or_start);
        assertEquals(app.getString(R.string.sign_in_prompt_register), register.getText().toString());
        register.performClick();
        ShadowActivity.IntentForResult signUp = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), signUp.intent.getComponent().getClassName());
        // The sign-up extra is what tells LoginActivity to open in sign-up mode; it defaults to
        // false when absent.
        assertTrue(signUp.intent.getBooleanExtra("key_auth_mode_sign_up", false));
        // The three launches use three different request codes: 6 for registration, 1 for login
        // and 3 for editing topics.
        assertEquals(6, signUp.requestCode);

        prompt.findViewById(R.id.layout_button_login).performClick();
        // getNextStartedActivityForResult removes the launch it returns, so this call gets the
        // login launch, not the earlier sign-up one.
        ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
    }

    @Test
    public void aLoggedInUserGoesOnToChooseTopics() {
        // Signs in before the fragment is built, so the prompt sees a logged-in user from the
        // start.
        AppStart.signIn("alice");
        View prompt = show();
        // The separate login button is hidden once signed in.
        assertEquals(View.GONE, prompt.findViewById(R.id.layout_button_login).getVisibility());
        TextView start = prompt.findViewById(R.id.button_register_or_start);
        assertEquals(app.getString(R.string.sign_in_prompt_edit), start.getText().toString());
        start.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(EditMyNewsActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(3, edit.requestCode);
    }
}
