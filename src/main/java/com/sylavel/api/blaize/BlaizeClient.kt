package com.sylavel.api.blaize

import android.content.Context

import androidx.core.util.Consumer

import com.auth0.android.Auth0Exception

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

import com.sylavel.api.auth.AuthManager
import com.sylavel.api.auth.AuthStorage
import com.sylavel.api.auth.R

/**
 * Asks the subscription service whether the signed-in user is a subscriber
 * (GET <base url>entitlements with the id token as bearer) and keeps the answer where AuthManager
 * reads it. The base URL is R.array.blaize_base_urls at the environment index.
 */
object BlaizeClient {
  private val client = OkHttpClient()
  private var baseUrlIndex = 0
  private var errorListener: Consumer<Auth0Exception>? = null

  fun setBaseUrlIndex(index: Int) {
    baseUrlIndex = index
  }

  fun setErrorListener(listener: Consumer<Auth0Exception>?) {
    errorListener = listener
  }

  /**
   * Completes with the subscriber flag, or with null when the check fails; a failure leaves the
   * kept flag as it was and goes to the error listener.
   */
  fun checkEntitlement(context: Context, idToken: String): Deferred<Boolean?> = GlobalScope.async(Dispatchers.IO) {
    val url = context.resources.getStringArray(R.array.blaize_base_urls)[baseUrlIndex] + "entitlements"
    try {
      val request = Request.Builder().url(url).header("Authorization", "Bearer $idToken").build()
      client.newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw Auth0Exception("Entitlement check answered ${response.code()}")
        JSONObject(response.body()!!.string()).getBoolean("subscriber")
      }.also {
        AuthStorage(context).preferences.edit().putBoolean(AuthManager.KEY_SUBSCRIBER, it).apply()
      }
    } catch (e: Exception) {
      errorListener?.accept(e as? Auth0Exception ?: Auth0Exception("Entitlement check failed: ${e.message}"))
      null
    }
  }
}
