package com.sylavel.handset.podcast.api

import retrofit2.Response

/** The outcome of an API call: a body, or an error message. */
sealed class ApiResponse<T> {
    companion object {
        fun <T> fromThrowable(error: Throwable): ApiErrorResponse<T> = ApiErrorResponse(error.message ?: "unknown error")

        /** A successful answer without a body counts as an error. */
        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            val body = response.body()
            return if (response.isSuccessful && body != null) {
                ApiSuccessResponse(body)
            } else {
                ApiErrorResponse("HTTP ${response.code()} ${response.message()}")
            }
        }
    }
}

class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
