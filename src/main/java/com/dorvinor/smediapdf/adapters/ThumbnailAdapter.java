/*
 * Shows a strip of page thumbnails, each row decoding its image from the file path in the item's
 * name and labelled with the item's count, and masks the rows of the current page. In two-page
 * mode rows pair up into spreads through padding and spacers, and setCurrentPage turns a spread
 * index into a row index before redrawing.
 */
package com.dorvinor.smediapdf.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.artifex.mupdf.android.SmediaMuPDFCore;
import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.customviews.RobotoTextView;
import com.dorvinor.smediapdf.model.SearchTerm;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<SearchTerm> {

    private List<SearchTerm> pages;
    /**
     * A row index, not a spread index; getView compares it with each position to place the mask.
     */
    private int currentPage = 0;
    private SmediaMuPDFCore core;

    public ThumbnailAdapter(Context context, List<SearchTerm> objects, SmediaMuPDFCore core) {
        super(context, R.layout.smedia_list_item_thumbnailnew_2, objects);
        this.pages = objects;
        this.core = core;
    }

    public void setCurrentPage(int currentPage) {
        if (core.getDisplayPages() == 1) {
            this.currentPage = currentPage;
        } else {
            // Two-page mode maps spread n to row 2n - 1; for example, spread 3 becomes row 5.
            this.currentPage = currentPage * 2 - 1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type; getView resets the GONE state, spacers and padding of a
        // recycled view so they do not leak to other rows.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.smedia_list_item_thumbnailnew_2, parent, false);
        }

        RobotoTextView pageNumberView = convertView.findViewById(R.id.tv_page_thumbnail_num);
        pageNumberView.setText(String.valueOf(pages.get(position).getCount()));

        ImageView pageThumbnailView = convertView.findViewById(R.id.img_page_thumbnail);

        View mask = convertView.findViewById(R.id.mask);

        View middlePaddingLeftView = convertView.findViewById(R.id.left);
        View middlePaddingRightView = convertView.findViewById(R.id.right);

        convertView.setVisibility(View.VISIBLE);
        middlePaddingLeftView.setVisibility(View.VISIBLE);
        middlePaddingRightView.setVisibility(View.VISIBLE);

        // The image is decoded from its file on every bind, on the calling thread, with no caching
        // here.
        pageThumbnailView.setImageBitmap(BitmapFactory.decodeFile(pages.get(position).getName()));

        // In two-page mode, odd rows get 14 padding on the right and lose the left spacer, and
        // even rows get 14 on the left and lose the right spacer; row 1 and the last row keep the
        // spacer they would otherwise lose.
        if (core.getDisplayPages() == 2) {
            if (position % 2 != 0) {
                convertView.setPadding(0, 0, 14, 0);
                middlePaddingLeftView.setVisibility(View.GONE);
            } else {
                convertView.setPadding(14, 0, 0, 0);
                middlePaddingRightView.setVisibility(View.GONE);
            }
            // keep the outer padding for position 1 and for the last page of the list
            if (position == 1) {
                middlePaddingLeftView.setVisibility(View.VISIBLE);
            }
            if (position == pages.size() - 1) {
                middlePaddingRightView.setVisibility(View.VISIBLE);
            }
        } else {
            convertView.setPadding(0, 0, 0, 0);
            middlePaddingLeftView.setVisibility(View.VISIBLE);
            middlePaddingRightView.setVisibility(View.VISIBLE);
        }

        // Rows whose count is 0 stay in the list but are hidden.
        if (pages.get(position).getCount() == 0) {
            convertView.setVisibility(View.GONE);
        }

        // Besides the current row, two-page mode also masks its partner: if row 5 (odd) is
        // current, row 4 is masked too, and if row 4 (even) is current, row 5 is masked too.
        if (position == currentPage) {
            mask.setVisibility(View.VISIBLE);
        } else {
            if (position == currentPage - 1 && currentPage % 2 != 0 && core.getDisplayPages() == 2) {
                mask.setVisibility(View.VISIBLE);
            } else if (position == currentPage + 1 && currentPage % 2 == 0 && core.getDisplayPages() == 2) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
