/*
 * Shows a section's video content as a grid: phones use two columns, where hero and carousel cells
 * fill a whole row, and tablets use three equal cells. The base SectionFragment2 drives loading
 * and calls onLoadSucceeded with the response. That method strips advertisement and empty items
 * and installs a VideoListAdapter. The span lookup reads that adapter, so item spans can only be
 * decided after a result has arrived.
 */
package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.sylavel.api.article.renderer.DimensUtil;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.VideoListAdapter;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.view.GridSpacingItemDecoration;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class ContentGridFragment extends SectionFragment2 {

    private VideoListAdapter contentAdapter;


    /**
     * The slug goes into the arguments under bundle_key_slug, and the section is also handed over
     * directly through setSection.
     */
    public static ContentGridFragment newInstance(NavItem section) {
        ContentGridFragment fragment = new ContentGridFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_slug", section.slug);
        fragment.setArguments(bundle);
        fragment.setSection(section);
        return fragment;
    }

    @Override
    protected NavItem createSection(AppConfig config, String slug) {
        // Looks up the section for the slug among the config's watch sections.
        return config.findWatchSection(slug);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), BaseApplication.isTablet() ? 3 : spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On a tablet every item takes one of the three cells. On a phone a hero video or
                // carousel spans both columns and a plain video cell takes one, so two video cells
                // sit side by side.
                if (BaseApplication.isTablet()) {
                    return 1;
                }
                switch (contentAdapter.getItemViewType(position)) {
                    case R.layout.holder_hero_video_cell:
                    case R.layout.holder_carousel:
                        return 2;
                    case R.layout.holder_video_cell:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The decoration needs the same column count as the layout manager: 3 on a tablet and 2
        // otherwise.
        spanCount = BaseApplication.isTablet() ? 3 : spanCount;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, isAdded() ? DimensUtil.getPixelOffset(getContext(), getResources().getInteger(R.integer.watch_alignment_margin)) : Gravity.CENTER, true, BaseApplication.isTablet()));
    }

    @Override
    protected void onLoadFailed(Throwable error) {
        super.onLoadFailed(error);
    }

    @Override
    protected void onLoadSucceeded(Response<TcogResponse> response) {
        super.onLoadSucceeded(response);
        setLoading(false);
        List<Content> content = response.body().results;
        // Items are removed through the iterator so the list can change while it is walked; with
        // three results, one of them an advertisement, two remain.
        Iterator<Content> i = content.iterator();
        while (i.hasNext()) {
            Content item = i.next();
            if (item instanceof Advertisement || item instanceof Empty) {
                i.remove();
            }
        }
        if (content.size() == 0) {
            showError();
        } else {
            // The adapter needs the child fragment manager, so it is only built while the fragment
            // is attached.
            if (isAdded()) {
                contentAdapter = new VideoListAdapter(getChildFragmentManager(), content, section.slug);
                recyclerView.setAdapter(contentAdapter);
            }
        }
    }
}
