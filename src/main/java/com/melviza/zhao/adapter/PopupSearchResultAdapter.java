/*
 * Fills each row of the search popup list from an ArticleInfo. The title comes from getTitle, the
 * content line from the category with its line breaks flattened, and the place line names the
 * page, prefixed by the article's summary when the result has an article. The keyword is only kept
 * for getKeyword and does not affect the rows, and the first constructor takes it from
 * MainPDFActivity's static getter.
 */
package com.melviza.zhao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvinor.library.R;
import com.dorvinor.library.activity.MainPDFActivity;
import com.dorvinor.library.model.ArticleInfo;

import java.util.List;

/**
 * Rows of the search popup: the article's headline, the start of its text, and its page (with the
 * issue's date when the result comes from the library).
 */
public class PopupSearchResultAdapter extends ArrayAdapter<ArticleInfo> {
    private final String keyword;

    public PopupSearchResultAdapter(Context context, List<ArticleInfo> results, MainPDFActivity reader) {
        this(context, results, MainPDFActivity.getSearchKeyword());
    }

    public PopupSearchResultAdapter(Context context, List<ArticleInfo> results, String keyword) {
        super(context, R.layout.smedia_item_list_popup_search_result_lib_2, results);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list passes one, and otherwise inflates the same layout
        // given to super.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.smedia_item_list_popup_search_result_lib_2, parent, false);
        }
        ArticleInfo result = getItem(position);
        // A null category gives empty content, and newlines become spaces, so "A\nB" shows as "A
        // B".
        String content = result.getCategory() == null ? "" : result.getCategory().replace("\n", " ");
        // A sort order of 12 gives "Page 12", and with an article whose summary is S it becomes
        // "S, Page 12".
        String where = "Page " + result.getSortOrder();
        if (result.getArticle() != null) {
            where = result.getArticle().getSummary() + ", " + where;
        }
        ((TextView) convertView.findViewById(R.id.tv_search_result_title)).setText(result.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_search_result_content)).setText(content);
        ((TextView) convertView.findViewById(R.id.tv_search_result_time)).setText(where);
        return convertView;
    }
}
