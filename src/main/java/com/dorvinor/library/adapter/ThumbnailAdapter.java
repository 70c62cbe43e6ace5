/*
 * Lists page thumbnails, each decoded from its item's file and labelled with its page number, and
 * masks the selected page. In two-page display mode, rows pair into spreads: odd positions are
 * padded on the right and hide their left edge, while even positions are padded on the left and
 * hide their right edge. The mask then covers both pages of the selected spread. setSelectedPage
 * converts a spread index to a page index and redraws the list.
 */
package com.dorvinor.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.lanrinex.makunatlib.util.RobotoTextView;
import com.dorvinor.library.R;
import com.dorvinor.library.activity.MainPDFActivity.ThumbnailItem;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<ThumbnailItem>
{
  private MuPDFCore           core;
  private List<ThumbnailItem>     pages;
  /**
   * Starts at 0, which is even, so in two-page mode rows 0 and 1 are both masked until
   * setSelectedPage is called.
   */
  private int selectedPage = 0;


  public ThumbnailAdapter(Context context, List<ThumbnailItem> data, MuPDFCore core)
  {
    super(context, R.layout.smedia_list_item_thumbnail, data);
    pages = data;
    this.core = core;
  }

  // In two-page mode the given spread index is turned into a page index
  public void setSelectedPage(int page)
  {
    // In two-page mode, spread 2 becomes page 3, the left page of that spread.
    if (core.getDisplayPages() == 1)
    {
      selectedPage  = page;
    }else
    {
      selectedPage  = page * 2 - 1;
    }

    notifyDataSetChanged();
  }

  /**
   * With one view type per position and a type count equal to the list size, a row view is reused
   * only for the same position.
   */
  @Override
  public int getItemViewType(int position)
  {

    return position;
  }

  @Override
  public int getViewTypeCount()
  {
    return pages.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView   = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.smedia_list_item_thumbnail, parent, false);
    }

    RobotoTextView    pageNum = (RobotoTextView) convertView.findViewById(R.id.tv_page_thumbnail_num);
    ImageView               pageImage = (ImageView) convertView.findViewById(R.id.img_page_thumbnail);
    View                    mask      = convertView.findViewById(R.id.mask);
    View                    left      = convertView.findViewById(R.id.left);
    View                    right     = convertView.findViewById(R.id.right);

    pageNum.setText(String.valueOf(pages.get(position).getPageNum()));

    // The bitmap is decoded from its file on every getView call for this row.
    Bitmap pageBitmap = BitmapFactory.decodeFile(pages.get(position).getPath());
    pageImage.setImageBitmap(pageBitmap);

    if (core.getDisplayPages() == 2)
    {
      // Example: position 3 gets 14 pixels of right padding and loses its left edge, and position
      // 4 gets left padding and loses its right edge, so the two sit together as one spread.
      if (position % 2 != 0)
      {
        convertView.setPadding(0, 0, 14, 0);
        left.setVisibility(View.GONE);
      }else
      {
        convertView.setPadding(14, 0, 0, 0);
        right.setVisibility(View.GONE);
      }

      // Position 1 keeps its left edge and the last position keeps its right edge, so the outer
      // edges of the strip stay visible.
      if (position == 1) left.setVisibility(View.VISIBLE);
      if (position == pages.size() - 1) right.setVisibility(View.VISIBLE);

    }else {
      convertView.setPadding(0, 0, 0, 0);
      left.setVisibility(View.VISIBLE);
      right.setVisibility(View.VISIBLE);
    }

    // A page number of 0 hides the row.
    if (pages.get(position).getPageNum() == 0) {
      convertView.setVisibility(View.GONE);
    }

    // In two-page mode, selectedPage 3 masks rows 3 and 2 (odd, so the row before), and
    // selectedPage 0 masks rows 0 and 1 (even, so the row after).
    if (position == selectedPage)
    {
      mask.setVisibility(View.VISIBLE);
    }else
    if (position == selectedPage - 1 && selectedPage % 2 != 0 && core.getDisplayPages() == 2)
    {
      mask.setVisibility(View.VISIBLE);
    }else
    if (position == selectedPage + 1 && selectedPage % 2 == 0 && core.getDisplayPages() == 2)
    {
      mask.setVisibility(View.VISIBLE);
    }


    else {
      mask.setVisibility(View.INVISIBLE);
    }

    return convertView;
  }

}
