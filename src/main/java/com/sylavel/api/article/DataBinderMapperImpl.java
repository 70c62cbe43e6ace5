/*
 * Creates the generated data-binding object for a view inflated from one of three layouts. A
 * layout resource ID is first mapped to a local number in a static table. In the single-view case,
 * that number picks the binding class once the view's tag confirms the expected layout. The
 * multi-view variant returns null for every layout after its tag check. collectDependencies hands
 * the library's base adapters mapper to the framework alongside this one.
 */
package com.sylavel.api.article;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sylavel.api.article.layout.SectionItemMynewsBindingImpl;
import com.sylavel.api.article.layout.WeatherFragmentBindingImpl;
import com.sylavel.api.article.layout.ViewWeatherDayBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	/**
	 * Keys are layout resource IDs and values are the local numbers 1 to 3 that the switch uses;
	 * the initial capacity of 3 matches the entry count.
	 */
	private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

	static {
		LAYOUT_IDS.put(R.layout.section_item_mynews, 1);
		LAYOUT_IDS.put(R.layout.view_weather, 2);
		LAYOUT_IDS.put(R.layout.view_weather_day, 3);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
		// SparseIntArray.get returns 0 for a missing key, so any layout not in the table skips the
		// checks and falls through to null.
		int localizedLayoutId = LAYOUT_IDS.get(layoutId);
		if (localizedLayoutId > 0) {
			final Object tag = view.getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch (localizedLayoutId) {
				case 1: {
					// The expected tag has the form layout/<name>_0; a view with any other tag
					// fails with IllegalArgumentException rather than returning null.
					if ("layout/section_item_mynews_0".equals(tag)) {
						return new SectionItemMynewsBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for section_item_mynews is invalid. Received: " + tag);
				}
				case 2: {
					if ("layout/view_weather_0".equals(tag)) {
						return new WeatherFragmentBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_weather is invalid. Received: " + tag);
				}
				case 3: {
					if ("layout/view_weather_day_0".equals(tag)) {
						return new ViewWeatherDayBindingImpl(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for view_weather_day is invalid. Received: " + tag);
				}
			}
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
		if (views == null || views.length == 0) {
			return null;
		}
		int localizedLayoutId = LAYOUT_IDS.get(layoutId);
		if (localizedLayoutId > 0) {
			final Object tag = views[0].getTag();
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
		}
		return null;
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}
}
