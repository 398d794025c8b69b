/*
 * Shows one image full screen with pinch zoom, closes the hosting activity on a tap, and on a long
 * press offers a menu to save the image to the gallery or report it. newInstance packs the
 * arguments into a bundle, and onCreate unpacks them into fields that the menu, the watermarking
 * and the report intent read later. A save first passes login, VIP and watermark-type checks, asks
 * for storage permission on Android 6.0 and up, and only then calls downloadImage. The original
 * image is fetched through DownloadService, while the displayed one is read back from Fresco's
 * disk cache on a worker thread, watermarked and written out; on both paths success reaches the
 * user as a toast posted through MyHandler.
 */
package com.prirolor.greenFinger.image;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.report.UserReportActivity;
import com.prirolor.greenFinger.utils.BitmapUtils;
import com.prirolor.greenFinger.utils.DownloadService;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.prirolor.greenFinger.utils.UIBus;
import com.prirolor.greenFinger.vip.VipActivity;
import com.prirolor.greenFinger.vip.VipDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageDetailFragment extends Fragment implements OnPhotoTapListener, View.OnLongClickListener {
    /**
     * getUrl is the picture that is displayed and getOg_url is the original that the VIP save
     * fetches; getHave_og equal to "1" is one of the two conditions for the three-item menu.
     */
    private ImageInfoEntity mImageUrl;
    private PhotoDraweeView mImageView;
    private VipDialog vipDialog;
    private ProgressDialog progressDialog;
    /**
     * Created in onActivityCreated, so it exists only after that callback; both save paths post
     * message 0 to it.
     */
    private MyHandler handler;
    private String style;
    private String id;
    private String cmt_id;
    private String userName;
    /**
     * Chooses what addWatermark draws; the value "4" also blocks saving an image that is not the
     * viewer's own.
     */
    private String watermarkType;
    private boolean isMyself;
    /**
     * Set by the menu choice just before the save call and read by downloadImage, including when
     * downloadImage runs later from onRequestPermissionsResult, so it must be set before the
     * permission request.
     */
    private boolean saveOgImage;
    /**
     * Drawn next to the logo for watermark type "2"; for a user name "abc" it becomes "＠abc".
     */
    private String tvLogo;

    /**
     * Every value goes into the argument bundle so it survives recreation of the fragment;
     * onCreate reads it back under the same keys, so renaming a key here means renaming it there
     * too.
     */
    public static ImageDetailFragment newInstance(ImageInfoEntity imageUrl, String style, String id, String cmt_id,String userName,String watermark_type,boolean isMySelf) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putSerializable("url", imageUrl);
        args.putString("style", style);
        args.putString("id", id);
        args.putString("cmt_id", cmt_id);
        args.putString("watermark_type", watermark_type);
        args.putString("uname", userName);
        args.putBoolean("isMyself",isMySelf);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, each field falls back to null, or to "1" and false for the
        // watermark type and the ownership flag.
        mImageUrl = getArguments() != null ? (ImageInfoEntity) getArguments().getSerializable("url") : null;
        style = getArguments() != null ? getArguments().getString("style") : null;
        id = getArguments() != null ? getArguments().getString("id") : null;
        cmt_id = getArguments() != null ? getArguments().getString("cmt_id") : null;
        userName = getArguments() != null ? getArguments().getString("uname",userName) : null;
        watermarkType = getArguments() != null ? getArguments().getString("watermark_type","1") : "1";
        isMyself = getArguments() != null ? getArguments().getBoolean("isMyself",false) : false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        mImageView = v.findViewById(R.id.image);
        // A progress bar drawable is added to the drawee hierarchy so that loading progress shows
        // while Fresco fetches the image.
        GenericDraweeHierarchy hierarchy = mImageView.getHierarchy();
        hierarchy.setProgressBarImage(new ProgressBarDrawable());
        mImageView.setHierarchy(hierarchy);
        mImageView.setOnPhotoTapListener(this);
        mImageView.setOnLongClickListener(this);
        // One dialog is built per view and reused to show progress while the original image
        // downloads.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // userName is already set here, because onCreate runs before onCreateView.
        tvLogo = "＠"+userName;

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the Fresco load of the displayed URL; that load also fills the disk cache that
        // the save path for the displayed image reads later.
        mImageView.setPhotoUri(Uri.parse(mImageUrl.getUrl()));
        // The handler keeps only a weak reference to the context, so a pending toast message does
        // not keep a finished activity alive.
        handler = new MyHandler(new WeakReference<>(getContext()));
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // A tap anywhere on the photo closes the whole pager activity, not just this page.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A user with no stored "user_id" is sent to login and gets no menu; every path of this
        // method returns false, so the long press is never reported as consumed.
        if(TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
            if(getContext() != null){
                UIBus.startLoggin(getContext());
            }

            return false;
        }

        if(mImageUrl != null){
            // The three-item menu appears only when the image has an original ("1") and belongs to
            // the viewer: index 0 saves the displayed image, 1 saves the original and 2 opens a
            // report. The order of R.array.image_pop must match these indices.
            if("1".equals(mImageUrl.getHave_og()) && isMyself){
                if (getContext() == null) {
                    return false;
                }

                new AlertDialog.Builder(getContext())
                        .setItems(R.array.image_pop, (dialog, which) -> {
                            switch (which){
                                case 0:
                                    saveOgImage = false;

                                    if(watermarkType.equals("4") && !isMyself){
                                        Toast.makeText(getActivity(), getString(R.string.settings_watermark_type_4), Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // A runtime permission request is needed only from API 23 on;
                                    // on older versions the permission granted at install time
                                    // suffices, so the save starts directly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestInternetPermission();
                                    } else {
                                        downloadImage();
                                    }
                                    break;
                                case 1:
                                    // Only a stored "key_is_vip" of 1 may save the original.
                                    // Anyone else goes to LoginActivity when no user id is stored,
                                    // and otherwise to VipActivity.
                                    if(1 == MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip")){
                                        saveOgImage = true;

                                        if(watermarkType.equals("4") && !isMyself){
                                            Toast.makeText(getActivity(), getString(R.string.settings_watermark_type_4), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestInternetPermission();
                                        } else {
                                            downloadImage();
                                        }
                                    }else{
                                        if(TextUtils.isEmpty(MySharedPreferencesUtils.newInstance().getStringValue("user_id"))){
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                        }else{
                                            VipActivity.start(getActivity());
                                        }
                                    }
                                    break;
                                case 2:
                                    // The report screen gets the same style, id and cmt_id and the
                                    // image entity, so it knows which item is reported.
                                    Intent intent = new Intent(getActivity(), UserReportActivity.class);
                                    intent.putExtra("style", style);
                                    intent.putExtra("id", id);
                                    intent.putExtra("cmt_id", cmt_id);
                                    intent.putExtra("img_url",mImageUrl);
                                    startActivity(intent);
                                    break;
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }else{
                if (getContext() == null) {
                    return false;
                }

                new AlertDialog.Builder(getContext())
                        .setItems(R.array.image_pop_2, (dialog, which) -> {
                            switch (which){
                                case 0:
                                    saveOgImage = false;

                                    if(watermarkType.equals("4") && !isMyself){
                                        Toast.makeText(getActivity(), getString(R.string.settings_watermark_type_4), Toast.LENGTH_SHORT).show();
                                        return;
                                    }


                                    // The image of another user can be saved only by a VIP, and a
                                    // non-VIP sees the buy dialog instead; for the viewer's own
                                    // images this check is skipped.
                                    if(!isMyself && MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 0){
                                        showBuyVipDialog();
                                        return;
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestInternetPermission();
                                    } else {
                                        downloadImage();
                                    }
                                    break;
                                case 1:
                                    Intent intent = new Intent(getActivity(), UserReportActivity.class);
                                    intent.putExtra("style", style);
                                    intent.putExtra("id", id);
                                    intent.putExtra("cmt_id", cmt_id);
                                    intent.putExtra("img_url",mImageUrl);
                                    startActivity(intent);
                                    break;
                            }
                        })
                        .setCancelable(true)
                        .create()
                        .show();
            }
        }

        return false;
    }

    private void downloadImage() {
        // For the original, DownloadService fetches the single og URL into
        // ImageUtils.getImageSaveDir while the progress dialog shows until onFinish or onFailed.
        // For the displayed image nothing is downloaded: the file comes from Fresco's disk cache,
        // and if it is not cached yet the method returns with no toast.
        if(saveOgImage){
            progressDialog.show();
            ArrayList<String> list = new ArrayList<>();
            list.add(mImageUrl.getOg_url());
            DownloadService downloadService = new DownloadService(getActivity(), ImageUtils.getImageSaveDir(), list, new DownloadService.DownloadStateListener() {
                @Override
                public void onFinish() {
                    // Message.obtain takes a message from the pool; what = 0 is the only code
                    // MyHandler acts on, and it shows the save-success toast.
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailed() {
                    Toast.makeText(getActivity(), getString(R.string.image_pager_save_image_error), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
            downloadService.startDownload();
        }else {
            // Decoding, watermarking and writing a full-size image run off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() == null) {
                        return;
                    }

                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mImageUrl.getUrl())).build();
                    // The key must come from a request with the same source URI that setPhotoUri
                    // loaded, otherwise the cache lookup misses.
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
                    BinaryResource cachedImage = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
                    if (cachedImage == null) {
                        return;
                    }
                    FileBinaryResource fileBinaryResource = (FileBinaryResource) cachedImage;
                    // BitmapFactory returns an immutable bitmap by default; copy with isMutable
                    // true gives one that the watermark can be drawn onto.
                    Bitmap bitmap = BitmapFactory.decodeFile(fileBinaryResource.getFile().getAbsolutePath()).copy(Bitmap.Config.ARGB_8888, true);
                    // The watermark is drawn before saving so the gallery copy carries it; the
                    // original-image path never adds one.
                    addWatermark(bitmap);
                    ImageUtils.saveImageToGallery(getContext(), bitmap);
                    Message message = Message.obtain();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * 添加水印
     */
    private void addWatermark(final Bitmap b) {
        // "1" draws the logo, "2" draws the logo with tvLogo as text, and "3" draws the logo only
        // on other users' images; any other value, such as "4", leaves the bitmap unchanged.
        switch (watermarkType) {
            case "1":
                // The resource is copied as a mutable ARGB_8888 bitmap before it is handed to
                // BitmapUtils; the same numeric arguments are passed in all three cases.
                Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.addlogo).copy(Bitmap.Config.ARGB_8888, true);
                BitmapUtils.addWatermark(watermark, b, 1242, 20, 20, true);
                break;
            case "2":
                Bitmap watermark2 = BitmapFactory.decodeResource(getResources(), R.drawable.addlogo_name).copy(Bitmap.Config.ARGB_8888, true);
                BitmapUtils.addWatermarkWithText(watermark2, b, 1242,tvLogo, 20, 20, true);
                break;
            case "3":
                if(!isMyself){
                    Bitmap watermark3 = BitmapFactory.decodeResource(getResources(), R.drawable.addlogo).copy(Bitmap.Config.ARGB_8888, true);
                    BitmapUtils.addWatermark(watermark3, b, 1242, 20, 20, true);
                }

                break;
        }
    }

    private void requestInternetPermission() {
        if (getContext() == null) {
            return;
        }

        // If the write-external-storage permission is already granted the save runs at once;
        // otherwise it is requested with code 3 and resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions routes the result back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        } else {
            downloadImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 3 with a granted first result resumes the save; a denial or a cancelled
        // request (empty results) does nothing and shows no message.
        if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadImage();
        }
    }

    private void showBuyVipDialog() {
        // The dialog is built once, on the first need, and reused on later long presses.
        if(vipDialog == null){
            vipDialog = new VipDialog(getContext());
        }

        vipDialog.showVipDialog();
    }

    /**
     * Being static, the handler holds no hidden reference to the fragment. Handler() binds to the
     * looper of the thread that creates it, here the main thread in onActivityCreated, so messages
     * from the worker thread show their toast on the main thread.
     */
    static class MyHandler extends Handler {
        private WeakReference<Context> mContext;

        MyHandler(WeakReference<Context> context) {
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The weakly held context may already be gone, and then the toast is skipped.
                    if (mContext != null && mContext.get() != null) {
                        Toast.makeText(mContext.get(), mContext.get().getString(R.string.save_success),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }
}
