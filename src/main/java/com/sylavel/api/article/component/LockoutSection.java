/*
 * Row in a section feed that counts down to the next lockout from a list of epoch-millisecond
 * times. onBindViewHolder sets the logo and message and draws the countdown once. While the row is
 * attached, a main-thread handler runs onTick every second, which redraws the countdown in the
 * last created view holder and posts itself again until onDetach. A tap starts the package's
 * launch intent, or a market details URI when the package has none.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.api.article.R;

import java.util.List;

/**
 * Countdown card to the next team lockout of a fantasy game: the game's logo, a message and the
 * time left until the first upcoming fixture start (lockoutIds holds those start times in
 * milliseconds). While attached it ticks every second. A tap opens the game's app, or its store
 * page when the app is not installed.
 */
public class LockoutSection extends Row {

    private final List<Long> lockoutIds;
    private final String lockoutMessage;
    private final int logoRes;
    private final String packageName;
    private final String analyticsEvent;

    /**
     * Uses the main looper, so each tick runs on the UI thread where the text view can be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks cancels exactly what was posted.
     */
    private final Runnable tick = this::onTick;
    /**
     * Set by createViewHolder; ticks redraw into this holder, not into whichever holder
     * onBindViewHolder was given.
     */
    private LockoutViewHolder holder;

    public LockoutSection(Context context, RowStyle rowStyle, List<Long> lockoutIds, String lockoutMessage,
                          int logoRes, String packageName, String analyticsEvent) {
        super(context, RowType.SECTION_SC_LOCKOUT, R.layout.section_item_sc_lockout, rowStyle);
        this.lockoutIds = lockoutIds;
        this.lockoutMessage = lockoutMessage;
        this.logoRes = logoRes;
        this.packageName = packageName;
        this.analyticsEvent = analyticsEvent;
    }

    public String getAnalyticsEvent() {
        return analyticsEvent;
    }

    /**
     * The first start time still ahead of now, or -1 when there is none.
     */
    long nextLockout(long now) {
        // Returns the first time in list order that is still ahead, which is the earliest only
        // when the list is ascending; null entries are skipped, and a null or empty list gives -1.
        if (lockoutIds != null) {
            for (Long time : lockoutIds) {
                if (time != null && time > now) {
                    return time;
                }
            }
        }
        return -1;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View rootView) {
        holder = new LockoutViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        LockoutViewHolder lockoutViewHolder = (LockoutViewHolder) viewHolder;
        lockoutViewHolder.logo.setImageResource(logoRes);
        lockoutViewHolder.message.setText(lockoutMessage);
        showCountdown(lockoutViewHolder);
    }

    private void showCountdown(LockoutViewHolder viewHolder) {
        long now = System.currentTimeMillis();
        long next = nextLockout(now);
        // With no time ahead, the countdown is hidden rather than shown as zero.
        if (next < 0) {
            viewHolder.countdown.setVisibility(View.GONE);
            return;
        }
        // Integer division drops the partial second, so 1999 ms left shows as 1 second.
        long seconds = (next - now) / 1000;
        viewHolder.countdown.setVisibility(View.VISIBLE);
        // Splits the seconds into days, hours, minutes and seconds, so 93784 s shows as 1 day, 2
        // h, 3 min, 4 s.
        viewHolder.countdown.setText(context.getString(R.string.lockout_countdown,
                seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
    }

    private void onTick() {
        if (holder != null) {
            showCountdown(holder);
        }
        // Posts again whether or not a holder exists, so the loop runs until onDetach or onAttach
        // removes it.
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void onAttach() {
        // Removing first keeps a second attach from starting a second loop that would tick twice a
        // second.
        handler.removeCallbacks(tick);
        // post runs the first tick right away instead of after a one-second delay.
        handler.post(tick);
    }

    @Override
    public void onDetach() {
        handler.removeCallbacks(tick);
    }

    @Override
    public void onRowClick(Row row, View view) {
        // Without a context or a package name, the tap does nothing.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // When the package manager has no launch intent for the package, the store's details page
        // for that package is opened instead.
        if (launchIntent == null) {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        context.startActivity(launchIntent);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public static class LockoutViewHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView message;
        final TextView countdown;

        public LockoutViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imageview_lockout_logo);
            message = itemView.findViewById(R.id.textview_lockout_message);
            countdown = itemView.findViewById(R.id.textview_lockout_countdown);
        }
    }
}
