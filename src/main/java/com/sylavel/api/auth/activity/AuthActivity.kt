/*
 * Runs one sign-in or sign-up pass through AuthAPI and reports the outcome to the caller as an
 * activity result. onCreate picks the mode from the launching intent and onResume starts the flow.
 * When the flow finishes, onAuthResult sets the result and closes the screen; subclasses may
 * override it and closeActivity.
 */
package com.sylavel.api.auth.activity

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.auth0.android.b.a_2
import com.sylavel.api.auth.AuthAPI
import com.sylavel.api.auth.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class AuthActivity : AppCompatActivity() {
    companion object {
        const val KEY_AUTH_MODE_SIGN_UP = "key_auth_mode_sign_up"
    }

    /**
     * Assigned in onCreate, which always runs before onResume can call authenticate.
     */
    protected lateinit var authMode: AuthAPI.AuthMode

    /**
     * Makes onResume launch the flow only once per instance; nothing resets it.
     */
    private var authStarted: Boolean = false

    private fun authenticate() {
        authStarted = true
        // onAuthResult runs inside this GlobalScope coroutine once AuthAPI.authenticate returns,
        // not within onResume.
        GlobalScope.launch {
            val authApi = AuthAPI.getInstance(applicationContext)
            val credentials = authApi.authenticate(this@AuthActivity, authMode)
            onAuthResult(credentials)
        }
    }

    protected open fun onAuthResult(credentials: a_2?) {
        if (credentials != null) {
            // A null result leaves the result unset, so the caller gets Android's default
            // RESULT_CANCELED.
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        setFinishOnTouchOutside(false)
        title = null

        // LOGIN unless the intent carries the extra as true, e.g. no intent or a false extra both
        // give LOGIN.
        authMode =
                intent?.let {
                    if (it.getBooleanExtra(KEY_AUTH_MODE_SIGN_UP, false))
                            AuthAPI.AuthMode.SIGN_UP
                    else AuthAPI.AuthMode.LOGIN
                }
                        ?: AuthAPI.AuthMode.LOGIN
    }

    override fun onResume() {
        super.onResume()
        val authApi = AuthAPI.getInstance(applicationContext)
        // If a flow is already active on resume, it is ended and the screen closed instead of
        // authenticating again.
        if (authApi.isAuthFlowActive()) {
            AuthAPI.getOrCreateInstance().endAuthFlow()
            closeActivity()
        } else if (!authStarted) {
            authenticate()
        }
    }

    protected open fun closeActivity() {
        finish()
    }
}
