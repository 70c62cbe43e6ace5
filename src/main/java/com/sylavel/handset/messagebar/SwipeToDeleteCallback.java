/*
 * Drives drag-to-reorder and swipe-to-delete for a RecyclerView, passing moves and dismissals to
 * an ItemTouchListener by adapter position. While a row is swiped, it fades the row, shifts it by
 * hand and paints a backing strip, red with a delete label when swiped toward the left. Holders
 * that implement SwipeViewHolder can opt out, and are told when a drag or swipe starts and ends.
 */
package com.sylavel.handset.messagebar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ItemTouchListener;

public class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
  /**
   * Text size, typeface and label are loaded on the first left swipe and cached for later frames.
   */
  private float textSize = 0;
  private Typeface typeface;
  private String deleteLabel;

  private final ItemTouchListener adapter;

  public SwipeToDeleteCallback(ItemTouchListener adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Returning 0 stops both dragging and swiping for this holder.
    if (viewHolder instanceof SwipeViewHolder &&
        ((SwipeViewHolder) viewHolder).isSwipeDisabled()) {
      return 0;
    }

    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      // Grid rows can be dragged in all four directions but not swiped; list rows drag up and down
      // and swipe toward start only.
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
          | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    } else {
      return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
    }
  }

  @Override
  public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
      View itemView = viewHolder.itemView;
      // Alpha falls linearly with distance: a 1000-pixel row swiped by -250 gives 0.75, reaching 0
      // at full width.
      float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
      viewHolder.itemView.setAlpha(alpha);
      // The super call is skipped for swipes, so the row is translated here.
      viewHolder.itemView.setTranslationX(dX);

      // draw the delete options backing rect
      Paint paint = new Paint();
      if (dX > 0) {
        paint.setARGB(255, 255, 255, 255);
        c.drawRect(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(), dX, viewHolder.itemView.getBottom(), paint);
      } else {
        paint.setARGB(255, 246, 0, 0);
        c.drawRect(viewHolder.itemView.getRight() + dX, viewHolder.itemView.getTop(), viewHolder.itemView.getRight(), viewHolder.itemView.getBottom(), paint);
        if(textSize == 0) {
          textSize = recyclerView.getResources().getDimension(R.dimen.mynews_list_item_text);
        }

        if(typeface == null) {
          typeface = Typeface.createFromAsset(recyclerView.getContext().getAssets(), "fonts/"+ recyclerView.getResources().getString(R.string.font_roboto_regular));
        }

        if(deleteLabel == null) {
          deleteLabel = recyclerView.getResources().getString(R.string.mynews_edit_delete);
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        Rect rectText = new Rect();
        textPaint.getTextBounds(deleteLabel, 0 , deleteLabel.length(), rectText);

        // The label ends 100 pixels inside the right edge, and its baseline sits half the text
        // height below the row's middle: with top 0, bottom 200 and text height 40 it is drawn at
        // y 120.
        c.drawText(deleteLabel, itemView.getRight() - rectText.width() - 100,

                itemView.getTop() + (itemView.getBottom() - itemView.getTop()) / 2
                        + rectText.height() / 2, textPaint);
      }
    } else {
      super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public boolean isItemViewSwipeEnabled() {
    return true;
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // Fires for any non-idle state, so holders hear about both drags and swipes.
    if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
      if (viewHolder instanceof SwipeViewHolder) {
        SwipeViewHolder delegate = (SwipeViewHolder) viewHolder;
        delegate.onViewSelected();
      }
    }

    super.onSelectedChanged(viewHolder, actionState);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return true;
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
    // Rows of different view types never swap places.
    if (from.getItemViewType() != to.getItemViewType()) {
      return false;
    }

    adapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
    return true;
  }

  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
    super.clearView(recyclerView, viewHolder);

    // Restores the opacity lowered during the swipe before the holder is told the gesture ended.
    viewHolder.itemView.setAlpha(1.0f);

    if (viewHolder instanceof SwipeViewHolder) {
      SwipeViewHolder delegate = (SwipeViewHolder) viewHolder;
      delegate.onViewCleared();
    }
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    adapter.onItemDismiss(viewHolder.getAdapterPosition());
  }

  public interface SwipeViewHolder {
    void onViewSelected();
    void onViewCleared();

    boolean isSwipeDisabled();
  }
}
