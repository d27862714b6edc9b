/*
 * A pager page built from its arguments Bundle. newInstance stores the asset path, title, caption
 * and caption visibility there, and keeps the PhotoCache in a plain field. onCreateView fills in
 * the texts, applies the stored caption state without animation, then asks the cache for the
 * photo: a hit is shown at once, and a miss starts an ImageLoadTask that matches on the view's
 * tag. showCaption writes its state back into the arguments before touching any view, which is how
 * the state survives recreation.
 */
package com.mivorio.dev700274.app770305;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: the photo, and a caption area with its title and caption. A long press
 * on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String SHOW_CAPTION = "showCaption";

    // Null for a page that the FragmentManager restored; the app's cache is used then.
    private PhotoCache loader;
    private View captionArea;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean showCaption, PhotoCache loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(SHOW_CAPTION, showCaption);
        fragment.setArguments(args);
        // Kept in a field, not in the arguments, so it is lost when the system recreates the
        // fragment; onCreateView then falls back to the shared instance.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        // Not animated: a freshly made view just takes the saved state.
        showCaption(args.getBoolean(SHOW_CAPTION), false);

        if (loader == null) {
            loader = PhotoCache.getInstance(getActivity());
        }
        ImageView photo = view.findViewById(R.id.photo);
        String fileName = args.getString(ASSET_PATH);
        // Tagged before the lookup, so a load started on a miss can check when it ends that this
        // view still wants this file.
        photo.setTag(fileName);
        BitmapDrawable cachedImage = loader.loadDrawable(fileName, new ImageLoadTask(photo, fileName));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // On a hit no load was started; clearing the tag means no finishing load will match
            // this view.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption area, with a short fade when animated. The state is kept in the
     * arguments, so a page whose view is made later, or restored, starts with it.
     */
    public void showCaption(boolean show, boolean animated) {
        // Stored first, so the state is kept even while captionArea is still null because the view
        // does not exist yet.
        getArguments().putBoolean(SHOW_CAPTION, show);
        if (captionArea != null) {
            if (animated) {
                // A 200 ms fade, in or out, is started, and the visibility below is set right away
                // whether or not it animates.
                AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(200);
                captionArea.startAnimation(fade);
            }
            captionArea.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
