package com.sylavel.api.sports.service

/**
 * Why a sports request failed: an error status from the server (the message names it and the
 * URL), or the failure that kept an answer from arriving or being read (the cause).
 */
class SportsError(message: String?, cause: Throwable? = null) : Exception(message, cause)
