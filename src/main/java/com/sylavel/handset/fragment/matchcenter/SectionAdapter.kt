/*
 * Shows article cards in a RecyclerView, with a progress footer always taking the last adapter
 * position. The adapter keeps its own mutable rows list alongside the copy submitted to
 * ListAdapter. appendRows, keepRowsWithIds and markRowsRead each change rows and then submit a
 * fresh snapshot. DiffUtil matches items by story id and sends a STORY_CHANGE payload when a
 * story's read status flips. Click handling is attached per holder at bind time. The long-click
 * listener and the container click listener are read when a row binds, so changing them later
 * affects only rows bound after the change.
 */
package com.sylavel.handset.fragment.matchcenter

import android.content.Context
import android.graphics.PointF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.sylavel.api.article.component.ArticleCardComponent
import com.sylavel.api.article.component.OnRowClickListener
import com.sylavel.api.article.component.OnRowLongClickListener
import com.sylavel.api.article.component.Row
import com.sylavel.api.article.component.SectionContainerComponent
import com.sylavel.api.article.component.StandfirstSection
import com.sylavel.api.article.component.ThumbnailSection
import com.sylavel.handset.R
import com.sylavel.handset.setVisible

/**
 * rowList is kept as rows but is never submitted here. Until something calls submitList, the
 * adapter shows only the footer.
 */
