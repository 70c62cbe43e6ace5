/*
 * The states a podcast player can be in, as plain constants without values.
 */
package com.sylavel.handset.podcast.util

enum class PlayerState {
    PLAYING,
    PAUSED,
    STOPPED,
    BUFFERING,
    ERROR
}
