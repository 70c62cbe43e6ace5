/*
 * Builds a FAQ page from a JSON resource bundled in the app, parsed with Gson into question and
 * answer pairs. Each pair becomes an expandable item whose title and body are HTML rendered
 * through ListTagHandler, sized by screen density and the system font scale. When the view is
 * created it also sets the action bar title and up button.
 */
package com.sylavel.handset.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.sylavel.handset.R;
import com.sylavel.handset.network.Faqs;
import com.sylavel.handset.utils.ListTagHandler;
import com.sylavel.handset.view.ExpandableTextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class FaqFragment extends Fragment {

    public FaqFragment() {
    }

    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    /**
     * Returns null on any read or parse failure, which leaves the page empty.
     */
    private List<Faqs.FaqItem> loadFaq() {
        try (InputStream is = getResources().openRawResource(R.raw.faq);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            Gson gson = new Gson();
            Faqs.FaqList faqItem = gson.fromJson(reader, Faqs.FaqList.class);

            // An empty resource makes fromJson return null; the exception from this call is caught
            // below, so the method returns null then as well.
            return faqItem.getFaqs();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.root);
        List<Faqs.FaqItem> faqs = this.loadFaq();


        // A null list shows the layout with no items.
        if (faqs == null) {
            return view;
        } else {
            float xDpi = getContext().getResources().getDisplayMetrics().density;
            // The font scale defaults to 1 when the system setting is absent.
            float fontScale = Settings.System.getFloat(getActivity().getContentResolver(), Settings.System.FONT_SCALE, 1);

            for (Faqs.FaqItem faq : faqs) {
                View item = inflater.inflate(R.layout.view_faq_item, root, false);
                root.addView(item);

                ExpandableTextView expdnd = (ExpandableTextView) item.findViewById(R.id.item_expandable);
                // The question is wrapped in the ql and qi tags that ListTagHandler handles.
                expdnd.setTitle(Html.fromHtml("<ql><qi>" + faq.getQuestion() + "</qi></ql>", null, new ListTagHandler(xDpi, fontScale)));
                // An answer that already starts with an ai tag gets only the outer al wrapper; any
                // other answer is also wrapped in ai, so both shapes render the same way.
                if (faq.getAnswer().startsWith("<ai>")) {
                    expdnd.setText(Html.fromHtml("<al><br>" + faq.getAnswer() + "</al>", null, new ListTagHandler(xDpi, fontScale)));

                } else {
                    expdnd.setText(Html.fromHtml("<al><ai><br>" + faq.getAnswer() + "</ai></al>", null, new ListTagHandler(xDpi, fontScale)));

                }
            }

            return view;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is an AppCompatActivity with a support action bar; otherwise the cast
        // or the call below fails.
        final Activity activity = getActivity();
        ((AppCompatActivity) activity).getSupportActionBar().setTitle(getString(R.string.drawer_menu_faq));
        ((AppCompatActivity) activity).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
