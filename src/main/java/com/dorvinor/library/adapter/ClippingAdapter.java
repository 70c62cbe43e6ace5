/*
 * Shows saved clippings in a list: a thumbnail loaded from the clipping's file path, a title from
 * its note, and content from its label. In selection mode, a tap toggles the clipping in
 * selectedItems and tells the selection listener. Otherwise a tap hands the position to the page
 * listener, and a long press opens a delete area on that row. Tapping the delete area removes the
 * clipping from the clipping database and from the list. Each mode setter calls
 * notifyDataSetChanged, so getView rebuilds every visible row under the new flags.
 */
package com.dorvinor.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrinex.makunatlib.util.GeorgiaTextView;
import com.lanrinex.makunatlib.util.RobotoTextView;
import com.melviza.zhao.db.ClippingDatabaseHelper;
import com.dorvinor.library.R;
import com.dorvinor.library.SmediaReader;
import com.dorvinor.library.model.PageInfo;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClippingAdapter extends ArrayAdapter<PageInfo>
{
  private List<PageInfo>    clippings;
  private boolean           selectionMode;
  private SmediaReader      reader;
  /**
   * deleteMode and selectedPosition together pick the single row whose delete area is visible.
   */
  private boolean           deleteMode = false;
  private int               selectedPosition = 0;
  /**
   * Reassigned on every getView call, so this holds the delete area of the row bound most
   * recently.
   */
  private LinearLayout      deleteArea;
  private OnPageSelectedListener  pageListener;

  /**
   * Membership is tested with contains and remove, so selection follows PageInfo equality rather
   * than row positions.
   */
  private List<PageInfo>        selectedItems = new ArrayList<>();
  private OnSelectionChangedListener   selectionListener;

  public ClippingAdapter(Context context, List<PageInfo> data)
  {
    super(context, R.layout.smedia_list_item_clipping, data);
    clippings = data;
    // The context must be a SmediaReader; any other context makes this cast throw a
    // ClassCastException.
    reader    = (SmediaReader) context;
  }

  public List<PageInfo> getSelectedItems()
  {
    return selectedItems;
  }

  public void setPageListener(OnPageSelectedListener listener)
  {
    pageListener = listener;
  }

  public void setSelectionListener(OnSelectionChangedListener listener)
  {
    selectionListener = listener;
  }

  /**
   * The old selection is dropped because it refers to items of the replaced list.
   */
  public void setClippings(List<PageInfo> newClippings)
  {
    selectedItems.clear();
    clippings = newClippings;
    notifyDataSetChanged();
  }

  /**
   * The count and items come from the clippings field, not ArrayAdapter's own list, so a list
   * passed to setClippings takes effect here.
   */
  @Override
  public int getCount()
  {
    return clippings.size();
  }

  @Override
  public PageInfo getItem(int position)
  {
    return clippings.get(position);
  }

  public void setSelectionMode(boolean enable)
  {
    selectionMode = enable;
    notifyDataSetChanged();
  }

  public void enableDeleteAt(boolean enable, int position)
  {
    deleteMode = enable;
    selectedPosition = position;
    notifyDataSetChanged();
  }

  /**
   * No redraw is triggered here; the tick icons catch up on the next getView.
   */
  public void clearSelection()
  {
    selectedItems.clear();
  }

  public void setDeleteMode(boolean enable)
  {
    deleteMode = enable;
    notifyDataSetChanged();
  }

  public boolean isSelectionMode()
  {
    return selectionMode;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      convertView   = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.smedia_list_item_clipping, parent, false);
    }

    ImageView                 thumbnail     = (ImageView) convertView.findViewById(R.id.clipping_thumb);
    RobotoTextView            title         = (RobotoTextView) convertView.findViewById(R.id.clipping_title);
    GeorgiaTextView           content       = (GeorgiaTextView) convertView.findViewById(R.id.clipping_content);
    deleteArea    = (LinearLayout) convertView.findViewById(R.id.delete_area);
    final ImageView           selectedIcon  = (ImageView) convertView.findViewById(R.id.selected_clipping);
    selectedIcon.setTag(position);


    String path = clippings.get(position).getUrl();

    Picasso.with(getContext())
     .load(new File(path))
     .into(thumbnail);

    // The note and label must be non-null, since trim is called on each of them.
    title.setText(clippings.get(position).getNote().trim());
    content.setText(clippings.get(position).getLabel().trim());

    // Rows are recycled, so the icon is always set from whether this clipping is selected.
    // Otherwise a reused row could still show the blue tick.
    selectedIcon.setImageResource(selectedItems.contains(clippings.get(position)) ? R.drawable.blue_tick_box : R.drawable.tick_box);

    if (selectionMode)
    {
      selectedIcon.setVisibility(View.VISIBLE);
      // Selection mode removes the long press and hides the delete area, so no deletion can start
      // while items are being picked.
      convertView.setOnLongClickListener(null);
      deleteArea.setVisibility(View.GONE);

      convertView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // The icon is updated directly rather than through notifyDataSetChanged, so only this
          // row changes.
          if (selectedItems.contains(clippings.get(position)))
          {
            selectedItems.remove(clippings.get(position));
            selectedIcon.setImageResource(R.drawable.tick_box);
          }else
          {
            selectedItems.add(clippings.get(position));
            selectedIcon.setImageResource(R.drawable.blue_tick_box);
          }

          if (selectionListener != null)
            selectionListener.onSelectionChanged();
        }
      });
    }else
    {
      convertView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // A normal tap first closes any open delete area, then reports the position.
          setDeleteMode(false);
          if (pageListener != null)
            pageListener.onPageSelected(position);
        }
      });

      // A long press reveals the delete area for this row
      convertView.setOnLongClickListener(new View.OnLongClickListener()
      {
        @Override
        public boolean onLongClick(View v)
        {
          // The row's position is stored and the list redrawn. For example, a long press on row 2
          // sets selectedPosition to 2, and the rebuild shows the delete area only on row 2.
          enableDeleteAt(true, position);
          return true;
        }
      });

      if (deleteMode && selectedPosition == position)
      {
        deleteArea.setVisibility(View.VISIBLE);
        deleteArea.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            // Deletes from the clipping database first, then removes the entry at the position
            // captured when the row was bound. setDeleteMode(false) then hides the area and
            // redraws the list without it.
            ClippingDatabaseHelper.getInstance(getContext()).deleteClipping(clippings.get(position));
            clippings.remove(position);
            setDeleteMode(false);
            clippings.size();
          }
        });
      }
      else {
        deleteArea.setVisibility(View.GONE);
      }

      selectedIcon.setVisibility(View.GONE);
    }

    return convertView;
  }

  /**
   * Receives the list position of a clipping tapped outside selection mode.
   */
  public interface OnPageSelectedListener
  {
    void onPageSelected(int position);
  }

  /**
   * Called after every toggle in selection mode; callers read the current picks from
   * getSelectedItems.
   */
  public interface OnSelectionChangedListener
  {
    void onSelectionChanged();
  }
}
