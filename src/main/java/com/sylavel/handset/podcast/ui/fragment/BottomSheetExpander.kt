/*
 * Makes a bottom sheet dialog open at its full height when shown, by setting the sheet's peek
 * height to the sheet's own laid-out height and asking the coordinator's parent to lay out again.
 */
package com.sylavel.handset.podcast.ui.fragment

import android.content.DialogInterface
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sylavel.handset.podcast.R

internal object BottomSheetExpander : DialogInterface.OnShowListener{
    override fun onShow(dialog: DialogInterface?) {
        // Throws if handed any other dialog type, or if the standard sheet view is absent.
        val d = dialog as BottomSheetDialog
        val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
        val behaviour = BottomSheetBehavior.from(bottomSheet)
        behaviour.setPeekHeight(bottomSheet.height)

        val parent = coordinatorLayout.parent
        parent.requestLayout()
    }
}
