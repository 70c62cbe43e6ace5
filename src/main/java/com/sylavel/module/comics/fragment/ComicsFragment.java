/*
 * Shows a horizontal pager of comic items and reports click, scale and selection events to
 * callbacks the host sets. Once the view exists it observes the view model's features holder, and
 * each delivered value is filtered to supported items, merged with the bundled items and bound to
 * a fresh pager adapter at the stored position. Page changes store the new index and call
 * updateSelectedComic, which sends the selected item's feature name and avatar drawable to
 * featureListener. The callback fields are read when each event fires, so a callback set at any
 * time receives the events that follow. Views are found through a map cache that onDestroyView
 * clears.
 */
package com.sylavel.module.comics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.module.comics.R;
import com.sylavel.module.comics.fragment.adapter.ComicsPagerAdapter;
import com.sylavel.module.comics.model.Comics;
import com.sylavel.module.comics.predefined.PredefinedComicsLoader;
import com.sylavel.module.comics.view.ComicsViewPager;
import com.sylavel.module.comics.viewmodel.ComicsViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComicsFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    /**
     * Null until the first setupComics; afterwards it holds the supported server items followed by
     * the bundled ones, in the same order as the pager pages.
     */
    private List<Comics.ComicItem> comics;
    /**
     * Index into comics and the pager item; it is kept across rebinds, so a newly delivered feed
     * reopens the page at the same index.
     */
    private int currentPosition;
    private Function0<Unit> clickListener;
    private Function1<? super Float, Unit> scaleListener;
    /**
     * Receives the selected item's feature name, or null, and a drawable id, or 0 when no avatar
     * applies.
     */
    private Function2<? super String, ? super Integer, Unit> featureListener;
    /**
     * Kept so the next setupComics can remove it before adding a new one; without that, every
     * delivered feed would add another listener and each page change would be handled several
     * times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_comics, viewGroup, false);
        return inflate;
    }

    /**
     * Reads the item at currentPosition and tells featureListener its name and avatar, then tells
     * scaleListener when that item has an image size.
     */
    public final void updateSelectedComic() {
        List<Comics.ComicItem> list;
        Comics.ComicItem comicItem;
        Comics.Name name = null;

        List<Comics.ComicItem> list1 = comics;
        // With comics still null, name stays null and featureListener is called with null and 0.
        if (list1 != null && (list = list1) != null && (comicItem = list.get(currentPosition)) != null) {
            name = comicItem.getName();
        }
        if (featureListener != null) {
            Function2<? super String, ? super Integer, Unit> function2 = featureListener;
            int avatarRes;
            if (name != null) {
                // Five names map to an avatar drawable; any other name, like a null name, yields
                // 0.
                switch (name) {
                    case CALVIN_AND_HOBBES:
                        avatarRes = R.drawable.comics_avatar_calvin_hobbes;
                        break;
                    case DILBERT:
                        avatarRes = R.drawable.comics_avatar_dilbert;
                        break;
                    case GARFIELD:
                        avatarRes = R.drawable.comics_avatar_garfield;
                        break;
                    case MARK_KNIGHT_CARTOONS:
                        avatarRes = R.drawable.comics_avatar_mark_knight;
                        break;
                    case VALDMANS_VIEW:
                        avatarRes = R.drawable.comics_avatar_jos_valdman;
                        break;
                    default:
                        avatarRes = 0;
                        break;
                }
            } else {
                avatarRes = 0;
            }
            Unit invoke = function2.invoke(name != null ? name.getFeatureName() : null, avatarRes);
        }
    
        List<Comics.ComicItem> list2 = comics;
        String imageSize = null;
        if (list2 != null) {
            if ((list2 != null ? list2.get(currentPosition) : null) != null) {
                Comics.ComicItem comicItem2 = comics.get(currentPosition);
                if (comicItem2 != null) {
                    imageSize = comicItem2.getImageSize();
                }
            }
        }
        
        // An item with an image size sends 0.0f to scaleListener; an item without one sends
        // nothing.
        if (imageSize != null) {
            if (scaleListener != null) {
                Function1<? super Float, Unit> function1 = scaleListener;
                Unit invoke2 = function1.invoke(Float.valueOf(0.0f));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Subscribing here ties the observer to getViewLifecycleOwner, which exists only once the
        // view has been created.
        observeComicsFeatures();
    }

    public final void setClickListener(Function0<Unit> listener) {
        clickListener = listener;
    }

    public final void setScaleListener(Function1<? super Float, Unit> listener) {
        scaleListener = listener;
    }

    public final void setFeatureListener(Function2<? super String, ? super Integer, Unit> listener) {
        featureListener = listener;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final void setCurrentPosition(int position) {
        currentPosition = position;
    }

    private final void observeComicsFeatures() {
        if (getContext() == null) {
            return;
        }
        // The view model is scoped to this fragment, so a recreated view reuses the same holder
        // and receives its last value again instead of waiting for a new fetch.
        ViewModel viewModel = ViewModelProviders.of(this).get(ComicsViewModel.class);
        ((ComicsViewModel) viewModel).observeComicsFeatures().observe(getViewLifecycleOwner(), new Observer<Comics.Features>() {
            @Override
            public final void onChanged(Comics.Features data) {
                setupComics(data);
            }
        });
    }

    private final void setupComics(Comics.Features comicsFeatures) {
        // A value delivered after the fragment is detached is ignored, since the child fragment
        // manager and views below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        PredefinedComicsLoader loader = PredefinedComicsLoader.INSTANCE;
        Context context = getContext();
        List<Comics.ComicItem> features;
        // A null value, as posted after a failed fetch, leaves features null, so only the bundled
        // items are shown.
        features = comicsFeatures != null ? comicsFeatures.getComics() : null;

        // Keep only the comics this module can show.
        if (features != null) {
            ArrayList<Comics.ComicItem> destination = new ArrayList<>();
            for (Comics.ComicItem comicItem : features) {
                boolean condition = PredefinedComicsLoader.INSTANCE.isSupportedComic(comicItem);
                if (condition) {
                    destination.add(comicItem);
                }
            }
            features = destination;
        }

        // For example, four server items of which three are supported, plus two bundled items,
        // give five pages with the bundled two last.
        comics = loader.mergeWithPredefined(context, features);

        Context context2 = getContext();
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A new adapter is built on every delivery; the child fragment manager makes the page
        // fragments belong to this fragment.
        ComicsPagerAdapter comicsPagerAdapter = new ComicsPagerAdapter(context2, childFragmentManager, comics);
        ComicsViewPager viewPagerComics = (ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics);
        viewPagerComics.setAdapter(comicsPagerAdapter);
        ComicsViewPager viewPagerComics2 = (ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics);
        // Restores the stored index on the new adapter, so loading another day keeps the reader on
        // the same page number.
        viewPagerComics2.setCurrentItem(currentPosition);
        ((ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (clickListener != null) {
                            Function0<Unit> function0 = clickListener;
                            Unit invoke = function0.invoke();
                        }
                    }
                });
        ((ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics))
                .setOnScaleChangeListener(new ScaleChangeListener());
        if (pageChangeListener != null) {
            ((ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics)).removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPosition(position);
                updateSelectedComic();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ComicsViewPager) _$_findCachedViewById(R.id.viewPagerComics)).addOnPageChangeListener(pageChangeListener);

        // Reports the selection once per binding, so the callbacks learn the shown item even when
        // no page-change event fires for it.
        updateSelectedComic();
    }

    // Looks the view up once and caches it until the view is destroyed.
    public View _$_findCachedViewById(int id) {
        // The map is created on first lookup and reused until the view is destroyed.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                // Without a view nothing is stored, so a later call looks the id up again.
                return null;
            }
            view = view2.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views makes a recreated view be looked up afresh rather than
        // returning views of the destroyed one.
        _$_clearFindViewByIdCache();
    }

    /**
     * Adapts the pager's boxed Float scale callback to a primitive value and forwards it to
     * scaleListener.
     */
    private final class ScaleChangeListener implements Function1<Float, Unit>
    {
        @Override
        public Unit invoke(Float p1) {
            invoke(p1.floatValue());
            return Unit.INSTANCE;
        }
        
        public final void invoke(float value) {
            if (scaleListener != null) {
                Function1<? super Float, Unit> function1 = scaleListener;
                Unit invoke = function1.invoke(Float.valueOf(value));
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
