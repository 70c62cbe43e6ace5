/*
 * Displays an image gallery as a grid of rows. onCreate reads the arguments, onCreateView inflates
 * the layout and, on tablets, centres the list with side padding, and onViewCreated either fills
 * the grid from a gallery already held or fetches one through TcogService by product and article
 * id. Filling the grid builds an optional toolbar spacer, a full-width hero header, a byline,
 * one-column thumbnails for the primary images after the first, and a trailing empty row, then
 * hands them to a GalleryAdapter on a GridLayoutManager. The fetched gallery stays in a field, so
 * a recreated view is filled again without another request.
 */
package com.sylavel.api.article.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.article.R;
import com.sylavel.api.article.component.EmptyRow;
import com.sylavel.api.article.component.EmptyToolbarRow;
import com.sylavel.api.article.component.HeroRow;
import com.sylavel.api.article.component.ImageRow;
import com.sylavel.api.article.component.LogoBylineComponent;
import com.sylavel.api.article.component.Row;
import com.sylavel.api.article.renderer.DateUtils;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Image;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.ReferenceType;
import com.sylavel.api.content.service.tcog.TcogService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleFragment
        extends Fragment {

    /**
     * Built in buildComponents and read by the scroll listener to drive the header's parallax.
     */
    private HeroRow headerComponent;
    private String articleId;
    private String product;

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private GalleryAdapter galleryAdapter;

    /**
     * Told once the grid is filled, each time populateGallery runs.
     */
    private ArticleFragment2.ArticleStoryListener listener;

    private boolean isTablet;
    private String brand;
    private String site;
    /**
     * 3 columns on tablets and 2 otherwise; set in populateGallery before buildComponents reads it
     * for the full-width rows.
     */
    private int spanCount;
    private boolean showToolbar;

    /**
     * Builds a fragment that already holds its gallery, so no request is made; no article id,
     * product or toolbar flag is stored.
     */
    public static ArticleFragment newInstance(ImageGallery gallery, boolean isTablet, String brand, String site) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("image_gallery", gallery);
        bundle.putBoolean("is_tablet", isTablet);
        bundle.putString("brand", brand);
        bundle.putString("site", site);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the six-argument form with the toolbar spacer turned off.
     */
    public static ArticleFragment newInstance(String id, String product, boolean isTablet,
            String brand, String site) {

        return newInstance(id, product, isTablet, false, brand, site);
    }

    /**
     * Builds a fragment that fetches its gallery by product and article id when its view is
     * created.
     */
    public static ArticleFragment newInstance(String id, String product, boolean isTablet,
            boolean showToolbar, String brand, String site) {

        Bundle bundle = new Bundle();
        bundle.putString("article_id", id);
        bundle.putString("product", product);
        bundle.putBoolean("is_tablet", isTablet);
        bundle.putBoolean("show_toolbar", showToolbar);
        bundle.putString("brand", brand);
        bundle.putString("site", site);
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the article content from the TCOG services, and then populates the gallery with it
     */
    private void loadArticle() {
        // Only a successful response whose body is an ImageGallery populates the grid, and only
        // while the view is there. Other content or a failure leaves the progress bar showing.
        TcogService.loadContent(getContext(), product, articleId, true, new Callback<Content>() {
            @Override
            public void onResponse(Call<Content> call, Response<Content> response) {
                if (response.isSuccessful() && response.body() instanceof ImageGallery) {
                    // The gallery is kept even when the view is gone, so the next onViewCreated
                    // fills the grid from it without fetching again.
                    gallery = (ImageGallery) response.body();
                    if (getView() != null) {
                        populateGallery(gallery);
                    }
                }
            }

            @Override
            public void onFailure(Call<Content> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Set from the arguments in onCreate or by loadArticle; non-null makes onViewCreated skip the
     * request.
     */
    ImageGallery gallery;

    /**
     * Populate image gallery fragment with the relevant content
     *
     * @param gallery The image gallery
     */
    private void populateGallery(final ImageGallery gallery) {

        List<Row> components;
        // The progress bar is hidden only here, so it stays visible until a gallery is shown.
        progressBar.setVisibility(View.GONE);

        // Number of columns in the recyclerview
        spanCount = (isTablet) ? 3 : 2;

        // Must follow the span count assignment, since the full-width rows copy spanCount as their
        // span size.
        components = buildComponents(gallery);

        galleryAdapter = new GalleryAdapter(components);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(manager);

        // Positions 0 and 1 get no spacing. Without the toolbar spacer these are the hero and
        // byline; with it they are the spacer and hero, and the byline at 2 is spaced.
        List<Integer> idList = new ArrayList<>(2);
        idList.add(0);
        idList.add(1);

        recyclerView.addItemDecoration(
                new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.article_gallery_image_spacing), idList));

        final List<Row> finalComponents = components;
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Full-width rows return spanCount and thumbnails return 1, so with 2 columns the
                // thumbnails sit two to a line below the header.
                return finalComponents == null ? 1 : finalComponents.get(position).getSpanSize();
            }
        });

        recyclerView.setAdapter(galleryAdapter);

        // The header recomputes its parallax on every scroll step, which is why headerComponent is
        // kept as a field.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (headerComponent != null) {
                    headerComponent.updateParallax();
                }
            }
        });

        // Called after the adapter is attached, so the listener hears of a grid that is already
        // showing.
        if (listener != null) {
            listener.onStoryLoaded(gallery);
        }
    }

    /**
     * Builds the components for the recyclerview
     * @param gallery The gallery to build from
     * @return the list of components built from the related images
     */
    private List<Row> buildComponents(ImageGallery gallery) {

        List<Row> components = new ArrayList<>();

        // Counts accepted primary images; the first appears only in the header, and each later one
        // gets a thumbnail carrying its index.
        int i = 0;
        List<Image> imageList = new ArrayList<>();

        String source;
        // The spacer is added only when asked for and while the fragment has a context.
        if (showToolbar && getContext() != null) {
            components.add(new EmptyToolbarRow(getContext()));
        }

        // Add header component
        headerComponent = new HeroRow(getContext(), gallery);
        // The header spans every column of the grid.
        headerComponent.setSpanSize(spanCount);
        components.add(headerComponent);

        // Add byline
        if (gallery.getByline() == null) {
            // Without a byline only the original source is shown; with one, byline "X" and source
            // "Y" read "X, Y".
            source = gallery.getOriginalSource();
        } else {
            source = gallery.getByline() + ", " + gallery.getOriginalSource();
        }

        LogoBylineComponent byline = new LogoBylineComponent(getContext(), source,
                                                             DateUtils.formatPostedDate(gallery.getDateUpdated()),
                                                             null, false);
        byline.setSpanSize(spanCount);
        components.add(byline);

        // Add images
        if (gallery.getRelated() != null) {
            for (Content content : gallery.getRelated()) {

                // Related content that is not an image is skipped, as are images that are not
                // primary or not in a primary container.
                if (content instanceof Image) {
                    Image image = (Image) content;

                    // Only include primary images in primary containers
                    if (image.getReferenceType() == ReferenceType.PRIMARY &&
                            image.getContainerTypes().contains(Image.ContainerType.PRIMARY)) {
                        // The first accepted image joins the shared list without a thumbnail row,
                        // since the header shows it.
                        if (i == 0) {
                            imageList.add(image);
                        } else {

                            // Only embedded-asset events are sent to analytics, tagged with this
                            // fragment's brand and site; the other callbacks do nothing.
                            ImageRow imageRow = new ImageRow(getContext(), i, image,
                                                             R.layout.row_gallery_thumbnail, new TrackingCallback() {
                                @Override
                                public void onSelected(String articleId) {
                                    // Not required
                                }

                                @Override
                                public void onEvent2(String dimension, String page) {
                                    AnalyticsTracker.getInstance().trackEmbeddedAsset(getActivity(), brand, site, dimension,
                                                                                      page, null);
                                }

                                @Override
                                public void onDetailedEvent(String category, String action, String
                                        label, String value) {
                                    // Not required
                                }

                                @Override
                                public void onDismissed(String articleId) {
                                    // Not required
                                }
                            });
                            // Each thumbnail takes one column and is highlighted.
                            imageRow.setSpanSize(1);
                            imageRow.setHighlighted(true);
                            components.add(imageRow);
                            imageList.add(image);
                        }

                        // Incremented only for accepted images, so thumbnail indexes run 1, 2, 3
                        // with no gaps from skipped content.
                        i++;
                    }
                }
            }
        }

        // Add an empty row at the end of the list
        EmptyRow empty = new EmptyRow(getContext());
        // A full-width empty row closes the list.
        empty.setSpanSize(spanCount);
        components.add(empty);

        // Ensure the head image component has all the images
        headerComponent.setImages(imageList);

        // Ensure the row images have all the images
        for (Row row : components) {
            // Like the header just above, each thumbnail is handed the same image list, which is
            // only complete once the loop has ended.
            if (row instanceof ImageRow) {
                ((ImageRow) row).setImages(imageList);
            }
        }

        return components;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_article, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.articleRecyclerView);
        // The list's own size does not depend on its content, so item changes need not trigger a
        // relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        // On tablets the list is centred at articleWidth by padding each side with half the spare
        // width; a 1600 px screen and a 1000 px width give 300 px per side, and a narrower screen
        // gets none.
        if (isTablet) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixel = metrics.widthPixels - (int) getResources().getDimension(R.dimen.articleWidth);
            int padding = 0;
            if (widthPixel > 0)
                padding = widthPixel / 2;
            recyclerView.setPadding(padding, 0, padding, 0);
            // Lets rows scroll through the padding instead of being clipped at its edge.
            recyclerView.setClipToPadding(false);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A gallery from the arguments or an earlier load is shown at once; otherwise it is
        // fetched.
        if (gallery == null) {
            loadArticle();
        } else {
            populateGallery(gallery);
        }

        setHasOptionsMenu(true);
    }

    /**
     * Adds spacing below and beside each row except at the listed adapter positions.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private List<Integer> idList;

        private SpacingItemDecoration(int spacing, List<Integer> idList) {
            this.spacing = spacing;
            this.idList = idList;
        }

        /**
         * Adds spacing around each item, except for the positions contained in the id list.
         *
         * @param outRect Rect to receive the output.
         * @param view    The child view to decorate
         * @param parent  RecyclerView this ItemDecoration is decorating
         * @param state   The current state of RecyclerView.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {

            // Is -1 when the view has no adapter position, such as during removal, and that case
            // gets no offsets.
            int position = parent.getChildAdapterPosition(view);

            if (idList != null && idList.contains(position)) {
                return;
            }

            // Item is not one of the excluded positions
            if (position > -1) {
                // Half on each side, so two neighbouring thumbnails together leave a full gap;
                // spacing of 16 px gives 8 px per side.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.bottom = spacing;
            }
        }
    }

    /**
     * Must be set before the grid is filled for the listener to hear about it.
     */
    public void setGalleryLoadedListener(ArticleFragment2.ArticleStoryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show_toolbar defaults to false because the gallery form of newInstance never stores it;
        // for that form article_id and product are null.
        if (getArguments() != null) {
            gallery = (ImageGallery) getArguments().getSerializable("image_gallery");
            isTablet = getArguments().getBoolean("is_tablet");
            showToolbar = getArguments().getBoolean("show_toolbar", false);
            brand = getArguments().getString("brand");
            site = getArguments().getString("site");
            articleId = getArguments().getString("article_id");
            product = getArguments().getString("product");
        }
    }

}
