package com.sylavel.api.auth

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

/**
 * The sign-in library's preferences: this install's id, and the session that AuthManager and
 * BlaizeClient keep.
 */
class AuthStorage(context: Context) {
  val preferences: SharedPreferences = context.getSharedPreferences("com.sylavel.api.auth", Context.MODE_PRIVATE)

  fun getOrCreateUuid(): String {
    return preferences.getString(KEY_UUID, null)
      ?: UUID.randomUUID().toString().also { preferences.edit().putString(KEY_UUID, it).apply() }
  }

  companion object {
    private const val KEY_UUID = "uuid"
  }
}
