package com.sylavel.handset.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.handset.R;

/**
 * A match report: the match's title and picture over the article fragment it wraps. The match
 * (sport key, id, State of Origin or not) is kept in the arguments for the match views nested in
 * it; teamAResId and teamBResId are the two teams' flags, 0 while unknown.
 */
public class MatchArticleFragment extends Fragment {

    public int teamAResId;
    public int teamBResId;
    private Fragment articleFragment;

    /** For the article pager, which hands over the analytics events of the story. */
    public static MatchArticleFragment newInstance(String sportsKey, String matchId, Boolean isSoo, String title,
            String imageUrl, Object pageEvent, Object storyEvent, String contentType, Object linkParams,
            View bottomBar) {
        MatchArticleFragment fragment = new MatchArticleFragment();
        Bundle args = new Bundle();
        args.putString("sport", sportsKey);
        args.putString("match_id", matchId);
        args.putBoolean("is_soo", isSoo);
        args.putString("title", title);
        args.putString("image_url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /** The article fragment shown under the match header; set before the fragment is added. */
    public void setArticleFragment(Fragment articleFragment) {
        this.articleFragment = articleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_match_article, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.match_article_title)).setText(args.getString("title"));
        String imageUrl = args.getString("image_url");
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ((SimpleDraweeView) view.findViewById(R.id.match_article_image)).setImageURI(imageUrl);
        }
        if (savedInstanceState == null && articleFragment != null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.match_article_container, articleFragment)
                    .commit();
        }
    }
}
