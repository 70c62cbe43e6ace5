// Kotlin's view of ViewExtensionsKt.setVisible: the Kotlin files import it as
// com.sylavel.handset.setVisible, as an extension of View or as a function of the view.
@file:JvmName("ViewVisibility")

package com.sylavel.handset

import android.view.View

fun View.setVisible(isVisible: Boolean) = ViewExtensionsKt.setVisible(this, isVisible)

@JvmName("setVisibleOf")
fun setVisible(view: View, isVisible: Boolean) = ViewExtensionsKt.setVisible(view, isVisible)
