/*
 * Turns a podcast index response into one flat RecyclerView list of a hero row, category rows with
 * their channels, and plain channel rows, and passes taps to a PodcastIndexListener. populateItems
 * fills an insertion-ordered map whose keys are the row items and whose values are their kinds.
 * getItemViewType reads the kind at a position and returns a layout id, which onCreateViewHolder
 * inflates directly. onBindViewHolder reads the key at the same position, so keys and values must
 * stay in the same order. Channel taps first look back through the map for the category that owns
 * the channel.
 */
package com.sylavel.handset.podcast.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.sylavel.handset.podcast.R
import com.sylavel.handset.podcast.api.model.Category
import com.sylavel.handset.podcast.api.model.PodcastIndexResponse
import com.sylavel.handset.podcast.databinding.ViewIndexCategoryItemBinding
import com.sylavel.handset.podcast.databinding.ViewIndexChannelItemBinding
import com.sylavel.handset.podcast.databinding.ViewIndexHeroItemBinding
import com.sylavel.handset.podcast.model.ChannelInfo
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexListener

class PodcastIndexAdapter(
    podcastIndex: PodcastIndexResponse,
    private val podcastIndexItemClickListener: PodcastIndexListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wraps a bare channel list in a PodcastIndexResponse so it is loaded by the same
     * populateItems path as a full index.
     */
    constructor(channels: List<ChannelInfo>?, podcastIndexItemClickListener: PodcastIndexListener) : this(
        PodcastIndexResponse(null, null, channels),
        podcastIndexItemClickListener
    )

    enum class ItemType {
        HERO,
        CATEGORY,
        CHANNEL
    }

    // Items in display order, each mapped to the kind of row it is shown as
    private val itemsMap = mutableMapOf<Any, ItemType>()

    init {
        populateItems(podcastIndex)
    }

    override fun getItemCount() = itemsMap.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        // viewType is the layout id from getItemViewType. Any id other than the category or hero
        // layout is inflated with the channel binding.
        val holder = when (viewType) {
            R.layout.view_index_category_item -> {
                val binding = DataBindingUtil.inflate<ViewIndexCategoryItemBinding>(
                    layoutInflater,
                    viewType,
                    parent,
                    false
                )
                CategoryViewHolder(binding)
            }

            R.layout.view_index_hero_item -> {
                val binding = DataBindingUtil.inflate<ViewIndexHeroItemBinding>(
                    layoutInflater,
                    viewType,
                    parent,
                    false
                )
                HeroViewHolder(binding)
            }

            else -> {
                val binding = DataBindingUtil.inflate<ViewIndexChannelItemBinding>(
                    layoutInflater,
                    viewType,
                    parent,
                    false
                )
                ChannelViewHolder(binding)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            // Converts the keys to an array on each bind so the key can be picked by position.
            val category = itemsMap.keys.toTypedArray()[position] as Category
            holder.bind(category)
            holder.itemView.setOnClickListener { podcastIndexItemClickListener.onCategorySelected(category) }
        } else if (holder is ChannelViewHolder) {
            val channel = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bind(channel)
            val imageButton = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            imageButton.isSelected = channel.isFavourite
            val textView = holder.itemView.findViewById<TextView>(R.id.channelInfo)
            textView.text = channel.getEpisodesAndStatus()
            // Hero and channel rows share the same favourite and tap wiring.
            bindChannelActions(holder.itemView, imageButton, channel, position)
        } else if (holder is HeroViewHolder) {
            val channel = itemsMap.keys.toTypedArray()[position] as ChannelInfo
            holder.bind(channel)
            val imageButton = holder.itemView.findViewById<ImageButton>(R.id.saveIcon)
            imageButton.isSelected = channel.isFavourite
            val textView = holder.itemView.findViewById<TextView>(R.id.channelInfo)
            textView.text = channel.getEpisodesAndStatus()
            bindChannelActions(holder.itemView, imageButton, channel, position)
        }
    }

    private fun bindChannelActions(
        itemView: View,
        favouriteButton: ImageButton,
        channel: ChannelInfo,
        position: Int
    ) {
        // The slug is looked up at tap time and stored on the channel before the listener sees it.
        itemView.setOnClickListener {
            channel.jsonCategory = findCategorySlug(position)
            podcastIndexItemClickListener.onChannelSelected(channel)
        }
        favouriteButton.setOnClickListener {
            channel.jsonCategory = findCategorySlug(position)
            // Flips the button state first, so the listener gets the new follow state.
            favouriteButton.isSelected = !favouriteButton.isSelected
            podcastIndexItemClickListener.onChannelFollowChanged(channel, favouriteButton.isSelected)
        }
    }

    // Slug of the last category at or before the given position, if the channel there is one of its own
    private fun findCategorySlug(selectedChannelPosition: Int): String? {
        // Compared by identity later, so only the same object as the one in a category counts.
        val selectedChannel = itemsMap.keys.elementAt(selectedChannelPosition)
        // With rows [F hero, A category, c1, c2, c3 from the plain list], position 3 finds A, and
        // A holds c2, so A's slug is returned. Position 4 also finds A, but c3 is not in A, so the
        // result is null. Position 0 has no category at or before it, so it gets null.
        return itemsMap
            .keys
            .filterIndexed { index, _ -> index <= selectedChannelPosition }
            .filterIsInstance(Category::class.java)
            .lastOrNull()
            ?.takeIf { it.channels.any { channel -> channel === selectedChannel } }
            ?.slug
    }

    private fun populateItems(podcastIndex: PodcastIndexResponse) {
        // Clearing first makes each load replace the rows rather than add to them.
        itemsMap.clear()

        podcastIndex.featured?.let {
            itemsMap[it] = ItemType.HERO
        }

        // Each category is inserted right before its channels, which findCategorySlug relies on
        // when it looks back for the owner.
        podcastIndex.categories?.forEach { category ->
            itemsMap[category] = ItemType.CATEGORY
            category.channels.forEach { channel ->
                itemsMap[channel] = ItemType.CHANNEL
            }
        }

        podcastIndex.channels?.forEach { channel ->
            itemsMap[channel] = ItemType.CHANNEL
        }
    }

    fun updateItems(podcastIndex: PodcastIndexResponse) {
        populateItems(podcastIndex)
        // Every row is rebound, which also refreshes the positions captured by the click
        // listeners.
        notifyDataSetChanged()
    }

    fun updateChannels(channels: List<ChannelInfo>?) {
        updateItems(PodcastIndexResponse(null, null, channels))
    }

    override fun getItemViewType(position: Int): Int {
        // Reads the values in the same order as onBindViewHolder reads the keys, so the kind and
        // the item match at each position.
        val itemType = itemsMap.values.toTypedArray()[position]

        return when (itemType) {
            ItemType.HERO -> {
                R.layout.view_index_hero_item
            }

            ItemType.CATEGORY -> {
                R.layout.view_index_category_item
            }

            else -> {
                R.layout.view_index_channel_item
            }
        }
    }

    /**
     * Each holder sets its binding variable and runs executePendingBindings, so the views are
     * filled in before onBindViewHolder sets the save icon and info text by id.
     */
    class CategoryViewHolder(private val binding: ViewIndexCategoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: Category) {
            binding.setCategory(category)
            binding.executePendingBindings()
        }
    }

    class ChannelViewHolder(private val binding: ViewIndexChannelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: ChannelInfo) {
            binding.setChannel(channel)
            binding.executePendingBindings()
        }
    }

    class HeroViewHolder(private val binding: ViewIndexHeroItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(channel: ChannelInfo) {
            binding.setChannel(channel)
            binding.executePendingBindings()
        }
    }
}
