/*
 * Keeps one shared sign-in session per process and loads its brand settings lazily. configure
 * fills the Auth0 client, the AuthManager, the site and the audience from per-brand resources, and
 * only fills the ones still unset. login and renewCredentials produce a credentials object and
 * store it in the manager. performPostAuthenticate then refreshes the profile and checks
 * entitlement side by side, and fetches the marketing contact key only after the profile step.
 * setBrandId clears the brand-bound fields, so the next configure rebuilds them. Every other
 * method reads from or clears the shared AuthManager.
 */
package com.sylavel.api.auth

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.WebAuthProvider

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import com.sylavel.api.auth.profile.Profile
import com.sylavel.api.blaize.BlaizeClient
import com.sylavel.api.marketingcloud.ContentClient

class AuthAPI {
  /**
   * Each mode string is sent as the "open" parameter of the login request.
   */
  enum class AuthMode(val mode: String) {
    LOGIN("login"),
    SIGN_UP("signUp")
  }

  companion object {
    @Volatile
    private var instance: AuthAPI? = null

    @JvmStatic
    fun getOrCreateInstance(): AuthAPI {
      return instance ?: synchronized(this) {
        instance ?: AuthAPI().also { instance = it }
      }
    }

    /**
     * configure runs on every call, but it only loads fields that are still unset.
     */
    @JvmStatic
    fun getInstance(context: Context): AuthAPI {
      return getOrCreateInstance().also {
        it.configure(context)
      }
    }
  }

  private var auth0: Auth0? = null
  private var credentialsManager: AuthManager? = null
  private var authFlowActive = false
  /**
   * This indexes every per-brand resource array, so the default 0 picks each array's first entry.
   */
  private var brandId: Int = 0
  /**
   * An empty value here means configure has not loaded it yet.
   */
  private var site: String = ""
  private var audience: String = ""

  /**
   * configure runs first so that auth0!! cannot be null. An Auth0Exception is printed and turned
   * into a null result. A non-null result is saved with saveProfile.
   */
  private fun refreshCredentials(context: Context, idToken: String): com.auth0.android.b.b? {
    configure(context)
    return try {
      AuthenticationAPIClient(auth0!!)
        .a(idToken)
        .b()
        ?.also { credentialsManager?.saveProfile(it) }
    } catch (e: Auth0Exception) {
      null.also { e.printStackTrace() }
    }
  }

  /**
   * A null login result still reaches performPostAuthenticate, which then starts neither task.
   */
  suspend fun authenticate(activity: Activity, authMode: AuthMode): com.auth0.android.b.a? {
    val res = login(activity, authMode).await()
    performPostAuthenticate(activity, res)
    return res
  }

  /**
   * The profile refresh is started with async so it runs while the entitlement check is in flight.
   * The contact key is fetched only when that refresh returns non-null, because
   * getMarketingCloudContactKey reads the saved profile. If credentials are non-null but c() is
   * null, only the entitlement check runs.
   */
  suspend fun performPostAuthenticate(context: Context, credentials: com.auth0.android.b.a?) {
    val idToken = credentials?.c()
    val deferredContentKey = if (credentials != null && idToken != null) {
      GlobalScope.async {
        refreshCredentials(context, idToken)
      }
    } else null
    val deferredEntitlement = credentials
      ?.b()
      ?.let {
        BlaizeClient.checkEntitlement(context.applicationContext, it)
      }
    deferredContentKey
      ?.await()
      ?.let {
        getMarketingCloudContactKey(context)
      }
    deferredEntitlement?.await()
  }

  /**
   * A null thinkId returns null with no request. Otherwise the fetched key is stored, even if it
   * is null.
   */
  suspend fun fetchMarketingCloudContactKey(context: Context, thinkId: String?): String? {
    if (thinkId == null) return null
    return ContentClient.INSTANCE.fetchContactKey(context, thinkId)
      .await()
      .also { credentialsManager?.setMcContactKey(it) }
  }

