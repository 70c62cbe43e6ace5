// Stand-in for PageIndicator (com.chahinem.pageindicator), which no registry serves: a plain view
// with one dot per item of a paging RecyclerView (or page of a ViewPager), the current one filled.
package com.chahinem.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws the dots as text characters. The filled dot marks the first visible item, or the current
 * page of a ViewPager. A negative position, such as the one given when nothing is visible, fills
 * the first dot.
 */
public class PageIndicator extends TextView {
    private RecyclerView recyclerView;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                showDots();
            }
        });
        showDots();
    }

    public void attachTo(ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), position);
            }
        });
        showDots(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), pager.getCurrentItem());
    }

    private void showDots() {
        int count = recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
        int current = recyclerView.getLayoutManager() instanceof LinearLayoutManager
                ? ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() : 0;
        showDots(count, current);
    }

    private void showDots(int count, int current) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == Math.max(current, 0) ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
