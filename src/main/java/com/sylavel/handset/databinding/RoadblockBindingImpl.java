/*
 * Concrete binding for the roadblock layout. The constructor finds seventeen views, passes
 * fourteen to the base class, keeps the root frame and two call-to-action labels itself, then
 * invalidates everything. Two dirty bits drive executeBindings. Bit 0x1, set by setVisible,
 * updates only the badge's visibility. Bit 0x2, set by invalidateAll, also applies fonts to seven
 * text views. The usual sequence is construction, then setVisible or setVariable, then the
 * scheduled rebind.
 */
package com.sylavel.handset.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylavel.handset.R;
import com.sylavel.handset.fragment.matchcenter.ViewUtils;

public class RoadblockBindingImpl extends RoadblockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Reached only by binding tag, not by id, so they have no public field; the two labels still
     * get fonts on a full rebind.
     */
    @NonNull
    private final FrameLayout rootFrame;
    @NonNull
    private final TextView ctaLabel;
    @NonNull
    private final TextView ctaSubLabel;

    /**
     * Bit 0x1 means mVisible changed and 0x2 means a full rebind; the initial -1 marks everything
     * dirty until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageview_background, 8);
        sViewsWithIds.put(R.id.article_card, 9);
        sViewsWithIds.put(R.id.plus_icon, 10);
        sViewsWithIds.put(R.id.article_thumbnail, 11);
        sViewsWithIds.put(R.id.root_card_view, 12);
        sViewsWithIds.put(R.id.buttons_layout, 13);
        sViewsWithIds.put(R.id.scroll_view, 14);
        sViewsWithIds.put(R.id.plus_icon_big, 15);
        sViewsWithIds.put(R.id.call_us_layout, 16);
    }

    public RoadblockBindingImpl( DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: indices 0 to 7 are views found by binding tag, 8 to 16 are those listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private RoadblockBindingImpl( DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (CardView) bindings[9],
                (SimpleDraweeView) bindings[11],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[13],
                (LinearLayout) bindings[16],
                (ImageView) bindings[8],
                (ImageView) bindings[10],
                (ImageView) bindings[15],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (CardView) bindings[12],
                (ScrollView) bindings[14]);
        // Each view found by tag has its tag cleared once captured; setRootTag then ties this
        // binding to the root.
        this.badge.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.ctaLabel = (TextView) bindings[6];
        this.ctaLabel.setTag(null);
        this.ctaSubLabel = (TextView) bindings[7];
        this.ctaSubLabel.setTag(null);
        this.primaryLabel.setTag(null);
        this.secondaryLabel.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit, so the next executeBindings reapplies fonts and the badge
            // visibility.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId,  Object variable) {
        boolean variableSet = true;
        // Id 15 is the visible variable, and its value must be a non-null Boolean for the cast to
        // unbox; any other id returns false.
        if (15 == variableId) {
            setVisible((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVisible( boolean Visible) {
        this.mVisible = Visible;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The value and dirty bit are both set before notifying and requesting the rebind, so the
        // pending executeBindings sees the new value.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies give one consistent value for the whole pass.
        boolean visible = mVisible;
        int visibilityVisible = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if ((dirtyFlags & 0x3L) != 0) {
                // Bits 0x4 and 0x8 only record the branch taken in this local copy; nothing below
                // reads them.
                dirtyFlags |= (visible) ? 0x8L : 0x4L;
            }
            // A true value hides the badge.
            visibilityVisible = (visible) ? View.GONE : 0;
        }
        // Fonts are applied only on a full rebind, such as the one after construction; setVisible
        // alone leaves flags at 0x1 and skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewUtils.setFont(this.badge, this.badge.getResources().getString(R.string.font_roboto_regular));
            ViewUtils.setFont(this.ctaLabel, this.ctaLabel.getResources().getString(R.string.font_roboto_condensed_bold));
            ViewUtils.setFont(this.ctaSubLabel, this.ctaSubLabel.getResources().getString(R.string.font_roboto_regular));
            ViewUtils.setFont(this.primaryLabel, this.primaryLabel.getResources().getString(R.string.font_roboto_condensed_bold));
            ViewUtils.setFont(this.secondaryLabel, this.secondaryLabel.getResources().getString(R.string.font_roboto_regular));
            ViewUtils.setFont(this.subtitle, this.subtitle.getResources().getString(R.string.font_roboto_medium));
            ViewUtils.setFont(this.title, this.title.getResources().getString(R.string.font_roboto_condensed_bold));
        }
        // Runs for either bit. For example, setVisible(true) sets 0x1, 0x1 & 0x3 is nonzero, and
        // the badge becomes GONE; false gives 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.badge.setVisibility(visibilityVisible);
        }
    }
}
