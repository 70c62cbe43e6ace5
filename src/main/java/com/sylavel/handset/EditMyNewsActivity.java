package com.sylavel.handset;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.sylavel.handset.databinding.ActivityEditMynewsBinding;
import com.sylavel.handset.fragment.TopicListeners;
import com.sylavel.handset.fragment.matchcenter.SectionsPagerAdapter;
import com.sylavel.handset.messagebar.MessageBar;
import com.sylavel.handset.model.NavItem;
import com.sylavel.handset.utils.PreferenceHelper;
import com.sylavel.handset.utils.SectionConfigs;

/**
 * Edits the My News topics on two pages: the user's topics (reorder, remove) and every topic (add).
 * Each change made on one page is handed to both, since each keeps its own list. Done stores the
 * topics and answers RESULT_OK, on which MainActivity reloads the My News tab; back leaves them as
 * they were.
 */
public class EditMyNewsActivity extends BaseStatusBarActivity implements View.OnClickListener,
        TopicListeners.TopicSelectListener, TopicListeners.RemoveListener, TopicListeners.ItemMoveListener {

    private static final long MESSAGE_DURATION = 3000;

    private SectionsPagerAdapter adapter;

    /**
     * Shows a message bar over the screen that holds view, with a close action when one is given.
     */
    public static void showMessage(View view, @StringRes int message, View.OnClickListener closeListener) {
        MessageBar messageBar = MessageBar.makeWithResource(view, message, MESSAGE_DURATION);
        if (closeListener != null) {
            messageBar.setActionResource(R.string.dialog_button_close, closeListener);
        }
        messageBar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEditMynewsBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_mynews);
        binding.setClickListener(this);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(view -> finish());

        // The first list holds every topic to choose from; the second the user's topics, which the
        // pages change in place.
        adapter = new SectionsPagerAdapter(getSupportFragmentManager(), this,
                SectionConfigs.loadCachedSections(this), SectionConfigs.loadUserSections(this));
        adapter.setEditListener(this);
        adapter.setReorderListener(this);
        adapter.setRemoveListener(this);
        binding.viewPager.setAdapter(adapter);
        binding.tabs.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void onClick(View view) {
        PreferenceHelper.setMyTopics(this, adapter.getAddTopics());
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onTopicSelected(NavItem topic) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.createFragment(i);
            if (page instanceof TopicListeners.TopicSelectListener) {
                ((TopicListeners.TopicSelectListener) page).onTopicSelected(topic);
            }
        }
    }

    @Override
    public void onRemove(int position) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.createFragment(i);
            if (page instanceof TopicListeners.RemoveListener) {
                ((TopicListeners.RemoveListener) page).onRemove(position);
            }
        }
    }

    @Override
    public void onItemMoved(int from, int to) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.createFragment(i);
            if (page instanceof TopicListeners.ItemMoveListener) {
                ((TopicListeners.ItemMoveListener) page).onItemMoved(from, to);
            }
        }
    }
}
