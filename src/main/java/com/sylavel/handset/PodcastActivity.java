package com.sylavel.handset;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.handset.podcast.ChannelFragmentDirections;
import com.sylavel.handset.podcast.api.model.Category;
import com.sylavel.handset.podcast.config.PodcastRepository;
import com.sylavel.handset.podcast.model.AnalyticsEventType;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.model.PodcastAnalyticsEvent;
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragmentArgs;
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexFragmentDirections;
import com.sylavel.handset.podcast.ui.fragment.PodcastIndexListener;
import com.sylavel.handset.podcast.ui.service.PodcastServiceConnector;
import com.sylavel.handset.podcast.ui.view.MiniPlayerView;
import com.sylavel.handset.podcast.ui.viewmodel.PlaybackViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.Pair;

/**
 * The podcasts screen: hosts the podcast navigation (index, browse, channel, episode) with the mini
 * player over its foot. Extras: "link_slug" (a category slug, or the start of a channel's feed
 * address, opened on arrival) and "directory"; "channelId" with "episodeId" open that episode.
 */
public class PodcastActivity extends AppCompatActivity implements PodcastIndexListener {
    private NavController navController;
    private PlaybackViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast);
        viewModel = new ViewModelProvider(this).get(PlaybackViewModel.class);
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.podcast_nav_host)).getNavController();
        navController.setGraph(R.xml.podcast_navigation, getIntent().getExtras());
        if (savedInstanceState == null && getIntent().getStringExtra("episodeId") != null) {
            navController.navigate(R.id.action_global_episodeFragment, getIntent().getExtras());
        }

        MiniPlayerView miniPlayer = findViewById(R.id.podcast_mini_player);
        PodcastServiceConnector connector = new PodcastServiceConnector(this, miniPlayer);
        getLifecycle().addObserver(connector);
        miniPlayer.bind(connector, BottomSheetBehavior.from(miniPlayer));
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Page views of the podcast screens. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackPageView(PodcastAnalyticsEvent event) {
        if (event.getType() == AnalyticsEventType.PAGE_VIEW) {
            AnalyticsTracker.getInstance().trackCustomState(this, getString(R.string.analytics_brand_name),
                    getString(R.string.analytics_site_name), event.getPageName(), (java.util.Map) event.getKeyValueData());
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        Bundle extras = getIntent().getExtras();
        String directory = PodcastIndexFragmentArgs.fromBundle(extras != null ? extras : new Bundle()).getDirectory();
        navController.navigate(PodcastIndexFragmentDirections.factory.actionToPodcastBrowseFragment(
                category.getTitle(), category.getSlug(), directory));
    }

    @Override
    public void onChannelSelected(ChannelInfo channel) {
        viewModel.setSelectedItem(new Pair<>(channel.getTitle(), channel.getJsonCategory()));
        navController.navigate(ChannelFragmentDirections.Companion.actionChannelFragment(channel.getShowId()));
    }

    @Override
    public void onChannelFollowChanged(ChannelInfo channel, boolean doFollow) {
        new PodcastRepository(this).setFavourite(channel, doFollow);
    }
}
