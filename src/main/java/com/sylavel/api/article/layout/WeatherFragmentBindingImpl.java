/*
 * Concrete binding for the weather screen that fills a sixteen-slot bindings array, including six
 * included view_weather_day layouts, and coordinates those child bindings. Each child has a local
 * field id from 0 to 5 and a dirty bit from 0x1 to 0x20, and 0x40 marks a full invalidation.
 * invalidateAll, setLifecycleOwner, executeBindings and hasPendingBindings each fan out to all six
 * children, so the children refresh and report along with the parent. Its own pass sets no view
 * values.
 */
package com.sylavel.api.article.layout;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.sylavel.api.article.R;
import com.sylavel.api.article.ViewType;

public class WeatherFragmentBindingImpl extends WeatherFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The count 16 matches the bindings array. setIncludes(1, ...) places the six includes
        // inside the view at slot 1, puts their bindings in slots 2 to 7, and inflates each from
        // view_weather_day.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1
                , new String[]{"view_weather_day", "view_weather_day", "view_weather_day", "view_weather_day", "view_weather_day", "view_weather_day"}
                , new int[]{2, 3, 4, 5, 6, 7}
                , new int[]{R.layout.view_weather_day, R.layout.view_weather_day, R.layout.view_weather_day, R.layout.view_weather_day, R.layout.view_weather_day, R.layout.view_weather_day});
        sViewsWithIds = new SparseIntArray();
        // Views looked up by id fill slots 8 to 15. Slots 0 and 1 are the outer layouts, and slots
        // 2 to 7 are the included children.
        sViewsWithIds.put(R.id.today, 8);
        sViewsWithIds.put(R.id.location, 9);
        sViewsWithIds.put(R.id.weather_desc, 10);
        sViewsWithIds.put(R.id.weather_icon_img, 11);
        sViewsWithIds.put(R.id.temperature, 12);
        sViewsWithIds.put(R.id.degree_sign, 13);
        sViewsWithIds.put(R.id.high_temp, 14);
        sViewsWithIds.put(R.id.low_temp, 15);
    }

    // views
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public WeatherFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 16 is 2 layouts, 6 day children and 8 id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private WeatherFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
        // A localFieldCount of 6 gives one observed field per day child, matching cases 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
                , (TextView) bindings[13]
                , (TextView) bindings[14]
                , (TextView) bindings[9]
                , (TextView) bindings[15]
                , (ViewWeatherDayBinding) bindings[2]
                , (ViewWeatherDayBinding) bindings[3]
                , (ViewWeatherDayBinding) bindings[4]
                , (ViewWeatherDayBinding) bindings[5]
                , (ViewWeatherDayBinding) bindings[6]
                , (ViewWeatherDayBinding) bindings[7]
                , (TextView) bindings[12]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[10]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[0]
        );
        // Slot 1 is the layout that setIncludes names as the parent of the day cells, while slot 0
        // was passed up as container.
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, because it calls invalidateAll on each child.
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Each child gets the same owner as the parent, so the parent and all six cells share one
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.dayOne.setLifecycleOwner(lifecycleOwner);
        this.dayTwo.setLifecycleOwner(lifecycleOwner);
        this.dayThree.setLifecycleOwner(lifecycleOwner);
        this.dayFour.setLifecycleOwner(lifecycleOwner);
        this.dayFive.setLifecycleOwner(lifecycleOwner);
        this.daySix.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids follow the child order, for example id 3 is dayFour. An id outside 0 to 5
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeDayOne((ViewWeatherDayBinding) object, fieldId);
            case 1:
                return onChangeDayTwo((ViewWeatherDayBinding) object, fieldId);
            case 2:
                return onChangeDayThree((ViewWeatherDayBinding) object, fieldId);
            case 3:
                return onChangeDayFour((ViewWeatherDayBinding) object, fieldId);
            case 4:
                return onChangeDayFive((ViewWeatherDayBinding) object, fieldId);
            case 5:
                return onChangeDaySix((ViewWeatherDayBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDayOne(ViewWeatherDayBinding DayOne, int fieldId) {
        // Only ViewType.TYPE_DEFAULT counts as a change. It sets this child's bit and returns
        // true. Any other field id returns false and sets no bit. The other five handlers follow
        // the same rule with their own bits.
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayTwo(ViewWeatherDayBinding DayTwo, int fieldId) {
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayThree(ViewWeatherDayBinding DayThree, int fieldId) {
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayFour(ViewWeatherDayBinding DayFour, int fieldId) {
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDayFive(ViewWeatherDayBinding DayFive, int fieldId) {
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDaySix(ViewWeatherDayBinding DaySix, int fieldId) {
        if (fieldId == ViewType.TYPE_DEFAULT) {
            synchronized (this) {
                // The last child's bit is 0x20, one below the 0x40 used for full invalidation, so
                // the seven flags do not overlap.
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The bits are taken and cleared but not otherwise tested, so every pass executes all
            // six children.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The children execute in forecast order after the parent's bits are cleared.
        ViewDataBinding.executeBindingsOn(dayOne);
        ViewDataBinding.executeBindingsOn(dayTwo);
        ViewDataBinding.executeBindingsOn(dayThree);
        ViewDataBinding.executeBindingsOn(dayFour);
        ViewDataBinding.executeBindingsOn(dayFive);
        ViewDataBinding.executeBindingsOn(daySix);
    }

    /* flag mapping
        flag 0 (0x1L): dayOne
        flag 1 (0x2L): dayTwo
        flag 2 (0x4L): dayThree
        flag 3 (0x8L): dayFour
        flag 4 (0x10L): dayFive
        flag 5 (0x20L): daySix
        flag 6 (0x40L): null
    flag mapping end*/
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 0x40 and drops any child bits that were set, because each child is
            // invalidated next.
            mDirtyFlags = 0x40L;
        }
        this.dayOne.invalidateAll();
        this.dayTwo.invalidateAll();
        this.dayThree.invalidateAll();
        this.dayFour.invalidateAll();
        this.dayFive.invalidateAll();
        this.daySix.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks the parent's own bits first, then each child in order, and returns true at
            // the first one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (dayOne.hasPendingBindings()) {
            return true;
        }
        if (dayTwo.hasPendingBindings()) {
            return true;
        }
        if (dayThree.hasPendingBindings()) {
            return true;
        }
        if (dayFour.hasPendingBindings()) {
            return true;
        }
        if (dayFive.hasPendingBindings()) {
            return true;
        }
        if (daySix.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
