/*
 * Maps a layout resource id and its inflated root view to the generated binding class for the four
 * podcast layouts. A static SparseIntArray translates resource ids into small internal constants;
 * getDataBinder then checks that the root view's tag names the matching layout before constructing
 * the Impl class. Unknown layouts yield null, and collectDependencies hands the framework the base
 * adapters mapper so lookups can continue there.
 */
package com.sylavel.handset.podcast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.handset.podcast.databinding.FragmentPodcastBrowseBindingImpl;
import com.sylavel.handset.podcast.databinding.ViewIndexCategoryItemBindingImpl;
import com.sylavel.handset.podcast.databinding.ViewIndexChannelItemBindingImpl;
import com.sylavel.handset.podcast.databinding.ViewIndexHeroItemBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class PodcastDataBinderMapper extends DataBinderMapper {
    /**
     * Keyed by R.layout id; values start at 1 because SparseIntArray.get returns 0 for a missing
     * key, which the callers read as unknown.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    private static final int LAYOUT_FRAGMENTPODCASTBROWSE = 1;

    private static final int LAYOUT_VIEWINDEXCATEGORYITEM = 2;

    private static final int LAYOUT_VIEWINDEXCHANNELITEM = 3;

    private static final int LAYOUT_VIEWINDEXHEROITEM = 4;

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_podcast_browse, LAYOUT_FRAGMENTPODCASTBROWSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_category_item, LAYOUT_VIEWINDEXCATEGORYITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_channel_item, LAYOUT_VIEWINDEXCHANNELITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_index_hero_item, LAYOUT_VIEWINDEXHEROITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        // An unregistered layoutId gives 0 here and skips straight to the null return.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Known layouts require a tag; its absence throws RuntimeException rather than
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTPODCASTBROWSE: {
                    // The tag must equal this exact string; any other value throws
                    // IllegalArgumentException that includes the tag received.
                    if ("layout/fragment_podcast_browse_0".equals(tag)) {
                        return new FragmentPodcastBrowseBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_podcast_browse is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWINDEXCATEGORYITEM: {
                    if ("layout/view_index_category_item_0".equals(tag)) {
                        return new ViewIndexCategoryItemBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_index_category_item is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWINDEXCHANNELITEM: {
                    if ("layout/view_index_channel_item_0".equals(tag)) {
                        return new ViewIndexChannelItemBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_index_channel_item is invalid. Received: " + tag);
                }
                case LAYOUT_VIEWINDEXHEROITEM: {
                    if ("layout/view_index_hero_item_0".equals(tag)) {
                        return new ViewIndexHeroItemBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_index_hero_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. For known layouts only the first
        // view's tag is checked, throwing when absent; every other path returns null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A single dependency: the data binding library's base adapters mapper.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
