/*
 * Shows a full-screen, swipeable gallery of the images that belong to the title passed in the
 * launching intent, with a caption that follows the selected page. onCreate asks the article
 * database to fill parallel lists of image paths and captions, picks the start page by matching
 * the requested picture name against those paths, and wires the close button and the page-change
 * listener. The adapter is attached only after the pager's first layout reports its size, because
 * each page's bitmap is downsampled to that size; an AsyncTask creates the adapter, then sets it
 * and the start page on the pager.
 */
package com.dorvinor.smediapdf.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.dorvinor.smediapdf.R;
import com.dorvinor.smediapdf.database.ArticleDatabase;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity2 extends FragmentActivity {
    protected TextView captionView;
    /**
     * Set to this in onCreate and used by the adapter as the context for the ImageViews it
     * creates.
     */
    protected GalleryActivity2 activity;
    private ViewPager pager;
    protected List<String> captions;
    protected List<String> imagePaths;
    private ImagePagerAdapter adapter;
    /**
     * Stays 0 until the first layout pass copies the pager's size here; the adapter uses it as the
     * target size when downsampling.
     */
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    /**
     * Index into imagePaths of the picture to show first; 0 when the requested picture is not in
     * the list.
     */
    protected int startIndex = 0;
    /**
     * Guards the global layout listener, which fires on every layout pass, so the size is captured
     * and the load task started once; an AsyncTask cannot be executed twice.
     */
    private boolean layoutDone = false;
    
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * When non-null its size gives the page count; this activity passes null, so the count
         * comes from imagePaths.
         */
        private List<View> pageViews;

        public ImagePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
            view.destroyDrawingCache();
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public int getCount() {
            if (pageViews != null) {
                return pageViews.size();
            }
            return imagePaths.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);

            final Options options = new Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(imagePaths.get(position), options);

            // The sample size is computed from the real dimensions read above, so the second
            // decode loads a reduced bitmap instead of the full-size image.
            options.inSampleSize = calculateInSampleSize(options, viewWidth, viewHeight);
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeFile(imagePaths.get(position), options);

            options.inPreferredConfig = Config.ALPHA_8;
            imageView.setImageBitmap(bmp);
            imageView.setScaleType(ScaleType.FIT_CENTER);
            container.addView(imageView, 0);

            return imageView;
        }

        @Override
        public Parcelable saveState() {
            // Returning null keeps no adapter state across recreation; restoreState likewise
            // ignores what it receives.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    /**
     * Doubles the sample size while both halved dimensions divided by it still exceed the request,
     * so the decoded image stays at least the requested size; e.g. a 4000x3000 image for an
     * 800x600 view: halves 2000 and 1500 exceed the request at 1 and 2 (1000, 750) but not at 4
     * (375 < 600), so 4 is returned and the decoded image is 1000x750.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;

        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smedia_activity_gallery_2);

        Intent intent = getIntent();
        final String picTitle = intent.getStringExtra("PIC_TITLE");
        final String picName = intent.getStringExtra("PIC_NAME");
        pager = (ViewPager) findViewById(R.id.pager_gallery);

        // Without a title there is no gallery to look up, so the activity closes before touching
        // the database.
        if (picTitle == null) {
            finish();
            return;
        }

        imagePaths = new ArrayList<String>();
        captions = new ArrayList<String>();

        ArticleDatabase articleDb = ArticleDatabase.getInstance();
        // Both lists are filled in place and read in parallel: caption i belongs to image i.
        articleDb.collectGalleryImages(picTitle, imagePaths, captions);

        // The picture name is prefixed with the gallery directory so it matches the full paths
        // stored in imagePaths.
        final String toOpen = articleDb.getGalleryPath() + picName;
        if (toOpen != null) {
            startIndex = imagePaths.indexOf(toOpen);
            // indexOf returns -1 when the picture is not found, which would be an invalid page, so
            // it falls back to the first image.
            startIndex = startIndex < 0 ? 0 : startIndex;
        }

        ImageButton btn = (ImageButton) findViewById(R.id.btn_close);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        captionView = (TextView) findViewById(R.id.tv_pic_caption);
        if (!captions.isEmpty()) {
            captionView.setText(captions.get(0));
        }

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions match list indices, so the caption shown follows the swiped-to
                // image.
                captionView.setText(captions.get(position));
            }
        });

        final AsyncTask loadTask = new AsyncTask() {
            protected Void buildAdapter(Void... params) {
                // The adapter decodes nothing up front; bitmaps are loaded per page in
                // instantiateItem.
                adapter = new ImagePagerAdapter(null);

                return null;
            };

            protected void applyAdapter(Void result) {
                pager.setAdapter(adapter);
                // The current item can only be set once the adapter supplies pages, hence it
                // follows setAdapter.
                pager.setCurrentItem(startIndex);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return buildAdapter((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Runs on the UI thread, where the pager may be modified.
                applyAdapter((Void) result);
            }
        };

        // The pager's size is only known after the first layout pass
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    viewWidth = pager.getWidth();
                    viewHeight = pager.getHeight();
                    // The sizes are stored before the task starts, so the adapter's decodes use
                    // the measured pager size.
                    loadTask.execute(new Void[0]);
                    layoutDone = true;
                }
            }
        });
    }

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
}
