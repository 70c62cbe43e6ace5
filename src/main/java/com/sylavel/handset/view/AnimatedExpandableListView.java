package com.sylavel.handset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose groups open and close by growing or shrinking their children's height.
 * Adapters give their child rows through getRealChildView and getRealChildrenCount.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 250;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean expandGroupAnimated(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                animateChildren(groupPosition, true);
                return true;
            }
        });
        return expanded;
    }

    public boolean collapseGroupAnimated(int groupPosition) {
        // The rows shrink first; the group closes when they are gone.
        if (!animateChildren(groupPosition, false)) {
            return collapseGroup(groupPosition);
        }
        return true;
    }

    /**
     * Grows or shrinks the visible child rows of the group. Returns false when none is on screen.
     */
    private boolean animateChildren(final int groupPosition, final boolean expand) {
        boolean any = false;
        for (int i = 0; i < getChildCount(); i++) {
            long position = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(position) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(position) == groupPosition) {
                final View child = getChildAt(i);
                final int height = child.getHeight();
                final int layoutHeight = child.getLayoutParams().height;
                final boolean last = !expand && !any;
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float time, Transformation t) {
                        ViewGroup.LayoutParams params = child.getLayoutParams();
                        params.height = (int) (height * (expand ? time : 1 - time));
                        child.setLayoutParams(params);
                    }
                };
                animation.setDuration(ANIMATION_DURATION);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        // The row gets its own height back before the list reuses it.
                        ViewGroup.LayoutParams params = child.getLayoutParams();
                        params.height = layoutHeight;
                        child.setLayoutParams(params);
                        if (last) {
                            collapseGroup(groupPosition);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                child.startAnimation(animation);
                any = true;
            }
        }
        return any;
    }

    /**
     * A group row shown while its children animate; adapters don't reuse it for their own rows.
     */
    public static class AnimatedGroupView extends View {
        public AnimatedGroupView(Context context) {
            super(context);
        }
    }

    /**
     * Hands the list its child rows through getRealChildView and getRealChildrenCount.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        /**
         * Child type 0 is the AnimatedGroupView's, so real child rows come as type 1 and never share
         * recycled views with a group type of getGroupTypeCount() (AddTopicsAdapter's topic rows).
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return 1;
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }
    }
}
