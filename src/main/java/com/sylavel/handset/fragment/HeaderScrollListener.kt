package com.sylavel.handset.fragment

import android.widget.HorizontalScrollView
import com.sylavel.handset.network.ScrollPosition
import com.sylavel.handset.view.StickyHeaderHorizontalScrollView
import org.greenrobot.eventbus.EventBus

// Broadcasts the header's horizontal scroll so the stat rows can follow it
internal object HeaderScrollListener : StickyHeaderHorizontalScrollView.OnScrollListener{
    /**
     * One shared instance posts on every scroll change. Subscribers to the default EventBus
     * receive the position.
     */
    override fun onScrollChanged(scrollView: HorizontalScrollView, x: Int, y: Int) {
        EventBus.getDefault().post(ScrollPosition(scrollView, x, y))
    }
}