  /**
   * A failed renewal rethrows from await, so post-authentication is skipped.
   */
  @Throws(Auth0Exception::class)
  suspend fun reAuthenticate(context: Context): com.auth0.android.b.a? {
    val res = renewCredentials().await()
    performPostAuthenticate(context, res)
    return res
  }

  /**
   * The callback runs on the GlobalScope coroutine's thread, not the main thread. Only
   * Auth0Exception is caught and passed on.
   */
  fun reAuthenticate(context: Context, callBack: ((com.auth0.android.b.a?, Auth0Exception?) -> Unit)) {
    GlobalScope.launch {
      try {
        val res = reAuthenticate(context)
        callBack(res, null)
      } catch (e: Auth0Exception) {
        callBack(null, e)
      }
    }
  }

  /**
   * This never throws directly; every failure completes the Deferred exceptionally instead. It
   * does not call configure, so before the first configure the manager is null and the elvis
   * branch fails the result at once.
   */
  @Throws(Auth0Exception::class)
  fun renewCredentials(): Deferred<com.auth0.android.b.a?> {
    val res = CompletableDeferred<com.auth0.android.b.a?>()
    credentialsManager?.refreshCredentials(object : com.auth0.android.a.a<com.auth0.android.b.a> {
      override fun a(e: AuthenticationException?) {
        res.completeExceptionally(e ?: Auth0Exception("Error has occurred while trying to renew credentials"))
      }

      override fun a(credentials: com.auth0.android.b.a?) {
        // A null success value is sent to the failure method, which completes with the generic
        // renewal error.
        credentials
          ?.let {
            // The saved copy takes its refresh token from credentialsManager rather than from the
            // returned object.
            com.auth0.android.b.a(it.b(), it.c(), it.d(), credentialsManager?.getRefreshToken(), it.g(), it.f())
          }
          ?.let { credentialsManager?.saveCredentials(it); res.complete(it) }
          ?: a(null as AuthenticationException?)
      }
    }) ?: res.completeExceptionally(Auth0Exception("Credential manager is null"))
    return res
  }

  /**
   * Failure and cancellation complete with null rather than exceptionally, so callers only see a
   * null result.
   */
  fun login(activity: Activity, authMode: AuthMode): Deferred<com.auth0.android.b.a?> {
    configure(activity)
    beginAuthFlow()
    val res = CompletableDeferred<com.auth0.android.b.a?>()
    WebAuthProvider.a(auth0!!)
      .b(activity.getString(R.string.auth_api_custom_scheme))
      .c("openid offline_access profile email read:current_user")
      .a(audience)
      .a(mapOf("open" to authMode.mode, "site" to site))
      .a(activity, object : com.auth0.android.provider.b {
        override fun a(exception: AuthenticationException?) {
          res.complete(null)
          exception?.let {
            // runOnUiThread posts the toast to the main thread, whichever thread the callback
            // arrives on.
            activity.runOnUiThread {
              Toast.makeText(activity, it.message, Toast.LENGTH_LONG).show()
            }
            it.printStackTrace()
          }
        }

        override fun a(credentials: com.auth0.android.b.a) {
          credentialsManager?.saveCredentials(credentials)
          res.complete(credentials)
        }
      })
    return res
  }

  /**
   * Clearing these makes configure rebuild them for the new brand; site is not
   * reset, so configure keeps its earlier value.
   */
  fun setBrandId(brandId: Int) {
    this.brandId = brandId
    auth0 = null
    audience = ""
    credentialsManager = null
    BlaizeClient.setBaseUrlIndex(brandId)
  }

