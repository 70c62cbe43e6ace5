/*
 * Shows search results as list rows with a title and a content line built from each result's
 * author and path. The list is the same one passed to the ArrayAdapter superclass, and lookups by
 * position or by item go straight to it.
 */
package com.dorvinor.smediapdf.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.activities.PdfActivity;
import com.dorvinor.smediapdf.model.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends ArrayAdapter {
    private Context context;
    private List<ArticleInfo> results = new ArrayList<ArticleInfo>();
    private PdfActivity activity;

    public SearchResultAdapter(Context context, List<ArticleInfo> results, PdfActivity activity) {
        super(context, R.layout.smedia_list_item_search_result_lib_2, results);
        this.context = context;
        this.results = results;
        this.activity = activity;
    }

    public int findPosition(ArticleInfo searchResult) {
        // Goes through List.indexOf and so by equals, returning the first matching index, or -1
        // when the result is not in the list.
        return results.indexOf(searchResult);
    }

    public ArticleInfo getResult(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    @Override
    public int getPosition(Object item) {
        return findPosition((ArticleInfo) item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.smedia_item_list_popup_search_result_lib_2, parent, false);
        }
        try {
            TextView resultTitle = (TextView) convertView.findViewById(R.id.tv_search_result_title);
            TextView resultContent = (TextView) convertView.findViewById(R.id.tv_search_result_content);
            TextView resultTime = (TextView) convertView.findViewById(R.id.tv_search_result_time);

            ArticleInfo searchResult = (ArticleInfo) results.get(position);

            String title = searchResult.getTitle();
            // A null or empty title clears the field, since a recycled row would otherwise keep
            // another result's title.
            if (title != null && title.length() > 0) {
                resultTitle.setText(title);
            } else {
                resultTitle.setText("");
            }

            String author = searchResult.getAuthor() != null ? searchResult.getAuthor() : "";
            String path = searchResult.getPath() != null ? searchResult.getPath() : "";

            // Author and path are joined with no separator, and a missing part counts as empty;
            // for example, author "A" with no path gives "A". Line breaks become spaces so they do
            // not split the row's text.
            String content = author + path;
            if (content != null && content.length() > 0) {
                content = content.replace("\n", " ");
                resultContent.setText(content);
            } else {
                resultContent.setText("");
            }

        } catch (Exception e) {
            Log.e("Search", e.getMessage());
        }

        return convertView;
    }
}
