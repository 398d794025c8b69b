// Stand-in for EasyPhotos' com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack: the result of
// EasyPhotos.saveBitmapToDir, delivered on the main thread.
package com.huantansheng.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

public interface SaveBitmapCallBack {

    void onSuccess(File file);

    void onIOFailed(IOException exception);

    void onCreateDirFailed();
}
