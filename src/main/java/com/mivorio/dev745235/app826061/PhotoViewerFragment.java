/*
 * Builds one viewer page from its arguments: title, caption with its visibility, and a photo
 * loaded by path through an ImageLoader. newInstance puts the strings and the caption flag into
 * the argument bundle, which outlives recreation. The loader is a plain field that only
 * newInstance sets. onCreateView tags the photo with its path and asks the loader. A drawable
 * returned at once is shown directly; otherwise ImageListener shows it later if the tag still
 * matches. setCaptionVisible writes the flag back into the arguments and touches the panel only
 * while the view exists.
 */
package com.mivorio.dev745235.app826061;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption panel. A long press on the photo
 * opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Argument keys; newInstance writes these names and onCreateView reads the same ones.
     */
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * The viewer's loader; null after recreation, when the page makes its own.
     */
    private ImageLoader imageLoader;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Not kept in the arguments, so after the system recreates the fragment this field is null
        // and onCreateView builds a loader.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        TextView caption = view.findViewById(R.id.caption);
        caption.setText(args.getString(ARG_CAPTION));
        caption.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        // Only the caption TextView serves as the panel that setCaptionVisible shows and hides.
        captionPanel = caption;

        ImageView photo = view.findViewById(R.id.photo);
        // This registration lets a long press on the photo open the activity's context menu.
        registerForContextMenu(photo);
        if (imageLoader == null) {
            imageLoader = ImageLoader.create(getActivity());
        }
        // As in the grid: the tag names the path the view waits for.
        String path = args.getString(ARG_PATH);
        // Tagged before the load, so an ImageListener called back later can match this path.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.load(path, new ImageListener(photo, path));
        // A non-null result means the loader had the image at hand. Clearing the tag makes any
        // later callback for this path find no match and do nothing.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the detached view, so setCaptionVisible then only updates the
        // arguments.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is set. The state is kept in the
     * arguments, so a page whose view is not yet made, or is made again, shows it too.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // Written first, so the state holds even with no view. Pages built by newInstance always
        // have arguments.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // The fade length is the platform's short animation time.
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionPanel.startAnimation(fade);
        }
        // Visibility changes at once in both cases; the fade only runs alongside the change.
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
