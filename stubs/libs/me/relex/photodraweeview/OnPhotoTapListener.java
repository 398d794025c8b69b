// Stand-in for the PhotoDraweeView library's me.relex.photodraweeview.OnPhotoTapListener.
package me.relex.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

    /**
     * A single tap on the photo; x and y are fractions (0 to 1) of the view's width and height.
     */
    void onPhotoTap(View view, float x, float y);
}
