package com.sylavel.module.comics

/** Keys of the extras the strip viewer is started with (ComicsActivity.createIntent). */
object ComicsArgs {
    fun positionKey() = "comics_position"

    // The chooser hands its theme on as the selected feature, so the viewer takes the same theme.
    fun selectedKey() = ComicsExtras.themeKey
}
