package com.sylavel.module.comics.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.sylavel.module.comics.R
import com.sylavel.module.comics.model.Comics

/**
 * One page per strip: its image, as wide as the page and as high as its size asks, and its date.
 * Pages are plain views, so the fragment manager the caller hands in is not needed.
 */
class ComicsPagerAdapter(private val context: Context, fragmentManager: FragmentManager, private val comics: List<Comics.ComicItem>) : PagerAdapter() {

    override fun getCount() = comics.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(context).inflate(R.layout.page_comics_strip, container, false)
        val item = comics[position]
        val size = item.imageSize?.split("x")?.mapNotNull { it.toFloatOrNull() }
        page.findViewById<SimpleDraweeView>(R.id.imageViewStrip).apply {
            if (size?.size == 2 && size[1] > 0) aspectRatio = size[0] / size[1]
            setImageURI(item.url)
        }
        page.findViewById<TextView>(R.id.textViewDate).text = item.date
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }

    override fun isViewFromObject(view: View, page: Any) = view === page
}
