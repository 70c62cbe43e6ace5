/*
 * Saves, reads and clears the sign-in session in the SharedPreferences that AuthStorage opens.
 * saveCredentials stores credentials.b() and credentials.e() under the id and refresh token keys,
 * the time from credentials.g() as the expiry, and the current time as the authentication time.
 * refreshCredentials sends the saved refresh token to Auth0's renewAuth. The subscriber flag is
 * read here but written under KEY_SUBSCRIBER by BlaizeClient. Every write uses apply, so it is
 * queued rather than written before the call returns.
 */
package com.sylavel.api.auth

import android.content.Context

import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException

import com.sylavel.api.auth.profile.Profile

/**
 * Keeps the signed-in session in AuthStorage: the id token, the refresh token, when the
 * credentials expire and when the user last authenticated, the profile, the subscriber flag that
 * BlaizeClient sets and the Marketing Cloud contact key. Renews the credentials with the refresh
 * token.
 */
class AuthManager(context: Context, private val auth0: Auth0) {
  private val preferences = AuthStorage(context).preferences

  fun saveCredentials(credentials: com.auth0.android.b.a) {
    preferences.edit()
      .putString(KEY_ID_TOKEN, credentials.b())
      .putString(KEY_REFRESH_TOKEN, credentials.e())
      .putLong(KEY_EXPIRES_AT, credentials.g()?.time ?: 0)
      .putLong(KEY_AUTHENTICATED_AT, System.currentTimeMillis())
      .apply()
  }

  fun refreshCredentials(callback: com.auth0.android.a.a<com.auth0.android.b.a>) {
    val refreshToken = getRefreshToken()
      ?: return callback.a(AuthenticationException("No refresh token is saved"))
    AuthenticationAPIClient(auth0).renewAuth(refreshToken).start(callback)
  }

  fun clearCredentials() {
    // Removes every key in KEYS, including the subscriber flag; the uuid that AuthStorage keeps in
    // the same preferences is not in KEYS and stays.
    preferences.edit().apply { KEYS.forEach { remove(it) } }.apply()
  }

  fun getIdToken(): String? = preferences.getString(KEY_ID_TOKEN, null)

  fun getRefreshToken(): String? = preferences.getString(KEY_REFRESH_TOKEN, null)

  /**
   * Counts as expired when the saved time is now or earlier; a missing value reads as 0, so having
   * no saved credentials counts as expired.
   */
  fun isCredentialsExpired(): Boolean = preferences.getLong(KEY_EXPIRES_AT, 0) <= System.currentTimeMillis()

  fun getAuthenticatedAt(): Long = preferences.getLong(KEY_AUTHENTICATED_AT, 0)

  /**
   * Updates only the authentication time and leaves the tokens unchanged.
   */
  fun markAuthenticated() {
    preferences.edit().putLong(KEY_AUTHENTICATED_AT, System.currentTimeMillis()).apply()
  }

  fun saveProfile(profile: com.auth0.android.b.b) {
    preferences.edit().putString(KEY_NAME, profile.name).putString(KEY_THINK_ID, profile.id).apply()
  }

  fun getProfile(): Profile? {
    // A profile is returned only when a think id is saved, and its name may be null.
    return preferences.getString(KEY_THINK_ID, null)?.let { Profile(preferences.getString(KEY_NAME, null), it) }
  }

  fun isSubscriber(): Boolean = preferences.getBoolean(KEY_SUBSCRIBER, false)

  fun getMcContactKey(): String? = preferences.getString(KEY_MC_CONTACT_KEY, null)

  fun setMcContactKey(contactKey: String?) {
    preferences.edit().putString(KEY_MC_CONTACT_KEY, contactKey).apply()
  }

  companion object {
    private const val KEY_ID_TOKEN = "id_token"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_EXPIRES_AT = "expires_at"
    private const val KEY_AUTHENTICATED_AT = "authenticated_at"
    private const val KEY_NAME = "name"
    private const val KEY_THINK_ID = "think_id"
    private const val KEY_MC_CONTACT_KEY = "mc_contact_key"
    /**
     * Public so that BlaizeClient writes the flag under the same key that isSubscriber reads.
     */
    const val KEY_SUBSCRIBER = "subscriber"
    private val KEYS = listOf(
      KEY_ID_TOKEN, KEY_REFRESH_TOKEN, KEY_EXPIRES_AT, KEY_AUTHENTICATED_AT,
      KEY_NAME, KEY_THINK_ID, KEY_MC_CONTACT_KEY, KEY_SUBSCRIBER
    )
  }
}
