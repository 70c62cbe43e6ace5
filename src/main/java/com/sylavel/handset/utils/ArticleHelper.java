/*
 * Static helpers for the article screens: font loading, duration and relative-time formatting,
 * picking a story's image link, sharing a story, building the login state and sending it to
 * analytics or the event bus, Marketing Cloud contact updates, a Play services check, the article
 * text style, and app version, network and base URL lookups. The only shared state is the two
 * static date formatters. reportAccessState and postAccessState both build their session through
 * buildAccessState and the AuthAPI singleton, and differ only in where the result goes.
 */
package com.sylavel.handset.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.auth0.android.Auth0Exception;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.component.ComponentBuilder;
import com.sylavel.api.article.component.SectionCards;
import com.sylavel.api.article.session.UserSession;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.auth.profile.Profile;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ImageType;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.R;
import com.sylavel.handset.analytics.AnalyticsHelper;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ArticleHelper {

    private static final String TAG = ArticleHelper.class.getSimpleName();

    /**
     * Opens the icon font whose file name is held in the font_app_icons string resource, from the
     * assets fonts folder.
     */
    public static Typeface loadAppIconsTypeface(Context context) {
        String fontIcons = context.getString(R.string.font_app_icons);
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontIcons);
    }

    /**
     * file is relative to assets/fonts, so "Body.ttf" opens assets/fonts/Body.ttf;
     * Typeface.createFromAsset throws a RuntimeException if the asset is missing.
     */
    public static Typeface loadTypeface(Context context, String file) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + file);
    }

    /**
     * Maps login to three tiers: logged in with saved AuthAPI credentials gives FULL_SUBSCRIBER,
     * logged in without them gives REGISTERED_USER, and logged out gives LOG_OUT. User id and
     * email are left for the caller to set.
     */
    public static UserSession buildAccessState(boolean isLoggedIn) {
        final UserSession.AccountState accountState;

        if (isLoggedIn) {
            accountState = AuthAPI.getOrCreateInstance().hasSavedCredentials()? UserSession.AccountState.FULL_SUBSCRIBER: UserSession.AccountState.REGISTERED_USER;
        } else {
            accountState = UserSession.AccountState.LOG_OUT;
        }

        return new UserSession(accountState);
    }

    /**
     * Formats milliseconds as minutes and zero-padded seconds; minutes are not wrapped into hours,
     * so 125000 gives "2:05" and 3725000 gives "62:05".
     */
    public static String formatDuration(int duration) {
        long min = TimeUnit.MILLISECONDS.toMinutes(duration);
        // Seconds left after whole minutes are taken away, from 0 to 59 for non-negative input.
        long sec = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
        return String.format("%d:%s", min, sec < 10 ? ("0" + sec) : (sec + ""));
    }

    /**
     * Tries an image of the primary video first, then the primary image, then an image from a
     * gallery's related items. A null story or no match gives the empty string, and a chosen image
     * with no link gives null.
     */
    public static String getStoryImageLink(NewsStory story) {
        if (story == null) {
            return "";
        }

        Image primaryImg = null;

        String imgUrl = "";

        if (story.primaryVideo != null && story.primaryVideo.getImages() != null) {
            List<Image> videoImgList = story.primaryVideo.getImages();

            if (videoImgList != null && videoImgList.size() > 0) {
                // There is no break, so when several video images are HERO the last one wins; with
                // none, imgUrl stays empty and the checks below take over.
                for (Image img : videoImgList) {
                    if (img.getImageType() == ImageType.HERO) {
                        imgUrl = img.getLink();
                    }
                }
                // Reached only when a HERO image was found but its link is null; the first video
                // image's link is used instead.
                if (imgUrl == null) {
                    imgUrl = videoImgList.get(0).getLink();
                }
            }
        }

        if ("".equals(imgUrl)) { // Not yet found in the video images
            if (story.primaryImage != null) {
                primaryImg = story.primaryImage;
                imgUrl = primaryImg.getLink();
            }
            else if (story instanceof ImageGallery && story.getRelated() != null && story.getRelated().size() > 0) {
                // The first related item must be an Image or the cast below throws; its link is
                // the default, replaced by the first related Image marked PRIMARY both as
                // reference type and as container type.
                List<Content> relatedMedia = ((ImageGallery) story).getRelated();
                imgUrl = ((Image) relatedMedia.get(0)).getLink();
                for (Content c : relatedMedia) {
                    if ((c instanceof Image) && ((Image) c).getReferenceType() == ReferenceType.PRIMARY && ((Image)c).getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                        imgUrl = ((Image)c).getLink();
                        break;
                    }
                }
            }
        }
        return imgUrl;
    }

    /**
     * utcDateFormat matches timestamps ending in a literal Z, and offsetDateFormat matches ones
     * ending in a numeric offset such as +0100. Both instances are shared, and getTimeAgo sets
     * their time zone to GMT.
     */
    public static final SimpleDateFormat utcDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    public static final SimpleDateFormat offsetDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Gives the age in the largest whole unit: 90 minutes ago gives "1h ago" and 3 days ago gives
     * "3d ago". Seven days or more, or text that won't parse, gives null; a future time or one
     * under a second old gives an empty string.
     */
    public static String getTimeAgo(String startDate, SimpleDateFormat formatter) {

        // Changes the passed formatter itself, so a literal-Z timestamp is read as GMT; the offset
        // pattern takes its zone from the text.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = new Date();

        try {
            // parse date
            Date startingdate = formatter.parse(startDate);
            Date endingdate =  date;

            // Calculate difference in milliseconds
            long diff = endingdate.getTime() - startingdate.getTime();

            // Each unit is the remainder after the larger units, so 90061000 ms splits into 1 day,
            // 1 hour, 1 minute and 1 second, and only "1d ago" is shown.
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);

            StringBuilder timeText = new StringBuilder("");

            if (diffDays > 6) {
                return null;
            }
            else if(diffDays > 0 && diffDays <= 6) {
                timeText.append(diffDays).append("d ago");
            }
            else if (diffHours >= 1){
                timeText.append(diffHours).append("h ago");
            } else if (diffMinutes > 0) {
                timeText.append(diffMinutes).append("m ago");
            } else if (diffSeconds > 0) {
                timeText.append(diffSeconds).append("s ago");
            }

            return timeText.toString();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stores the failure in Crashlytics under a fixed custom key, replacing any earlier value;
     * code 5 with message "timeout" stores "Error Code: 5. Error Message: timeout.". Returns
     * Unit.INSTANCE so Kotlin callers can pass it where a Unit-returning function is expected.
     */
    public static Unit logBlaizeFailure(int errorCode, String errorMessage) {
        String errorMsg = "";

        // -0 equals 0, so only a zero code is left out. A null message is left out too, and with
        // both left out an empty string is stored.
        if (errorCode != -0) {
            errorMsg += "Error Code: " + errorCode + ". ";
        }
        if (errorMessage != null) {
            errorMsg += "Error Message: " + errorMessage + ".";
        }
        FirebaseCrashlytics.getInstance().setCustomKey("Blaize Fail", errorMsg);

        return Unit.INSTANCE;
    }

    /**
     * Does nothing for a null story; the subject is the title and the text is the title, a blank
     * line, then the link.
     */
    public static void shareStory(final Context context, String lowerCaseThemeColour, NewsStory story) {

        if (story == null)
            return;

        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, story.getTitle());
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, story.getTitle() + "\n\n" + story.getLink());

        shareIntent.setType("text/plain");
        final Intent chooserIntent = Intent.createChooser(shareIntent, "Share via");

        // log event
        AnalyticsTracker.getInstance().trackPageAction(context.getApplicationContext()
                , context.getApplicationContext().getString(R.string.analytics_brand_name)
                , context.getApplicationContext().getString(R.string.analytics_site_name)
                , AnalyticsHelper.AnalyticsEvent.SHARED_AN_ARTICLE.getValue()
                , AnalyticsHelper.pageEvent(lowerCaseThemeColour)
                , AnalyticsHelper.storyEvent(story), null );

        // The share event is tracked before this check, so it is logged even when no app accepts a
        // text/plain send and no chooser opens.
        if (shareIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooserIntent);
        }
    }

    /**
     * The user id is the AuthAPI access token, and the email field takes the session profile's
     * getThinkId value; it is left unset when there is no profile.
     */
    public static void reportAccessState(Context context, boolean isLoggedIn) {
        AuthAPI api = AuthAPI.getOrCreateInstance();

        UserSession accessState = ArticleHelper.buildAccessState(isLoggedIn);

        accessState.setUserId(api.getAccessToken());

        Profile profile = api.getSession();
        if (profile != null ) {
            accessState.setEmail(profile.getThinkId());
        }

        AnalyticsHelper.updateAuthStatus(context, accessState);
    }

    /**
     * Nothing is recorded when the exception has no message.
     */
    public static void logAuth0Failure(Auth0Exception a0) {
        if (a0.getMessage() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("Auth0 Fail", a0.getMessage());
        }
    }

    /**
     * Assigns the signed-in user's id as the Marketing Cloud contact key.
     */
    public static void syncMarketingCloudUser(UserSession accessState) {
        // Acts only for a non-null session that reports being logged in, and stops unless
        // MarketingCloudSdk.d() returns true.
        if (accessState != null && accessState.isLoggedIn()) {
            if (!MarketingCloudSdk.d()) {
                return;
            }
            com.salesforce.marketingcloud.j.c contact = null;
            // Any exception in this block is caught and dropped, so callers never see a failure.
            try {
                if (MarketingCloudSdk.getInstance() != null) {
                    contact = MarketingCloudSdk.getInstance().h();
                }
                // The contact key is the AuthAPI ID token, not the access token used by
                // reportAccessState; a null or empty token leaves the contact unchanged.
                String userId = AuthAPI.getOrCreateInstance().getIdToken();
                if (contact != null && !TextUtils.isEmpty(userId)) {
                    com.salesforce.marketingcloud.j.c.a_2 builder = contact.e();
                    builder.a(userId);
                    builder.a();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Checks run only on API 19 and below; newer versions return true at once. On the older
     * versions, a non-SUCCESS result from googleAPI.a passes the code, request code 10 and
     * cancelListener to googleAPI.b, and the method returns false.
     */
    public static boolean checkPlayServices(AppCompatActivity activity, DialogInterface.OnCancelListener cancelListener) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.a(activity);
            if (result != ConnectionResult.SUCCESS) {
                googleAPI.b(activity, result, 10 /*PLAY_SERVICES_RESOLUTION_REQUEST*/, cancelListener);
                return false;
            } else {
                // On SUCCESS, exceptions from the call below are only printed, and the method
                // still returns true.
                try {
                    com.google.android.gms.a.a_2.a(activity);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * flag true runs the contact's a(String[]) chain and records tag through
     * PreferenceHelper.addMarketingCloudTag; false runs the b(tag) chain and calls
     * removeMarketingCloudTag. Returns true on both paths, and a null contact throws.
     */
    public static boolean updateSubscriberTag(com.salesforce.marketingcloud.j.c contact, String tag, boolean flag) {
        if (flag) {
            contact.e().a(new String[]{tag}).a();
            PreferenceHelper.addMarketingCloudTag(BaseApplication.getAppContext(), tag);
        } else {
            contact.e().b(tag).a();
            PreferenceHelper.removeMarketingCloudTag(BaseApplication.getAppContext(), tag);
        }
        return true;
    }

    /**
     * Builds the style from string, color and dimen resources at text scale 1.1. kickerColor must
     * be a form Color.parseColor accepts, such as "#ff0000", or it throws
     * IllegalArgumentException; null uses default_article_kicker_bg. Dimensions are cast to int,
     * which drops the fraction, and comment count and comment button text share one size.
     */
    public static SectionCards buildArticleStyle(Context context, String kickerColor) {
        return new ComponentBuilder().setContext(context).setTextScale(1.1F)
                .setBodyFont(context.getString(R.string.article_body_font))
                .setTitleFont(context.getString(R.string.hero_title_font))
                .setKickerBackgroundColor(kickerColor != null ? Color.parseColor(kickerColor) : context.getResources().getColor(R.color.default_article_kicker_bg))
                .setBylineFont(context.getString(R.string.byline_font))
                .setCaptionFont(context.getString(R.string.caption_font))
                .setHeroCaptionFont(context.getString(R.string.caption_font))
                .setKickerFont(context.getString(R.string.kicker_font))
                .setTitleColor(context.getResources().getColor(R.color.h20_black))
                .setCaptionColor(context.getResources().getColor(R.color.caption_text_color))
                .setBylineColor(context.getResources().getColor(R.color.byline_color))
                .setBodyColor(context.getResources().getColor(R.color.h20_black))
                .setTitleTextSize((int) context.getResources().getDimension(R.dimen.article_title_text_size))
                .setBodyTextSize((int) context.getResources().getDimension(R.dimen.article_body_text_size))
                .setCaptionTextSize((int) context.getResources().getDimension(R.dimen.article_caption_text_size))
                .setHeroCaptionColor(context.getResources().getColor(R.color.hero_caption_color))
                .setHeroCaptionTextSize((int) context.getResources().getDimension(R.dimen.hero_caption_text_size))
                .setStandfirstTextSize((int) context.getResources().getDimension(R.dimen.article_standfirst_tetsize))
                .setStandfirstFont(context.getString(R.string.article_body_font))
                .setStandfirstColor(context.getResources().getColor(R.color.h20_black))
                .setQuoteTextSize((int) context.getResources().getDimension(R.dimen.article_quote_text_size))
                .setQuoteFont(context.getString(R.string.article_quote_font))
                .setQuoteColor(context.getResources().getColor(R.color.quote_color))
                .setVideoDurationFont(context.getString(R.string.video_duration_font))
                .setVideoDurationColor(context.getResources().getColor(android.R.color.white))
                .setVideoDurationTextSize((int) context.getResources().getDimension(R.dimen.video_duration_textsize))
                .setCommentsCountFont(context.getString(R.string.article_comments_count_font))
                .setCommentsButtonFont(context.getString(R.string.article_comments_button_font))
                .setCommentsCountTextSize((int) context.getResources().getDimension(R.dimen.article_comment_count_size))
                .setCommentsButtonTextSize((int) context.getResources().getDimension(R.dimen.article_comment_count_size))
                .build();
    }

    /**
     * Returns the installed package's versionName, or null if the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds the user's authentication status and posts it on the event bus.
     */
    public static void postAccessState(boolean isLoggedIn) {
        // Fills the session the same way reportAccessState does; only where the result goes
        // differs.
        AuthAPI api = AuthAPI.getOrCreateInstance();

        UserSession accessState = ArticleHelper.buildAccessState(isLoggedIn);

        accessState.setUserId(api.getAccessToken());

        Profile profile = api.getSession();
        if (profile != null ) {
            accessState.setEmail(profile.getThinkId());
        }

        EventBus.getDefault().post(accessState);
    }

    /**
     * True when there is an active network that is connected or connecting; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Fills the base_domain format string with the base_domain_suffix entry at index getEnvMode.
     * That mode must be a valid index into the array or the lookup throws; a null context gives
     * null.
     */
    public static String getBaseUrl(Context context) {
        if (context != null) {
            return String.format(context.getString(R.string.base_domain),
                    context.getResources().getStringArray(R.array.base_domain_suffix)[PreferenceHelper.getEnvMode(context)]);
        }

        return null;
    }
}
