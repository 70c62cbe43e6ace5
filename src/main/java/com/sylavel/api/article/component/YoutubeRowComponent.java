/*
 * Shows a video thumbnail and title for a single video id, and opens the player activity when
 * tapped. The constructor starts an asynchronous request for the title right away. A bind shows
 * whatever title is known at that point, which may be none. When the response arrives, the
 * callback fills in the title on the most recently bound holder, but only if that holder still
 * shows this video.
 */
package com.sylavel.api.article.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.api.article.R;
import com.sylavel.api.article.YoutubeActivity;
import com.sylavel.api.article.services.YoutubeDataService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class YoutubeRowComponent extends Row {

    /**
     * The last holder bound, used by the async callback; its thumbnail tag tells whether it still
     * shows this video.
     */
    YoutubeViewHolder viewHolder;
    private String videoId;
    private String videoTitle;
    private String sourceName;

    /**
     * The endpoint comes from a system property, with the public videos endpoint as default. The
     * constructor fills in the id placeholder before the request.
     */
    private String apiUrl = System.getProperty("youtube.data.url", "https://www.googleapis.com/youtube/v3/videos") + "?part=snippet&id={VIDEO_ID}&key=YOUR_YOUTUBE_API_KEY";


    public static class YoutubeViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView thumbnail;
        ProgressBar progressBar;
        ImageView playImage;

        TextView titleView;

        public YoutubeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.thumbnail);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }



    public YoutubeRowComponent(Context context, String videoId, RowStyle rowStyle, String sourceName) {
        super(context, RowType.YOUTUBE_NATIVE, R.layout.row_youtube_native, rowStyle);
        this.videoId = videoId;
        this.sourceName = sourceName;
        apiUrl = apiUrl.replace("{VIDEO_ID}", videoId);
        fetchVideoTitle();
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new YoutubeViewHolder(itemView);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        viewHolder = (YoutubeViewHolder) holder;

        // The tag is set to the video id so the title callback can check that this holder was not
        // recycled for another video.
        viewHolder.thumbnail.setTag(videoId);
        viewHolder.thumbnail.setImageURI(String.format(System.getProperty("youtube.thumbnail.url", "http://img.youtube.com/vi/%s/0.jpg"), videoId));
        // Empty until the fetch completes, or for good if it fails.
        viewHolder.titleView.setText(videoTitle);
    }


    @Override
    public void onRowClick(Row row, View rowView) {
        super.onRowClick(row, rowView);
        rowView.getContext().startActivity(YoutubeActivity.createIntent(rowView.getContext(), videoId, sourceName));
    }

    public void fetchVideoTitle() {


        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level logs the complete request and response bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(logging).build();

        // Retrofit.Builder requires a base URL; the request itself uses the complete apiUrl passed
        // to the service method.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://google.com/")
                .client(client)
                .build();

        YoutubeDataService service = retrofit.create(YoutubeDataService.class);

        Call<ResponseBody> videoData = service.getYoutubeVideoData(apiUrl);

        videoData.enqueue(new Callback<ResponseBody>() {
            // Failures are ignored, so the title stays unset.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {

                    if (response.body() == null)
                        return;

                    // The body can be read only once; it is parsed as JSON and the title is taken
                    // from the first item's snippet. An empty items array makes getJSONObject(0)
                    // throw JSONException, which is caught here and the title stays unchanged.
                    String json = response.body().string();
                    JSONObject rootObject = new JSONObject(json);
                    if (rootObject.has("items")) {

                        JSONArray items = rootObject.getJSONArray("items");

                        if (items.getJSONObject(0).has("snippet")) {

                            JSONObject snippet = items.getJSONObject(0).getJSONObject("snippet");

                            videoTitle = snippet.getString("title");
                            // The title field is stored in any case. The view is only updated when
                            // its thumbnail tag still equals this video id.
                            if (viewHolder != null && videoTitle != null && videoId.equals(viewHolder.thumbnail.getTag())) {
                                viewHolder.titleView.setText(videoTitle);
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
}