  /**
   * Each piece is loaded only when unset. For example, with brandId 2 the client id, domain and
   * audience come from index 2 of their arrays.
   */
  fun configure(context: Context) {
    if (auth0 == null) {
      val clientId = ResourceStrings.getStringArrayItem(
        context,
        R.array.auth0_client_ids,
        "R.string.com_auth0_client_id",
        brandId
      )
      val domain = ResourceStrings.getStringArrayItem(
        context,
        R.array.auth0_domains,
        "R.string.com_auth0_domain",
        brandId
      )
      auth0 = Auth0(clientId, domain)
      auth0?.a(true)
    }
    // The manager gets the application context, so it does not hold on to an Activity.
    if (credentialsManager == null && auth0 != null) {
      credentialsManager = AuthManager(context.applicationContext, auth0!!)
    }
    if (site.isEmpty()) {
      site = ResourceStrings.getString(context, R.string.auth_api_param_site, "R.string.auth_api_param_site")
    }
    if (audience.isEmpty()) {
      audience = ResourceStrings.getStringArrayItem(
        context,
        R.array.auth0_audiences,
        "R.string.com_auth0_audience",
        brandId
      )
    }
  }

  /**
   * The callback is invoked off the main thread, with null when there is no saved profile.
   */
  fun fetchMarketingCloudContactKey(context: Context, callback: (String?) -> Unit) {
    GlobalScope.launch {
      callback(getMarketingCloudContactKey(context))
    }
  }

  suspend fun getMarketingCloudContactKey(context: Context): String? {
    return getSession()
      ?.let { fetchMarketingCloudContactKey(context, it.getThinkId()) }
  }

  fun clearSession() {
    clearCredentials()
  }

  /**
   * The browser logout page opens only when a context is given, but local credentials are cleared
   * either way.
   */
  fun logout(context: Context?) {
    context?.let { openLogoutPage(it) }
    clearCredentials()
  }

  fun clearCredentials() {
    credentialsManager?.clearCredentials()
  }

  /**
   * Builds an https URL on the current brand's domain with path v2/logout and a client_id query.
   * Both values are read straight from resources, so this does not depend on configure.
   */
  fun openLogoutPage(context: Context) {
    val docIntent = Uri.Builder().scheme("https").authority(
      ResourceStrings.getStringArrayItem(
        context,
        R.array.auth0_domains,
        "R.string.com_auth0_domain",
        brandId
      )
    ).appendPath("v2")
      .appendPath("logout")
      .appendQueryParameter(
        "client_id",
        ResourceStrings.getStringArrayItem(
          context,
          R.array.auth0_client_ids,
          "R.string.com_auth0_client_id",
          brandId
        )
      )
      .toString()
    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(docIntent))
  }

  fun getAccessToken(): String? {
    return credentialsManager?.getIdToken()
  }

  fun isCredentialsExpired(): Boolean {
    // Having no manager counts as expired.
    return credentialsManager?.isCredentialsExpired() ?: true
  }

  fun hasAccessToken(): Boolean {
    return getAccessToken()?.isNotEmpty() ?: false
  }

  fun getExpiresAt(): Long {
    return credentialsManager?.getAuthenticatedAt() ?: 0
  }

  fun checkCredentials() {
    credentialsManager?.markAuthenticated()
  }

  fun getSession(): Profile? {
    return credentialsManager?.getProfile()
  }

  fun hasSavedCredentials(): Boolean {
    // Needs both a non-empty token and the subscriber flag, and is false when there is no manager.
    val isSubscriber = credentialsManager?.isSubscriber() ?: false
    return hasAccessToken() && isSubscriber
  }

  fun getIdToken(): String? {
    return credentialsManager?.getMcContactKey()
  }

  fun hasIdToken(): Boolean {
    return getIdToken()?.isNotEmpty() ?: false
  }

  /**
   * login sets this flag, and only endAuthFlow clears it.
   */
  fun beginAuthFlow() {
    authFlowActive = true
  }

  fun endAuthFlow() {
    authFlowActive = false
  }

  fun isAuthFlowActive(): Boolean {
    return authFlowActive
  }
}
