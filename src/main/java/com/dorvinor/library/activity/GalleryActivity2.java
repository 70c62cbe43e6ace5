/*
 * Shows a swipeable full-screen gallery of the images that belong to a title passed in the
 * launching intent. onCreate fills two lists, file paths and captions, from the page database and
 * picks the start page from the named image. It then waits for the pager's first layout to record
 * its pixel size. Only after that does a background task build the adapter and hand it to the
 * pager on the UI thread. The adapter decodes each page's bitmap downsampled to fit that recorded
 * size, and a page-change listener keeps the caption in step with the visible page.
 */
package com.dorvinor.library.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvinor.library.R;
import com.dorvinor.library.media.PageDatabase;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity2 extends FragmentActivity {
    private PicPagerAdapter adapter;
    /**
     * Position in imagePaths of the page shown first; stays 0 when the named image is not found.
     */
    protected int currentIndex = 0;
    protected GalleryActivity2 gallery;
    /**
     * Filled together with captions; the page listener reads captions at the pager position, so
     * both lists are used index for index.
     */
    protected List<String> imagePaths;
    protected List<String> captions;
    private ViewPager viewPager;
    /**
     * Makes the layout listener record the size and start the load task only once; an AsyncTask
     * can be executed a single time, and a second execute would throw.
     */
    private boolean sizeMeasured = false;
    protected TextView captionView;

    // Largest power of two that keeps both halved dimensions above the requested size
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Example: a 4000x3000 image for a 1000x800 pager gives halves of 2000x1500; at 1,
            // 1500 > 800 and 2000 > 1000, so the size doubles to 2; at 2, 750 is not above 800, so
            // 2 is returned.
            while (halfHeight / inSampleSize > reqHeight) {
                if (halfWidth / inSampleSize <= reqWidth) {
                    break;
                }
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.gallery = this;
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smedia_activity_gallery);

        Intent input = getIntent();
        String title = input.getStringExtra("PIC_TITLE");
        String imageName = input.getStringExtra("PIC_NAME");
        this.viewPager = (ViewPager) findViewById(R.id.pager_gallery);
        // Without a title there is nothing to look up, so the activity closes, and the return
        // stops the rest of setup from running.
        if (title == null) {
            finish();
            return;
        }
        this.imagePaths = new ArrayList<String>();
        this.captions = new ArrayList<String>();
        PageDatabase db = PageDatabase.getInstance();
        db.collectGalleryImages(title, this.imagePaths, this.captions);
        // indexOf compares strings exactly, so this directory-plus-name path must equal a stored
        // entry; otherwise the gallery opens at the first image.
        String imagePath = db.getGalleryDir() + imageName;
        if (imagePath != null) {
            this.currentIndex = this.imagePaths.indexOf(imagePath);
            if (this.currentIndex < 0) {
                this.currentIndex = 0;
            }
        }
        ((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GalleryActivity2.this.finish();
            }
        });

        captionView = findViewById(R.id.tv_pic_caption);
        if (!captions.isEmpty()) {
            captionView.setText(captions.get(0));
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Captions are read by pager position, which follows the order of imagePaths.
                captionView.setText(captions.get(position));
            }
        });
        // The adapter is created once the pager size is known, so images can be sampled to fit
        final AsyncTask loadTask = new AsyncTask() {
            protected Void buildAdapter(Void... voidArr) {
                GalleryActivity2 galleryActivity2 = GalleryActivity2.this;
                GalleryActivity2 galleryActivity22 = GalleryActivity2.this;
                // A null view list makes the adapter page through imagePaths.
                galleryActivity2.adapter = galleryActivity22.new PicPagerAdapter(null);
                return null;
            }

            protected void applyAdapter(Void result) {
                GalleryActivity2.this.viewPager.setAdapter(GalleryActivity2.this.adapter);
                // Runs after setAdapter, because the pager can only move to currentIndex once it
                // has pages.
                GalleryActivity2.this.viewPager.setCurrentItem(GalleryActivity2.this.currentIndex);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return buildAdapter((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                applyAdapter((Void) result);
            }
        };
        // The pager reports width and height of 0 until it is laid out. The first global layout
        // supplies the real size that calculateInSampleSize needs.
        this.viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (!GalleryActivity2.this.sizeMeasured) {
                    GalleryActivity2.this.viewWidth = GalleryActivity2.this.viewPager.getWidth();
                    GalleryActivity2.this.viewHeight = GalleryActivity2.this.viewPager.getHeight();
                    loadTask.execute(new Void[0]);
                    GalleryActivity2.this.sizeMeasured = true;
                }
            }
        });
    }

    /**
     * Pager size in pixels, read by instantiateItem when sampling; both stay 0 until the first
     * layout.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Builds one ImageView per page on demand and returns that view itself as the page's key
     * object.
     */
    public class PicPagerAdapter extends PagerAdapter {
        private List<View> customViews;

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return super.getPageTitle(pos);
        }

        public PicPagerAdapter(List<View> customViews) {
            this.customViews = customViews;
        }

        @Override
        public int getCount() {
            // A non-null list only changes the page count; pages are still decoded from
            // imagePaths.
            if (this.customViews != null) {
                return this.customViews.size();
            }
            return imagePaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(gallery);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels, so
            // the sample size is known before the real decode.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePaths.get(position), option);
            option.inSampleSize = GalleryActivity2.calculateInSampleSize(option, GalleryActivity2.this.viewWidth, GalleryActivity2.this.viewHeight);
            option.inJustDecodeBounds = false;
            Bitmap cover = BitmapFactory.decodeFile(imagePaths.get(position), option);
            option.inPreferredConfig = Bitmap.Config.ALPHA_8;
            image.setImageBitmap(cover);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image, 0);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Called when a page leaves the pager's kept range; removing the view lets its bitmap
            // be released.
            View view = (View) object;
            container.removeView(view);
            view.destroyDrawingCache();
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // instantiateItem returns the view, so an identity check matches a page to its view.
            return container == object;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
