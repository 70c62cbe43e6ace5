package com.sylavel.module.comics

/** Keys of the extras the chooser is started with (ComicsChooserActivity.createIntent). */
object ComicsExtras {
    val titleKey = "comics_title"
    val themeKey = "comics_theme"
    val titleAppearanceKey = "comics_title_appearance"
}
