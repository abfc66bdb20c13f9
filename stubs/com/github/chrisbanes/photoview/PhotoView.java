/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView of the PhotoView library (not served by
 * any registry here). ViewPicturesActivity only shows an image in it, so this is a plain
 * ImageView with the constructors a layout needs; it does not zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for one picture, shown whole and centred.
 */
public class PhotoView extends ImageView {

    /** The constructor a layout inflates with. */
    public PhotoView(Context context, AttributeSet attrs) {
        // ImageView's default scale type (FIT_CENTER) shows the whole picture centred, as the
        // library does before the user zooms; a scaleType set in the layout still applies.
        super(context, attrs);
    }
}
