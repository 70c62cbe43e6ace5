// Stand-in for ScrollingPagerIndicator (ru.tinkoff.scrollingpagerindicator), which no registry
// serves: a plain view with one dot per page of a ViewPager, the current one filled.
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class ScrollingPagerIndicator extends TextView {
    private ViewPager pager;

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void attachToPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
        showDots();
    }

    /** attachToPager, under the name the cricket score row calls. */
    public void attachTo(ViewPager pager) {
        attachToPager(pager);
    }

    /** attachToPager, under its minified name. */
    public void a(ViewPager pager) {
        attachToPager(pager);
    }

    private void showDots() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < count; i++) {
            dots.append(i == pager.getCurrentItem() ? '\u25CF' : '\u25CB');
        }
        setText(dots);
    }
}
