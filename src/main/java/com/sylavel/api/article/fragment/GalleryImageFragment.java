/*
 * Shows one photo with a caption below it. newInstance stores the image link and title as
 * arguments, onCreate reads them back, and onCreateView loads the link into the photo view and
 * sets the caption text in a cached typeface. The order matters: onCreate must have run before
 * onCreateView uses the two fields.
 */
package com.sylavel.api.article.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylavel.api.article.R;
import com.sylavel.api.article.renderer.TypefaceCache;

import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryImageFragment extends Fragment {

    private String imageLink;
    private String imageTitle;

    private PhotoDraweeView photoView;
    private TextView captionView;

    public static GalleryImageFragment newInstance(String link, String title) {

        Bundle bundle = new Bundle();

        bundle.putString("GALLERY_IMAGE_LINK", link);
        bundle.putString("GALLERY_IMAGE_TITLE", title);
        GalleryImageFragment fragment = new GalleryImageFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Android recreates fragments through this empty constructor, which is why the values travel
     * in the arguments bundle.
     */
    public GalleryImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        // Get a handle on the various views within the inflated view
        photoView = (PhotoDraweeView) view.findViewById(R.id.image);
        captionView = (TextView) view.findViewById(R.id.caption);
        // The typeface comes from TypefaceCache, looked up by the asset name held in the
        // font_roboto_regular string.
        captionView.setTypeface(TypefaceCache.getTypefaceForAsset(getContext(), getString(R.string.font_roboto_regular)));

        // Populate the image and caption

        Uri uri = Uri.parse(imageLink);
        photoView.setPhotoUri(uri);

        captionView.setText(imageTitle);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageLink = getArguments().getString("GALLERY_IMAGE_LINK");
            imageTitle = getArguments().getString("GALLERY_IMAGE_TITLE");
        }
    }
}
