/*
 * Shows a three-tab pager with two browse lists built from the navigation arguments and a channel
 * list for a fixed downloads channel id. The arguments are read lazily from the fragment's
 * arguments bundle. onViewCreated copies directory and link slug into fields, builds the tab
 * fragments, and attaches an adapter on the child fragment manager that reads the tab list back
 * from this fragment. The root view is inflated once and returned again when the view is
 * recreated. Views looked up by id are cached until onDestroyView clears the cache, and the host
 * context must implement PodcastIndexListener or attaching throws.
 */
package com.sylavel.handset.podcast.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.navigation.NavArgsLazy;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylavel.handset.podcast.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PodcastIndexFragment extends Fragment {

    /** The main pager adapter that's attached to the view pager. */
    private PodcastPagerAdapter pagerAdapter;
    /** The root view for the shows index fragment */
    private View rootView;
    /** The directory passed to the browse fragments */
    private String directory;
    /** The link slug passed to the browse fragments */
    private String linkSlug;
    /** The fragments shown in the pager's tabs */
    private List<? extends Fragment> fragments;
    /**
     * The delegate builds PodcastIndexFragmentArgs from getArguments() on the first getArgs()
     * call. A fragment without arguments throws IllegalStateException at that call, not when it is
     * constructed.
     */
    private final NavArgsLazy args$delegate = new NavArgsLazy(Reflection.getOrCreateKotlinClass(PodcastIndexFragmentArgs.class), (Function0)
            new Function0<Bundle>() {
                @Override
                public final Bundle invoke() {
                    Bundle arguments = PodcastIndexFragment.this.getArguments();
                    if (arguments == null) {
                        throw new IllegalStateException("Fragment " + PodcastIndexFragment.this + " has null arguments");
                    } else {
                        return arguments;
                    }
                }
            }
    );

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated only on the first call. After onDestroyView, the next onCreateView returns the
        // same view instance, so anything held in that view remains.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_podcasts_index, container, false);
        }

        return this.rootView;
    }

    public final List<Fragment> getFragments() {
        return (List<Fragment>) this.fragments;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        // The context is only checked here and is not stored; a context that does not implement
        // the listener makes attach throw IllegalArgumentException.
        if (!(context instanceof PodcastIndexListener)) {
            String message = "The parent context should implement " + PodcastIndexListener.class.getSimpleName();
            throw new IllegalArgumentException(message.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // PodcastIndexFragmentArgs rejects null for both values in its constructor, so these null
        // checks pass and both fields take the argument values.
        String argument = getArgs().getDirectory();
        if(argument != null) {
            directory = argument ;
        }

        argument = getArgs().getLinkSlug();
        if(argument != null) {
            linkSlug = argument;
        }

        Fragment[] tabs = new Fragment[3];
        PodcastBrowseFragment.Companion browseFactory = PodcastBrowseFragment.Companion;
        String currentDirectory = this.directory;
        // throwUninitializedPropertyAccessException throws, so a null field never reaches
        // newInstance. The fields are read again and checked again before the second tab is built.
        if (currentDirectory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("directory");
        }

        String currentLinkSlug = this.linkSlug;
        if (currentLinkSlug == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkSlug");
        }

        // The first two tabs differ only in their third argument, "index" versus "saved".
        tabs[0] = (Fragment) browseFactory.newInstance(currentDirectory, currentLinkSlug, "index");
        currentDirectory = this.directory;
        if (currentDirectory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("directory");
        }

        currentLinkSlug = this.linkSlug;
        if (currentLinkSlug == null) {
            Intrinsics.throwUninitializedPropertyAccessException("linkSlug");
        }

        tabs[1] = (Fragment) browseFactory.newInstance(currentDirectory, currentLinkSlug, "saved");
        // The third tab gets a fixed channel id instead of a navigation argument.
        tabs[2] = (Fragment) ChannelFragment.factory.newInstance("DOWNLOADS_CHANNEL");
        // Rebuilt on every onViewCreated, replacing the earlier tab instances. The adapter reads
        // this list through getFragments, so it must be assigned before the adapter is attached to
        // the pager.
        this.fragments = (List) CollectionsKt.listOf(tabs);
        // The adapter is created only once and kept across view recreations. Behavior 1 is
        // FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible tab
        // is resumed.
        if (this.pagerAdapter == null) {
            Context context = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
            FragmentManager childManager = this.getChildFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(childManager, "childFragmentManager");
            this.pagerAdapter = new PodcastPagerAdapter(context, childManager, 1);
        }

        ViewPager pager = (ViewPager) this.findCachedViewById(R.id.fragment_podcasts_index_view_pager);
        Intrinsics.checkExpressionValueIsNotNull(pager, "fragment_podcasts_index_view_pager");
        pager.setAdapter((PagerAdapter) this.pagerAdapter);
    }

    public final PodcastIndexFragmentArgs getArgs() {
        Lazy lazy = this.args$delegate;
        KProperty property = delegatedProperties[0];
        return (PodcastIndexFragmentArgs) lazy.getValue();
    }

    private HashMap viewCache;

    /**
     * Creates the id-to-view map lazily and returns null while the fragment has no view. A failed
     * lookup stores null, which get treats as a miss, so that id is looked up again on the next
     * call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView;
        if ((cachedView = (View) this.viewCache.get(id)) == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            cachedView = root.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public void clearCachedViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache after the view is destroyed makes lookups on the next view start
        // fresh.
        this.clearCachedViews();
    }

    /**
     * Item count and items come from the enclosing fragment's tab list, and both getItem and
     * getCount throw if called before onViewCreated has built that list.
     */
    public final class PodcastPagerAdapter extends FragmentStatePagerAdapter {

        private final Context context;

        @Override
        public Fragment getItem(int position) {
            List fragmentList = PodcastIndexFragment.this.getFragments();
            if (fragmentList == null) {
                Intrinsics.throwNpe();
            }

            return (Fragment)fragmentList.get(position);
        }

        @Override
        public int getCount() {
            List fragmentList = PodcastIndexFragment.this.getFragments();
            if (fragmentList == null) {
                Intrinsics.throwNpe();
            }

            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            // Positions 0 and 1 get their own titles, and every other position, including 2, falls
            // through to the third title.
            switch(position) {
                case 0:
                    title = (CharSequence)this.context.getString(R.string.index_tab1);
                    break;
                case 1:
                    title = (CharSequence)this.context.getString(R.string.index_tab2);
                    break;
                default:
                    title = (CharSequence)this.context.getString(R.string.index_tab3);
            }

            return title;
        }

        public PodcastPagerAdapter(Context context, FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            this.context = context;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static final KProperty[] delegatedProperties;


    public static final PodcastIndexFragment.Companion companion = new PodcastIndexFragment.Companion((DefaultConstructorMarker)null);

    static {
        // Property reference for "args". getArgs reads it from index 0 of this array.
        KProperty[] properties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PodcastIndexFragment.class), "args", "getArgs()Lcom/sylavel/handset/podcast/ui/fragment/PodcastIndexFragmentArgs;"))};
        delegatedProperties = properties;
    }
}
