/*
 * Sends analytics screen states and actions through the Adobe Mobile Analytics SDK. Each public
 * track method fills a metadata map with section, article, media or content-type fields, then
 * calls trackState or trackAction, which merge that map over the device, user and global
 * parameters from AnalyticsMetadata. The tracker is a singleton: init stores a context, brand and
 * site that only the EventBus handler uses, after register() has subscribed the instance. The
 * other track methods take those values as arguments. Screen state names are pipe-joined paths
 * such as site|news|world|story|headline.
 */
package com.sylavel.android_analytics;

import android.content.Context;
import android.util.Log;

import com.sylavel.android_analytics.AnalyticsMetadata.AnalyticsKey;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.android_analytics.model.AnalyticsEvents;
import com.sylavel.android_analytics.model.AnalyticsMedia;
import com.sylavel.android_analytics.model.AnalyticsSection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private String brand;
    private String site;
    private Context context;

    /**
     * Lazily creates the shared instance without setting context, brand or site; those stay null
     * until init runs.
     */
    public static AnalyticsTracker getInstance(){
        if(instance == null){
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * Reuses or creates the singleton and overwrites its context, brand and site on every call, so
     * the values from the last init are the ones used.
     */
    public static AnalyticsTracker init(Context context, String brand, String site){
        if(instance == null){
            instance = new AnalyticsTracker();
        }
        instance.brand = brand;
        instance.site = site;
        instance.context = context;
        return instance;
    }

    private AnalyticsTracker(){}

    /**
     * Converts a timestamp to "yyy-MM-dd HH:mm" in the device's default zone, dropping seconds and
     * milliseconds. The first attempt reads a literal trailing Z as GMT; if that yields "", a
     * second attempt accepts a numeric offset such as +0100. Null or unparsable input returns "".
     */
    private static String formatDate(String date) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat formatFrom = new SimpleDateFormat("yyy-MM-dd HH:mm");

        String formatterDate = "";
        // reformatDate parses with its third argument and formats with its fourth, so here
        // utcFormat is the input pattern and formatFrom is the output pattern.
        formatterDate = reformatDate(date, formatterDate, utcFormat, formatFrom);
        if ("".equals(formatterDate)) {
            utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            formatterDate = reformatDate(date, formatterDate, utcFormat, formatFrom);
        }
        return formatterDate;
    }

    /**
     * Joins section and subsection with "|" unless the subsection is null, empty or equal to the
     * section: ("news","world") gives "news|world", while ("news","news") gives "news".
     */
    private String combineIds(String section, String subSection) {

        if (subSection != null && !"".equals(subSection) && !section.equals(subSection)) {
            return section + "|" + subSection;
        }

        return section;
    }

    private String buildStoryPath(String siteState, String totalSection, String articleName) {
        return siteState + "|" + totalSection + "|story|" + articleName;
    }

    /**
     * On null input or a parse failure, formatterDate is returned unchanged, so the caller's ""
     * serves as the failure marker.
     */
    private static String reformatDate(String dateStr, String formatterDate, SimpleDateFormat dateFormatFrom, SimpleDateFormat myFormat) {
        if (dateStr == null) {
            return formatterDate;
        }
        try {
            Date date = dateFormatFrom.parse(dateStr);

            formatterDate = myFormat.format(date);

        } catch (ParseException e) {
           Log.v("DateUtils", " wrong date format");
        }
        return formatterDate;
    }


    /**
     * Caller metadata is applied last, so it overrides same-named keys from AnalyticsMetadata;
     * brand and site matter only if this is the first AnalyticsMetadata.getInstance call.
     */
    private Map<String,Object> mergeParams(Context context, String brand, String site, Map<String, Object> metaData){
        Map<String,Object> parameters = new HashMap<>();
        parameters.putAll(AnalyticsMetadata.getInstance(brand, site).buildParams(context));

        if(metaData != null){
            parameters.putAll(metaData);
        }
        return parameters;
    }

    private void putArticleParams(String articleName,
                                     String articleId,
                                     String articleByline,
                                     String articleSource,
                                     String articleDate,
                                     boolean isPremium,
                                     Map<String, Object> metaData){
        // Name and id are lowercased, so both must be non-null. Byline is lowercased when present,
        // source is kept as given, and a missing byline or source becomes "".
        metaData.put("article.name", articleName.toLowerCase());
        metaData.put("article.id", articleId.toLowerCase());
        metaData.put("article.byline", articleByline == null? "":articleByline.toLowerCase());
        metaData.put("article.source", articleSource != null? articleSource : "");
        metaData.put("article.date", formatDate(articleDate));
        metaData.put("article.type", isPremium ? "premium" : "free");
    }

    private void putSectionParams(String section,
                                     String subsection, Map<String, Object> metaData){
        // Both values are stored even when null.
        metaData.put(AnalyticsKey.SECTION.value, section);
        metaData.put(AnalyticsKey.SECTION_LEVEL_2.value, subsection);
    }

    private String buildIndexPath(String siteState, String totalSection){
        return siteState+"|"+totalSection+"|index";
    }

    /**
     * Both track helpers go through mergeParams, so every state and action carries the shared
     * device, user and global parameters.
     */
    private void trackState(Context context, String brand, String site, String siteState, Map<String, Object> metaData) {
        com.adobe.mobile.Analytics.trackState(siteState, mergeParams(context, brand, site, metaData));
    }

    private void trackAction(Context context, String brand, String site, String action, Map<String, Object> metaData) {
        com.adobe.mobile.Analytics.trackAction(action, mergeParams(context, brand, site, metaData));
    }

    /**
     * Sends the action "article.interaction". A non-null metaData map is filled in place, so the
     * caller sees the added keys.
     */
    public void trackArticleInteraction(Context context,
                                        String brand,
                                        String site,
                                        AnalyticsSection section,
                                        AnalyticsArticle article,
                                        String contentType,
                                        Map<String, Object> metaData){

        if (metaData == null) {
            metaData = new HashMap<>();
        }

        if(section != null){
            putSectionParams(section.name, section.subsection, metaData);
        }

        if (article != null) {
            putArticleParams(
                    article.name,
                    article.id,
                    article.byline,
                    article.source,
                    article.date,
                    article.premium,
                    metaData);
        }

        // These are written after the section and article fields, so contentType and the view flag
        // replace any caller-supplied values under the same keys.
        metaData.put(AnalyticsKey.CONTENT_TYPE.value, contentType);
        metaData.put("article.view", "articleview");

        trackAction(context, brand, site, "article.interaction", metaData);
    }

    // section, subsection, media id, media name, media source, content type is constant value
    public void trackVideo(Context context,
                           String brand,
                           String site,
                           AnalyticsSection section,
                           AnalyticsMedia media,
                           Map<String, Object> metaData) {

        if (metaData == null) {
            metaData = new HashMap<>();
        }

        if (section != null) {
            putSectionParams(section.name, section.subsection, metaData);
        }

        if (media != null) {
            metaData.put("media.id", media.id);
            metaData.put("media.name", media.name);
            metaData.put("media.source", media.source);
        }

        // Content type is forced to "video", replacing any caller value.
        metaData.put(AnalyticsKey.CONTENT_TYPE.value, "video");

        trackAction(context, brand, site, "video", metaData);

    }

    /**
     * Records the screen state "<siteLevelId>|<section ids>|breach_screen", for example
     * "site|news|world|breach_screen", with article fields and a breach view flag.
     */
    public void trackBreach(Context context,
                            String brand,
                            String site,
                            String siteLevelId,
                            AnalyticsSection section,
                            AnalyticsArticle article,
                            String contentType,
                            Map<String, Object> metaData){

        if (metaData == null) {
            metaData = new HashMap<>();
        }

        if (section != null) {
            putSectionParams(section.name, section.subsection, metaData);
        }

        if (article != null) {
            putArticleParams(
                    article.name,
                    article.id,
                    article.byline,
                    article.source,
                    article.date,
                    article.premium,
                    metaData);
        }

        metaData.put("breach.view", "breachview");
        metaData.put(AnalyticsKey.CONTENT_TYPE.value, contentType);

        String siteState = siteLevelId + "|" + combineIds(section.name, section.subsection) + "|breach_screen";

        trackState(context, brand, site, siteState, metaData);

    }

    /**
     * Sends the given action with only section and article fields added; no content type or view
     * flag is set. EventBus events reach the tracker through this method.
     */
    public void trackPageAction(Context context,
                                String brand,
                                String site,
                                String action,
                                AnalyticsSection section,
                                AnalyticsArticle article,
                                Map<String, Object> metaData) {

        if (metaData == null)
            metaData = new HashMap<>();

        if (section != null)
            putSectionParams(section.name, section.subsection, metaData);

        if (article != null)
            putArticleParams(
                    article.name,
                    article.id,
                    article.byline,
                    article.source,
                    article.date,
                    article.premium,
                    metaData);

        trackAction(context, brand, site, action, metaData);
    }

    public void trackIndexPage(Context context,
                               String brand,
                               String site,
                               String siteLevelId,
                               AnalyticsSection section,
                               Map<String, Object> metaData) {

        if (metaData == null)
            metaData = new HashMap<>();

        if (section != null) {
            putSectionParams(section.name, section.subsection, metaData);
        }

        // For siteLevelId "site", section "news" and subsection "world", the state is
        // "site|news|world|index".
        String siteState = buildIndexPath(siteLevelId, combineIds(section.name, section.subsection));

        trackState(context, brand, site, siteState, metaData);

    }


    public void trackEmbeddedAsset(Context context,
                                   String brand,
                                   String site,
                                   String embeddedItemId,
                                   String contentType,
                                   Map<String, Object> metaData){

        if (metaData == null)
            metaData = new HashMap<>();

        // This key contains spaces, unlike the dotted keys used elsewhere.
        metaData.put("embedded item id", embeddedItemId);
        metaData.put(AnalyticsKey.CONTENT_TYPE.value, contentType);

        // getInstance() returns this same object, because the constructor is private and instance
        // is assigned only once.
        AnalyticsTracker.getInstance().trackAction(context, brand, site, "opened an embedded asset", metaData);
    }

    public void trackCustomState(Context context,
                                 String brand,
                                 String site,
                                 String siteState,
                                 Map<String, Object> metaData) {

        if (metaData == null)
            metaData = new HashMap<>();

        // siteState is passed through unchanged, with only the shared parameters and metaData
        // attached.
        trackState(context, brand, site, siteState, metaData);
    }



    public void register() {
        // EventBus rejects a second registration of the same subscriber, so this check makes
        // repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            EventBus.getDefault().register(getInstance());
        }
    }

    public void trackArticleView(Context context,
                                 String brand,
                                 String site,
                                 String siteLevelId,
                                 AnalyticsSection section,
                                 AnalyticsArticle article,
                                 String contentType,
                                 Map<String, Object> metaData) {

        if (metaData == null) {
            metaData = new HashMap<>();
        }

        if (section != null) {
            putSectionParams(section.name, section.subsection, metaData);
        }

        if (article != null) {
            putArticleParams(
                    article.name,
                    article.id,
                    article.byline,
                    article.source,
                    article.date,
                    article.premium,
                    metaData);
        }

        metaData.put(AnalyticsKey.CONTENT_TYPE.value, contentType);
        metaData.put("article.view", "articleview");

        // The story path uses the lowercased article name, for example
        // "site|news|world|story|headline".
        String siteState = buildStoryPath(siteLevelId, combineIds(section.name, section.subsection), article.name.toLowerCase());

        trackState(context, brand, site, siteState, metaData);
    }

    /**
     * Runs for each AnalyticsEvents posted on the default EventBus after register(). It uses the
     * context, brand and site stored by init, so init must run first.
     */
    @Subscribe
    public void onAnalyticsEvent(AnalyticsEvents event){
        trackPageAction(context,
                brand,
                site,
                event.getEventKey(),
                event.getAnalyticsSection(),
                event.getAnalyticsArticle(),
                event.getAdditionalData());
    }
}
