// Stand-in for EasyPhotos' com.huantansheng.easyphotos.engine.ImageEngine: the app's image loader,
// which the stand-in's puzzle screen uses to decode the pictures it joins.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageEngine {

    /**
     * The picture at path, decoded at about width x height or larger.
     *
     * @throws Exception when it cannot be read; the caller handles it
     */
    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception;
}
