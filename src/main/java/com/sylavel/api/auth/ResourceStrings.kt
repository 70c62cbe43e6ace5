package com.sylavel.api.auth

import android.content.Context

/**
 * Reads the sign-in settings from resources. Where the resource has no value (an empty string, or
 * no array item at the index), the string resource named by fallbackName ("R.string.<name>") is
 * read instead.
 */
object ResourceStrings {
  @JvmField
  val instance = this

  fun getString(context: Context, id: Int, fallbackName: String): String {
    return context.getString(id).ifEmpty { getNamedString(context, fallbackName) }
  }

  fun getStringArrayItem(context: Context, id: Int, fallbackName: String, index: Int): String {
    return context.resources.getStringArray(id).getOrNull(index)?.ifEmpty { null }
      ?: getNamedString(context, fallbackName)
  }

  private fun getNamedString(context: Context, fallbackName: String): String {
    return context.getString(
      context.resources.getIdentifier(fallbackName.substringAfterLast('.'), "string", context.packageName)
    )
  }
}
