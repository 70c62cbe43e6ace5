/*
 * Loads the issue list from endpoint 0 and turns it into Article objects for NewsMagService. The
 * post goes through JsonLoader.fetch, which falls back to the cached reply when the network fails.
 * onPostExecute then parses on the main thread: the first title's "issues" come first, then its
 * "magazines" marked as favorites, and the combined list goes to updateItems.
 */
package com.dorvinor.library.api;

import android.content.Context;

import com.dorvinor.library.media.PublicationLookup;
import com.dorvinor.library.model.Article;
import com.dorvinor.library.service.NewsMagService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueListTask extends BaseJsonTask{

    private NewsMagService service;

    public IssueListTask(Context context, com.dorvinor.library.service.BaseDownloadService nService) {
        super(context, 0);
        // The cast throws ClassCastException at construction unless the given service is a
        // NewsMagService.
        this.service=(NewsMagService) nService;
    }

    /**
     * An entry with a missing field or a non-numeric "pages" value is logged and skipped. Priority
     * is the index in arr counted before skips, so if entry 1 fails, the kept items get priorities
     * 0 and 2.
     */
    private List<Article> parseItems(JSONArray arr,boolean fav){
        List<Article> nfL=new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            try {
                JSONObject c = arr.getJSONObject(i);
                JSONObject o=c.getJSONObject("issue");
                Article f = new Article();
                f.setPriority(i);
                f.setThumbnailUrl(o.getString("cover"));
                f.setViewCount(Integer.parseInt(o.getString("pages")));
                f.setPublishedDate(o.getString("date"));
                f.setSummary(o.getString("displaydate"));
                f.setArticleId(o.getString("id"));
                f.setRevision(o.getInt("version"));
                // The part of the id before the first underscore picks the publication name, so an
                // id of "12_345" looks up "12".
                f.setCategory(PublicationLookup.getPublicationName(o.getString("id").split("_")[0]));
                f.setFavorite(fav);
                if (o.getString("name")!=null){
                    f.setTitle(o.getString("name"));
                }
                nfL.add(f);
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return nfL;
    }

    @Override
    protected void dispatch(Object o, int endpointIndex, Object lock) {
        loader.fetch((List<RequestBody>) o,this.endpointIndex,lock);
    }


    protected void parseResponse(JSONObject response) {
        if (response != null) {


            List<Article> nfL=new ArrayList<>();
            List<Article> nfLF=new ArrayList<>();
            try {
                String sta=response.getString("result");
                if (sta.equals("1")) {

                    JSONObject o=response.getJSONArray("titles").getJSONObject(0);

                    JSONArray issueItems = o.getJSONArray("issues");
                    JSONArray favItems=o.getJSONArray("magazines");

                    nfL.addAll(parseItems(issueItems,false));
                    nfLF.addAll(parseItems(favItems,true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<Article> concat= new ArrayList<>();
            concat.addAll(nfL);
            concat.addAll(nfLF);
            // This call runs even when result is not "1" or a required array is missing, and the
            // service then receives an empty list.
            service.updateItems(concat);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        JSONObject response=(JSONObject) o;
        parseResponse(response);
    }

}
