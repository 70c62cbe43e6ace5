/*
 * Shows a subscription roadblock whose heading, message, image, buttons and margins are chosen by
 * an integer type read from the fragment arguments in onCreate. The article type (3) also carries
 * a title and either an image URL or a drawable resource. onViewCreated builds the heading as a
 * SpannableString that recolours the text from the type's restyled part onward and, for every type
 * except 3, inserts a plus icon; the message is parsed from HTML. The two buttons open the
 * subscribe URL or the login screen, or dial customer care for the rewards type (2). A sticky
 * EventBus subscription, registered in onCreate and released in onDestroy, supplies the
 * ChannelInfo used only for podcast (6) click tracking.
 */
package com.sylavel.handset.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.RemoteConfig;
import com.sylavel.handset.LoginActivity;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.sylavel.handset.databinding.RoadblockBinding;
import com.sylavel.handset.model.AppConfig;
import com.sylavel.handset.podcast.model.ChannelInfo;
import com.sylavel.handset.podcast.util.PodcastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadblockFragment extends Fragment implements View.OnClickListener {

    private TextView headingView, messageView, primaryButton, secondaryButton;
    private String title, url;
    /**
     * A value of 0 means no drawable was given; the thumbnail uses a non-empty url in preference
     * to this.
     */
    private int drawableRes = 0;
    private int roadblockType;
    private AppConfig appConfig;
    private RoadblockBinding binding;
    /**
     * Set only by the sticky EventBus delivery; while it stays null, podcast click tracking is
     * skipped.
     */
    private ChannelInfo channelInfo;


    /**
     * @param roadblockType The type of roadblock to show
     * @return An instance of {@link RoadblockFragment}
     */
    public static RoadblockFragment newInstance(int roadblockType) {
        // With no title, url or drawable arguments, onViewCreated hides the thumbnail.
        RoadblockFragment fragment = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putInt("roadblock_type", roadblockType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param title        The title of the article to be shown with the Roadblock
     * @param url          A valid Image URL to be shown
     * @return An instance of {@link RoadblockFragment}
     */
    public static RoadblockFragment newInstanceWithUrl(String title, String url) {
        RoadblockFragment fragment = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putSerializable("url", url);
        // Fixes the type at 3, the article roadblock, so the article card with its title and
        // thumbnail is shown.
        args.putInt("roadblock_type", 3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param title        The title of the article to be shown with the Roadblock
     * @param drawableRes  A valid Drawable Res id to be shown for the Image
     * @return An instance of {@link RoadblockFragment}
     */
    public static RoadblockFragment newInstanceWithDrawable(String title, int drawableRes) {
        RoadblockFragment fragment = new RoadblockFragment();
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        args.putInt("roadblock_type", 3);
        // Stored as a boxed Integer and read back with getInt in onCreate.
        args.putSerializable("drawable", drawableRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the subscription spans the fragment's whole
        // lifetime, not just its view's.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RoadblockBinding.inflate(inflater, container, false);
        // Visibility reflects whether an access token exists when the view is inflated;
        // refreshSubscription evaluates it again later.
        binding.setVisible(AuthAPI.getInstance(getContext()).hasAccessToken());
        return binding.e();
    }

    public void refreshSubscription() {
        // Tolerates calls before the binding exists or when getContext() returns null; in either case
        // nothing happens.
        if (binding != null && getContext() != null) {
            binding.setVisible(AuthAPI.getInstance(getContext()).hasAccessToken());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headingView = (TextView) view.findViewById(R.id.roadblock_heading);
        messageView = (TextView) view.findViewById(R.id.roadblock_msg);
        primaryButton = (TextView) view.findViewById(R.id.button1);
        secondaryButton = (TextView) view.findViewById(R.id.button2);
        ((TextView) view.findViewById(R.id.article_title)).setText(title);
        // A URL takes priority over a drawable when both are present, and an empty string counts
        // as no URL.
        if (url != null && !"".equals(url)) {
            ((SimpleDraweeView)view.findViewById(R.id.article_thumbnail)).setImageURI(Uri.parse(url));
        } else if (drawableRes != 0) {
            ImageView image = (SimpleDraweeView) view.findViewById(R.id.article_thumbnail);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), drawableRes));
        } else {
            // With neither image source, the thumbnail is removed from the layout.
            view.findViewById(R.id.article_thumbnail).setVisibility(View.GONE);
        }

        // Roadblock types: 0 DE premium, 1 games, 2 rewards, 3 article, 4 comics, 5 MC, 6 podcast
        String fullString = "";
        // Types 0, 1, 4, 5 and 6 share the premium heading; only the message below it differs per
        // type.
        switch (roadblockType) {
            case 3:
                fullString = getString(R.string.roadblock_article_title);
                break;
            case 2:
                fullString = getString(R.string.roadblock_rewards_title);
                break;
            case 4:
            case 1:
            case 5:
            case 0:
            case 6:
                fullString = getString(R.string.roadblock_dpe_premium);
                break;
        }

        String restyledString = "";
        switch (roadblockType) {
            case 3:
                restyledString = getString(R.string.roadblock_article_restyled_part);
                break;
            case 2:
                restyledString = getString(R.string.roadblock_rewards_restyled_part);
                break;
            case 4:
            case 1:
            case 5:
            case 0:
            case 6:
                restyledString = getString(R.string.roadblock_dpe_premium_restyled_part);
                break;
        }

        String msg = "";
        switch (roadblockType) {
            case 4:
                msg = getString(R.string.roadblock_comics_message);
                break;
            case 1:
                msg = getString(R.string.roadblock_games_message);
                break;
            case 0:
                msg = getString(R.string.de_roadblock_message);
                break;
            case 2:
                msg = getString(R.string.roadblock_rewards_message);
                break;
            case 5:
                msg = getString(R.string.mc_roadblock_message, getString(R.string.app_name));
                break;
            case 3:
                msg = getString(R.string.roadblock_article_message);
                break;
            case 6:
                msg = getString(R.string.roadblock_podcast_message);
                break;
        }


        SpannableString spannablePageTitle = new SpannableString(fullString);
        // Finds where the restyled part sits inside the heading so the colour span can start
        // there.
        int startIndex = fullString.indexOf(restyledString);
        // The colour runs from the start of the restyled part to
        // the end of the string, not just over the restyled part.
        spannablePageTitle.setSpan(new ForegroundColorSpan(getResources().getColor
                (R.color.roadblock_txt_color)), startIndex, fullString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // startIndex now points just past the restyled part, and the plus icon replaces the single
        // character at startIndex + 1. For example, a restyled part that starts at 10 and is 7
        // characters long gives startIndex 17, so the icon covers character 18.
        startIndex = startIndex + restyledString.length();
        Drawable plusDrawable = getContext().getResources().getDrawable(R.drawable.premium_plus_icon);
        if (roadblockType != 3) {
            // Sizes the icon to 75% of the heading text size, truncated; a 40 px text size gives a
            // 30×30 px icon.
            plusDrawable.setBounds(0, 0, (int) (headingView.getTextSize() * 0.75f), (int) (headingView.getTextSize() * 0.75f));
            spannablePageTitle.setSpan(new ImageSpan(plusDrawable, ImageSpan.ALIGN_BASELINE), startIndex + 1, startIndex + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        headingView.setText(spannablePageTitle);
        messageView.setText(htmlToSpanned(msg));
        // Type 3 keeps the article card and drops the large plus icon; every other type does the
        // opposite.
        if (roadblockType == 3 && roadblockType != 5) {
            view.findViewById(R.id.plus_icon_big).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.article_card).setVisibility(View.GONE);
        }
        // The rewards type offers a single call-us action in place of subscribe and sign in.
        if (roadblockType == 2) {
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(R.string.roadblock_callus);
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.findViewById(R.id.root_card_view).getLayoutParams();
        // The card's bottom margin depends on the type: type 0 uses the puzzles card image size
        // and type 3 the bottom navigation height. Type 2 instead swaps the button row for the
        // call-us layout, and other types keep the margin from the layout.
        if (roadblockType == 0) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.puzzles_card_image_size);
        } else if (roadblockType == 3) {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.bottom_nav_height);
        }else if (roadblockType == 2) {
            view.findViewById(R.id.buttons_layout).setVisibility(View.GONE);
            view.findViewById(R.id.call_us_layout).setVisibility(View.VISIBLE);
        }

        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Arguments are read here because onCreate runs before onCreateView and onViewCreated,
        // which use these fields. Absent keys leave title and url null and drawableRes and
        // roadblockType at 0.
        if(getArguments() != null) {
            title = (String) getArguments().getSerializable("title");
            url = (String) getArguments().getSerializable("url");
            drawableRes = getArguments().getInt("drawable");
            this.roadblockType = getArguments().getInt("roadblock_type");
        }

        // Fetched once; supplies the subscribe and FAQ URLs that onClick opens.
        appConfig = (AppConfig) RemoteConfig.getInstance(getActivity()).getConfig(AppConfig.class);
        // Registering a sticky subscriber makes EventBus hand any ChannelInfo already posted as
        // sticky to trackChannelInfo right away.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Every type except rewards subscribes here, and the upgrade analytics event is
                // sent only on that path; rewards dials customer care instead.
                if (roadblockType != 2) {
                    openUrl(appConfig.getSubscribeUrl());
                    AnalyticsTracker.getInstance().trackPageAction(getContext(),
                            getContext().getString(R.string.analytics_brand_name),
                            getContext().getString(R.string.analytics_site_name),
                            AnalyticsHelper.AnalyticsEvent.USER_CLICKED_UPGRADE.getValue(),
                            null, null, null);
                } else {
                    dialNumber(getString(R.string.rewards_custcare_number));
                }
                // Podcast tracking runs in addition to the subscribe action, and only once
                // trackChannelInfo has supplied a channel.
                if (roadblockType == 6 && channelInfo != null) {
                    PodcastUtil.AudioBreachTracker.trackEvent("audio_breach_more", channelInfo, -1);
                }
                break;
            case R.id.button2:
                if (roadblockType != 2) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // Started through the activity with request code 1, so the login result goes
                    // to the host activity's onActivityResult rather than to this fragment.
                    getActivity().startActivityForResult(intent, 1);
                }
                if (roadblockType == 6 && channelInfo != null) {
                    PodcastUtil.AudioBreachTracker.trackEvent("audio_breach_login", channelInfo, -1);
                }
                break;
            case R.id.faq:
                openUrl(appConfig.getRoadblockUrls());
                break;
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri uri = Uri.parse("tel:" + number);
        intent.setData(uri);
        // resolveActivity returns null when no installed app handles ACTION_DIAL; the tap then
        // does nothing instead of raising ActivityNotFoundException.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private Spanned htmlToSpanned(String htmlString) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY is 0, so the OR gives plain FROM_HTML_MODE_COMPACT; older
            // versions use the one-argument overload, which takes no mode.
            return Html.fromHtml(htmlString, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(htmlString);
        }
    }

    /** EventBus subscribe method for tracking channel info; consumes the sticky event.
     * @param channelInfo The {@link ChannelInfo} of the current channel.
     **/
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void trackChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;

        // Removing the sticky copy means this ChannelInfo is handed only to the current
        // registration; later instances get none until a new one is posted.
        ChannelInfo stickyEvent = EventBus.getDefault().getStickyEvent(ChannelInfo.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
}
