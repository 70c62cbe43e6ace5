package com.sylavel.handset.podcast.util

/**
 * Holds one value made on first use from the argument of that first call; later calls return the
 * same value whatever their argument.
 */
open class LazyValue<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var value: T? = null

    fun get(arg: A): T {
        value?.let { return it }
        return synchronized(this) {
            value ?: creator!!(arg).also {
                value = it
                creator = null
            }
        }
    }
}