class SectionAdapter(context: Context, rowList: MutableList<ArticleCardComponent>, private val enabled: Boolean) :
        ListAdapter<ArticleCardComponent, RecyclerView.ViewHolder>(ItemDiffCallback()) {
    private val context: Context
    private var clickListener: OnRowClickListener? = null
    private var longClickListener: OnRowLongClickListener? = null
    var rows: MutableList<ArticleCardComponent>
        private set
    private var footerVisible = false
    /**
     * View type reported for the last position, which is the footer.
     */
    private val footerViewType = 1

    companion object {
        // Change payload used when a story's read status differs
        const val STORY_CHANGE = 1000
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            // The footer holder is built in code around a bare FrameLayout, with no layout
            // inflation.
            viewType == footerViewType -> ProgressHolder(FrameLayout(parent.context))
            viewType == Row.RowType.SECTION_STANDFIRST.ordinal -> {
                val v: View = LayoutInflater.from(context).inflate(R.layout.section_item_standfirst, parent, false)
                StandfirstSection.StandfirstViewHolder(v)
            }
            else -> {
                val v: View = LayoutInflater.from(context).inflate(R.layout.section_item_thumbnail, parent, false)
                ThumbnailSection.ThumbnailViewHolder(v)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer position has no item in the submitted list, so this return must come before
        // getItem.
        if (holder is ProgressHolder) {
            holder.progressBar.setVisible(footerVisible)
            return
        }

        val row = getItem(position)

        bindListeners(holder, row, position)
        if (holder is ThumbnailSection.ThumbnailViewHolder) {
            // Forces a fixed image height and crops around a focus point at the horizontal centre
            // of the top edge (0.5, 0.0).
            holder.thumbnailImage?.layoutParams?.height = context.resources.getDimension(R.dimen.saved_article_list_image_height).toInt()
            holder.thumbnailImage?.hierarchy?.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP)
            holder.thumbnailImage?.hierarchy?.setActualImageFocusPoint(PointF(0.5f, 0.00f));
        }
        if (holder is StandfirstSection.StandfirstViewHolder) {
            // The standfirst text is hidden before the row's own bind, which runs last.
            holder.standfirstText.visibility = View.GONE
        }
        row.onBindViewHolder(holder)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        // RecyclerView's default three-argument bind calls the full two-argument bind. The payload
        // handling below therefore runs on top of a complete rebind.
        super.onBindViewHolder(holder, position, payloads)

        if (holder is ProgressHolder) {
            holder.progressBar.setVisible(footerVisible)
            return
        }

        // Only the first payload is inspected. A payload of 0 from getChangePayload adds nothing
        // beyond the full bind.
        if(payloads.size > 0 && payloads[0] is Int ) {
            val cardChanged = payloads[0] as Int

            when(cardChanged) {
                STORY_CHANGE -> getItem(position).onBindViewHolder(holder)
            }
        }

    }

    fun setClickListener(clickListener: OnRowClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): OnRowClickListener? {
        return clickListener
    }

    fun setLongClickListener(longClickListener: OnRowLongClickListener?) {
        this.longClickListener = longClickListener
    }

    fun getLongClickListener(): OnRowLongClickListener? {
        return longClickListener
    }

    override fun getItemViewType(position: Int): Int {
        // getItemCount adds one, so the last position is always the footer. With no rows, position
        // 0 is the footer.
        if (position == itemCount - 1) {
            return footerViewType
        }
        // Every non-ThumbnailSection item is reported as standfirst.
        return if (getItem(position) is ThumbnailSection) Row.RowType.SECTION_THUMBNAIL.ordinal else Row.RowType.SECTION_STANDFIRST.ordinal
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    fun appendRows(rows: List<ArticleCardComponent>) {
        this.rows.addAll(rows)
        // Submits a copy, so the list held by DiffUtil is not the same instance that is later
        // mutated.
        submitList(this.rows.toList())
    }

    fun setFooterVisible(visible: Boolean) {
        footerVisible = visible
        // Only hiding rebinds the footer, and only when at least one row exists. Showing just
        // records the flag, which takes effect on the footer's next bind.
        if (!visible && itemCount > 1) {
            notifyItemChanged(itemCount - 1)
        }
    }

    fun keepRowsWithIds(ids: List<String?>?) {
        // Filtering runs only when fewer ids than rows are given. A null list or one with as many
        // or more ids leaves rows untouched. When filtering does run, rows whose story is null are
        // dropped.
        if (ids != null && ids.count() < rows.count()) {
            val filteredRows: MutableList<ArticleCardComponent> = ArrayList()

            for (row in rows) {
                val story = row.story
                var keep = false
                for (str in ids) {
                    if (story != null && story.id.value == str) {
                        keep = true
                        break
                    }
                }

                if (keep) {
                    filteredRows.add(row)
                }
            }

            rows = filteredRows.toMutableList()
            submitList(rows.toList())

        }
    }

    /**
     * Every row is kept. Stories listed in readIds are marked read and all others unread, and the
     * story objects are changed in place before a new snapshot is submitted. A null list does
     * nothing.
     */
    fun markRowsRead(readIds: List<String?>?) {
        if (readIds != null) {
            val filteredRows: MutableList<ArticleCardComponent> = ArrayList()

            for (row in rows) {
                val story = row.story

                if (story != null) {
                    var readStatus = false
                    for (str in readIds) {
                        if (story.id.value == str) {
                            readStatus = true
                            break
                        }
                    }

                    story.setReadStatus(readStatus)
                }

                filteredRows.add(row)
            }

            rows = filteredRows.toMutableList()
            submitList(rows.toList())
        }
    }

    private fun bindListeners(holder: RecyclerView.ViewHolder, row: Row, position: Int) {
        // A selectable row runs its own handler first, then the adapter listener with the holder's
        // position at click time. clickListener is read when the click happens, not at bind.
        if (row.isSelectable) {
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    row.onRowClick(row, v)
                    if (clickListener != null) {
                        clickListener!!.onRowClicked(v, row, holder.adapterPosition)
                    }
                }
            })
        } else if (row is SectionContainerComponent) {
            row.setRowClickListener(clickListener)
        } else {
            // Clearing the listener stops a recycled holder from keeping the previous row's click
            // handler.
            holder.itemView.setOnClickListener(null)
        }

        // A long-click handler is attached only when a listener exists at bind time and the row is
        // expandable.
        if ((longClickListener != null) && (row.isExpandable)) {
            holder.itemView.isLongClickable = true
            holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (longClickListener != null) {
                        longClickListener!!.onRowLongClicked(v, row, holder.adapterPosition)
                    }
                    return true
                }
            })
        }
    }

    /**
     * The progress bar starts GONE and is centred inside the holder. The holder requires itemView
     * to be a FrameLayout, because init casts it.
     */
    class ProgressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = ProgressBar(itemView.context)

        init {
            progressBar.visibility = View.GONE
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            (itemView as FrameLayout).addView(progressBar, params)
            itemView.setLayoutParams(params)
        }
    }

    class ItemDiffCallback :  DiffUtil.ItemCallback<ArticleCardComponent>() {

        override fun areItemsTheSame(oldItem: ArticleCardComponent, newItem: ArticleCardComponent): Boolean {
            // Rows match when their story ids are equal. Two rows with null stories therefore
            // match each other.
            return oldItem.story?.id == newItem.story?.id
        }

        override fun areContentsTheSame(oldItem: ArticleCardComponent, newItem: ArticleCardComponent): Boolean {
            // Always false, so every matched item is reported as changed and rebound with a
            // payload.
            return false
        }

        override fun getChangePayload(oldItem: ArticleCardComponent, newItem: ArticleCardComponent): Any? {
            // Returns STORY_CHANGE when the read status differs between the two items, otherwise
            // 0.
            val storyChanged = oldItem.story?.hasStoryBeenRead() != newItem.story?.hasStoryBeenRead()

            return if (storyChanged) {
                STORY_CHANGE
            } else {
                0
            }
        }

    }

    init {
        this.context = context
        rows = rowList
    }
}
