/*
 * Shows a swipeable full-screen gallery of images, leaving out GIFs. createIntent must run before
 * the activity starts. It filters the caller's images into a static list shared with the activity
 * and its pager adapter, and stores the starting page adjusted for removed GIFs. onCreate builds
 * the pager over that list with a page indicator, and onDestroy drops the list once the last
 * instance finishes for good.
 */
package com.sylavel.api.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.api.article.fragment.GalleryImageFragment;
import com.sylavel.api.content.model.Image;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class GalleryActivity extends AppCompatActivity {

	private static int gifCount;

	/**
	 * Returns null when the image at startingPos is a GIF, after the shared list has already been
	 * replaced by an empty one. Otherwise, with formats [jpg, gif, png, gif, jpg] and startingPos
	 * 2, one GIF lies before the start, the list becomes [jpg, png, jpg] and the extra is 2 − 1 =
	 * 1, still the png. Format matching ignores case, and a null format counts as a non-GIF.
	 */
	public static Intent createIntent(Context context, List<Image> images, int startingPos) {
		Intent intent = new Intent(context, GalleryActivity.class);

		// the images are shared with the activity through a static list
		GalleryActivity.images = new ArrayList<>();
		// Reset on every call because the count is static and would otherwise carry over from an
		// earlier gallery.
		gifCount=0;
		if (images.get(startingPos).getFormat()!=null && "gif".equals(images.get(startingPos).getFormat().toLowerCase())) {
			return null;
		} else {
			for (int index = 0; index < images.size(); index++) {
				Image image = images.get(index);
				if(image.getFormat()!=null && "gif".equals(image.getFormat().toLowerCase())) {
					// only gifs before the selected image shift its position
					if (index < startingPos) {
						gifCount++;
					}
				} else {
					GalleryActivity.images.add(image);
				}
			}
		}
		intent.putExtra(EXTRA_SELECTED, startingPos - gifCount);
		return intent;
	}

	private final static String EXTRA_SELECTED = "extra_SELECTED";

	private ViewPager viewPager;
	private GalleryPagerAdapter pagerAdapter;
	private int selectedPosition;

	/**
	 * Counts live instances so the shared list is cleared only when the last one is destroyed for
	 * good, not when it is recreated for a configuration change.
	 */
	private static int instanceCount = 0;

	private static List<Image> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instanceCount++;

		setContentView(R.layout.activity_gallery);

		selectedPosition = getIntent().getIntExtra(EXTRA_SELECTED, 0);

		viewPager = (ViewPager) findViewById(R.id.galleryPager);
		pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
		ScrollingPagerIndicator pageIndicator = (ScrollingPagerIndicator) findViewById(R.id.pageIndicator);
		ImageView closeButton = (ImageView) findViewById(R.id.ImageButtonGalleryClose);
		closeButton.setColorFilter(getResources().getColor(android.R.color.white));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(selectedPosition);
		pageIndicator.attachToPager(viewPager);
		closeButton.setOnClickListener(this::onCloseClicked);
	}

	private void onCloseClicked(View v) {
		finish();
	}

	public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

		public GalleryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Image image = images.get(position);
			return GalleryImageFragment.newInstance(image.getLink(), image.getTitle());
		}

		@Override
		public int getCount() {
			// Treats a dropped list as empty, so the pager asks for no pages after onDestroy has
			// cleared it.
			return images == null ? 0 : images.size();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instanceCount--;

		if (images!=null && instanceCount==0 && !isChangingConfigurations()) {
			images.clear();
			images=null;
		}
	}
}
