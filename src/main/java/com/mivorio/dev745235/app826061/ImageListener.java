/*
 * A callback that puts a loaded drawable into an ImageView only while the view still waits for the
 * same path.
 */
package com.mivorio.dev745235.app826061;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view, unless the view has since been tagged with another path
 * (a recycled view waiting for another image).
 */
public final class ImageListener implements ImageLoader.Callback {

    private final ImageView imageView;
    private final String path;

    public ImageListener(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable d) {
        // The tag is null after an earlier delivery or a direct show, and equals then returns
        // false.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(d);
            // Clearing the tag marks the view as no longer waiting, so a second delivery for this
            // path is ignored.
            imageView.setTag(null);
        }
    }
}
