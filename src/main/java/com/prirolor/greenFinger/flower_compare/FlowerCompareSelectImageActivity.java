/*
 * Lets the user gather images for a plant comparison into one mixed list of Photo items (picked
 * from the device album through EasyPhotos) and AlbumEntity items (returned by the plant library
 * screen), shown in a horizontal RecyclerView. Starting a comparison runs DownloadServerImages,
 * which saves each AlbumEntity's remote image into the cache and records its local path. On
 * success, onFinish looks up a location and asks the presenter for weather, and both weather
 * outcomes end in sendImages. sendImages turns every item into a Photo and either opens the
 * EasyPhotos puzzle (self comparison) or hands the list back to the caller. Puzzle output is
 * optionally watermarked, saved and passed to the share screen, whose result either closes this
 * screen or restarts it in self mode with an empty list.
 */
package com.prirolor.greenFinger.flower_compare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.models.sticker.entity.TextStickerData;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.engine.GlideEngine;
import com.prirolor.greenFinger.entity.EntityRemoveFindAd;
import com.prirolor.greenFinger.entity.LocationEntity;
import com.prirolor.greenFinger.entity.LocationRealmEntity;
import com.prirolor.greenFinger.flower_compare.select_flower.CompareSelectFlowerActivity;
import com.prirolor.greenFinger.flower_compare.share.ShareCompositeImageActivity;
import com.prirolor.greenFinger.login.LoginActivity;
import com.prirolor.greenFinger.main.garden.entity.WeatherEntity;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.ImageUtils;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 植物比较界面
 */

public class FlowerCompareSelectImageActivity extends BaseActivity implements View.OnClickListener , AdapterFlowerCompare.OnImageClickListener , DownloadImageListener , GetWeatherTaskContract.ViewInterface{

    //是否比较本地植物 - 如果是 最多可以选择9张图片 否则只能选择1张
    private boolean fromMyself ;

    /**
     * Holds both Photo and AlbumEntity objects, so every reader checks the type with instanceof.
     * It is the list given to the adapter, and after each change this class calls
     * notifyDataSetChanged and setSelectedNum.
     */
    private ArrayList<Object> selectedImagesList;

    private TextView selected_num ;

    private AdapterFlowerCompare adapterFlowerCompare ;

    //最多选择图片数量
    private int max_num ;

    /**
     * Request codes that pick the branch taken in onActivityResult; they must stay distinct from
     * each other.
     */
    private final int IMG_REQUEST_LOCAL = 999 ;
    private final int IMG_REQUEST_SERVER = 998 ;
    private final int PUZZLE_REQUEST_CODE = 997 ;  //拼图
    private final int SHARE_REQUEST_CODE = 996 ;  //分享

    private ProgressDialog progressDialog ;

    /**
     * Assigned only in setPresenter; startCompare and the weather lookup call through it, so it
     * must be set before either runs.
     */
    private GetWeatherTaskContract.PresenterInterface presenterInterface;

    private RelativeLayout adBannerLayout;
    private ADUtil adUtil;

    /**
     * The list is created here rather than in onCreate so it already exists when initialization
     * hands it to the adapter.
     */
    public FlowerCompareSelectImageActivity(){
        selectedImagesList = new ArrayList<>() ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flower_compare_select_image);
        // EventBus throws if the same subscriber registers twice, hence the check before
        // registering.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        fromMyself = getIntent().getBooleanExtra("fromMyself" , false) ;
        // Self comparison allows up to 9 images and needs at least 2; otherwise exactly 1 image
        // may be chosen.
        if(fromMyself)
            max_num = 9 ;
        else
            max_num = 1 ;
        // Runs after fromMyself is read because the hint text chosen in initialization depends on
        // it.
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter object is not kept in a field here; presenterInterface is only filled in
        // through setPresenter.
        new GetWeatherTaskPresenter(this);

        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        //获取actionBar
        if (getSupportActionBar() != null) {
            //为actionBar设置返回箭头
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.flower_compare_select_image_title);
        }

        RelativeLayout root_local = findViewById(R.id.root_local) ;
        RelativeLayout root_flower = findViewById(R.id.root_flower) ;
        root_local.setOnClickListener(this);
        root_flower.setOnClickListener(this);

        TextView msg = findViewById(R.id.msg) ;
        if(fromMyself)
            msg.setText(R.string.flower_compare_select_image_msg);
        else
            msg.setText(R.string.flower_compare_select_image_msg_1);
        selected_num = findViewById(R.id.selected_num) ;
        // Shows 0 at this point, since the list starts empty.
        setSelectedNum();

        Button start_compare = findViewById(R.id.start_compare) ;
        start_compare.setOnClickListener(this);

        RecyclerView selected_images = findViewById(R.id.selected_images) ;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this) ;
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selected_images.setLayoutManager(layoutManager);

        adapterFlowerCompare = new AdapterFlowerCompare(selectedImagesList , this) ;
        selected_images.setAdapter(adapterFlowerCompare);

        adBannerLayout = findViewById(R.id.ad_banner_layout);
        adUtil = ADUtil.getInstance();
        // The banner view may be null, in which case the layout stays empty.
        View view = adUtil.getBannerView(this);
        if(view != null){
            adBannerLayout.addView(view);
        }
    }

    /**
     * 设置已选择图片数量
     */
    private void setSelectedNum(){
        selected_num.setText(String.valueOf(selectedImagesList.size()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_remove_ad:
                // A missing or empty user_id sends the user to login instead of opening the VIP
                // dialog.
                String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id") ;
                if(TextUtils.isEmpty(user_id)){
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                showBuyVipDialog();
                break;
            case R.id.root_local :
                rootLocalClick();
                break ;
            case R.id.root_flower :
                rootFlowerClick();
                break ;
            case R.id.start_compare :
                startCompare() ;
                break ;
            default:break;
        }
    }

    @Override
    public void onImageClickListener(int position) {

    }

    /**
     * 已选图片列表中某张图片被删除
     * @param position
     */
    @Override
    public void onDeleteClickListener(int position) {
        // position is the index reported by the adapter. The count label is refreshed after
        // removal so it matches the list size.
        selectedImagesList.remove(position) ;
        adapterFlowerCompare.notifyDataSetChanged();

        setSelectedNum();
    }

    /**
     * 从本地选择图片
     */
    private void rootLocalClick(){

        // Selection is blocked only when the list is exactly full; otherwise the album is limited
        // to the remaining slots.
        if(max_num == selectedImagesList.size()) {
            Toast.makeText(this , R.string.compare_select_image_no_more , Toast.LENGTH_SHORT).show() ;
            return ;
        }

        // setCount gets the remaining capacity: in self mode with 3 chosen, 9 - 3 = 6 more may be
        // picked. The minimum file size is 1024 * 50 = 51200 bytes.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())//上下文，显示相机按钮，图片加载引擎
                .setFileProviderAuthority("com.prirolor.greenFinger.fileprovider")
                .setGif(false)
                .setPuzzleMenu(false)//不显示拼图按钮
                .setCount(max_num - selectedImagesList.size())//最多还能选择的照片数
                .setMinFileSize(1024 * 50)//单位byte，不显示小于该大小的照片
                .start(IMG_REQUEST_LOCAL);
    }

    /**
     * 从植物库选择图片
     */
    private void rootFlowerClick(){
        if(max_num == selectedImagesList.size()) {
            Toast.makeText(this , R.string.compare_select_image_no_more , Toast.LENGTH_SHORT).show() ;
            return ;
        }
        Intent intent = new Intent(this , CompareSelectFlowerActivity.class) ;
        // Passes the same remaining capacity as "count", so the library screen can limit how many
        // images come back.
        intent.putExtra("count" , max_num - selectedImagesList.size()) ;
        startActivityForResult(intent , IMG_REQUEST_SERVER);
    }

    /**
     * 开始比较
     */
    private void startCompare(){

        // Self mode requires at least 2 images and the other mode at least 1. Both then start the
        // same download task, with this activity as its listener.
        if(fromMyself){
            if(selectedImagesList.size() < 2) {
                // The toast reuses the instruction text shown at the top of the screen.
                Toast.makeText(this , R.string.flower_compare_select_image_msg , Toast.LENGTH_SHORT).show();
                return;
            }else{
                //判断selectedImagesList中元素类型
                //Photo 代表本地图片 - 可以直接拼图
                //AlbumEntity 代表网络图片 - 需要先下载图片到本地 再拼图
                new DownloadServerImages().execute(this);
            }
        }else{
            if(selectedImagesList.size() < 1) {
                Toast.makeText(this, R.string.flower_compare_select_image_msg_1, Toast.LENGTH_SHORT).show();
                return;
            }else{
                //判断selectedImagesList中元素类型
                //AlbumEntity 网络图片 - 需要先下载
                new DownloadServerImages().execute(this);
            }
        }
        // Only a comparison that runs is charged: the checks above return first.
        //花费果豆
        if(MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 0){
            // Non-VIP users are charged the amount stored under "compare". For example, a cost of
            // 10 and a balance of 50 stores 40, and the presenter is then told the task code. This
            // runs right after the download task starts, not when it finishes.
            int cost_num = MySharedPreferencesUtils.newInstance().getIntValue("compare");
            Toast.makeText(this , getString(R.string.cost_green_bean_num , cost_num) , Toast.LENGTH_SHORT).show();
            int currentNum = MySharedPreferencesUtils.newInstance().getIntValue("key_green_been_num");
            currentNum = currentNum - cost_num ;
            MySharedPreferencesUtils.newInstance().putIntValue("key_green_been_num" , currentNum);
            presenterInterface.beansCost("compare");
        }
    }

    @Override
    public void onFinish() {
        // Called by DownloadServerImages after every library image is saved, so the weather lookup
        // comes before sendImages.
        getWeatherReport();
    }

    @Override
    public void onFailed() {
        // Called when any download throws IOException; the list is left as it is, so the user can
        // press start again.
        Toast.makeText(this , R.string.flower_compare_select_image_download_image_error , Toast.LENGTH_SHORT).show();
    }

    /**
     * 开始拼图
     */
    private void sendImages(){
        // Builds a Photo list, which is the only type the EasyPhotos puzzle and the caller's
        // result take.
        ArrayList<Photo> images = new ArrayList<>() ;
        for(Object object : selectedImagesList){
            if(object instanceof Photo){
                images.add((Photo) object) ;
            }
            if(object instanceof AlbumEntity){
                AlbumEntity albumEntity = (AlbumEntity) object ;
                // Library items become Photo objects built from the local path written by the
                // download task and from add_time parsed as a long; the other fields are zero or
                // null. flowerName is carried across.
                Photo photo = new Photo(null , albumEntity.getLocalPath() , Long.parseLong(albumEntity.getAdd_time()) , 0 , 0 ,0L ,null) ;
                photo.flowerName = albumEntity.getFlowerName() ;
                images.add(photo) ;
            }
        }

        // Self mode opens the puzzle with the cache directory for temporary files. The other mode
        // returns the list under the same "keyOfEasyPhotosResult" key that is read from the album
        // result, then closes.
        if(fromMyself){
            EasyPhotos.startPuzzleWithPhotos(this
                    , images//已选图片
                    , getCacheDir().getAbsolutePath()//缓存目录
                    , "GFinger"
            , PUZZLE_REQUEST_CODE, true, GlideEngine.getInstance());
        }else{

            Intent intent = new Intent() ;
            intent.putParcelableArrayListExtra("keyOfEasyPhotosResult",images);
            setResult(RESULT_OK,intent);
            finish() ;
        }
    }

    /**
     * 从相册、植物库、拼图和分享界面返回时调用
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch needs RESULT_OK; a cancelled child screen leaves the list unchanged. super
        // is called in all cases.
        if (resultCode == RESULT_OK) {
            //相册选择的图片
            if (requestCode == IMG_REQUEST_LOCAL) {
                // The album returns the photos just picked; they are appended after those already
                // selected.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                selectedImagesList.addAll(resultPhotos) ;
                adapterFlowerCompare.notifyDataSetChanged();
                setSelectedNum();
            }

            //植物查询返回的图片
            if(requestCode == IMG_REQUEST_SERVER && data != null){
                Bundle bundle = data.getExtras() ;
                if(bundle != null){
                    // The library screen returns a serialized ArrayList of AlbumEntity under
                    // "images"; these are appended too.
                    ArrayList<AlbumEntity> images = (ArrayList<AlbumEntity>) bundle.getSerializable("images") ;
                    selectedImagesList.addAll(images) ;
                    adapterFlowerCompare.notifyDataSetChanged();
                    setSelectedNum();
                }
            }

            //拼图界面回传数据
            if(requestCode == PUZZLE_REQUEST_CODE){
                if(data != null){
                    // The puzzle screen returns the path of the produced image; an empty or
                    // missing path only shows an error.
                    String localPath = data.getStringExtra("keyOfEasyPhotosResultPaths") ;
                    if(TextUtils.isEmpty(localPath)){
                        Toast.makeText(this , R.string.flower_compare_select_image_error , Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog is created once and reused for later puzzle results.
                        if(progressDialog == null){
                            progressDialog = new ProgressDialog(this) ;
                            progressDialog.setMessage(getString(R.string.wait));
                        }
                        if(!progressDialog.isShowing())
                            progressDialog.show();

                        //判断是否拼图
                        boolean isPinJie = data.getBooleanExtra("keyOfIsPinJie" , true) ;
                        // A missing keyOfIsPinJie counts as true, so the path goes straight to
                        // sharing without a watermark or a new save.
                        if(isPinJie){
                            if(progressDialog.isShowing())
                                progressDialog.dismiss();
                            // 跳转到分享界面
                            Intent intent = new Intent(this , ShareCompositeImageActivity.class) ;
                            intent.putExtra("imageLocalPath" , localPath) ;
                            startActivityForResult(intent , SHARE_REQUEST_CODE);
                        }else{

                            // Watermark type "1" adds the logo only, "2" adds a logo with "@" and
                            // the stored user name; any other value saves the image without a
                            // watermark.
                            String key_of_watermark_type = MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkType");
                            // A mutable ARGB_8888 copy is made because the watermark calls draw
                            // onto this bitmap.
                            Bitmap bitmap = BitmapFactory.decodeFile(localPath).copy(Bitmap.Config.ARGB_8888, true);
                            if("1".equals(key_of_watermark_type)){
                                //只有logo
                                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.addlogo).copy(Bitmap.Config.ARGB_8888, true);
                                EasyPhotos.addWatermark(logo, bitmap, 1242, 20, 20, true);
                            }else if("2".equals(key_of_watermark_type)){
                                //添加@+用户名
                                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.addlogo_name).copy(Bitmap.Config.ARGB_8888, true);
                                EasyPhotos.addWatermarkWithText(logo, bitmap, 1242, "@"+ MySharedPreferencesUtils.newInstance().getStringValue("user_name"), 20, 20, true);
                            }

                            //保存文件到本地
                            EasyPhotos.saveBitmapToDir(this, ImageUtils.getImageSaveDir(), "GFinger" , bitmap
                                    , true, new SaveBitmapCallBack() {
                                        @Override
                                        public void onSuccess(File file) {
                                            // Each save callback dismisses the dialog first;
                                            // success opens sharing with the saved file's path,
                                            // and both failures show the same error toast.
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            // 跳转到分享界面
                                            Intent intent = new Intent(FlowerCompareSelectImageActivity.this , ShareCompositeImageActivity.class) ;
                                            intent.putExtra("imageLocalPath" , file.getAbsolutePath()) ;
                                            startActivityForResult(intent , SHARE_REQUEST_CODE);
                                        }

                                        @Override
                                        public void onIOFailed(IOException e) {
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            Toast.makeText(FlowerCompareSelectImageActivity.this, R.string.flower_compare_select_image_error , Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCreateDirFailed() {
                                            if(progressDialog.isShowing())
                                                progressDialog.dismiss();
                                            Toast.makeText(FlowerCompareSelectImageActivity.this, R.string.flower_compare_select_image_error , Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }
                }else{
                    Toast.makeText(this , R.string.flower_compare_select_image_error , Toast.LENGTH_SHORT).show();
                }
            }

            //分享界面返回
            if(requestCode == SHARE_REQUEST_CODE){
                //分享界面传回的参数
                // status : 0 退出本页面
                // 其他 : 继续比较新的图片
                if(data != null){
                    // A missing status reads as 0, which closes this screen just as an explicit 0
                    // does.
                    int status = data.getIntExtra("status" , 0) ;
                    if(status == 0){
                        //退出本界面
                        finish();
                    }else{
                        // Any other status resets to an empty list in self mode with room for 9,
                        // even if the screen was opened for a single image.
                        selectedImagesList.clear();
                        adapterFlowerCompare.notifyDataSetChanged();
                        fromMyself = true ;
                        max_num = 9 ;
                        setSelectedNum();
                    }
                }else{
                    // Returning from sharing without data closes this screen.
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar back arrow closes the screen.
        if(item.getItemId() == android.R.id.home) {
            finish() ;
        }
        return super.onOptionsItemSelected(item) ;
    }


    /**
     * 下载服务器的图片 异步执行
     */
    private class DownloadServerImages extends AsyncTask<DownloadImageListener , Void ,Boolean>{

        /**
         * Separate from the activity's progressDialog field: this one only covers the download.
         */
        private ProgressDialog progressDialog ;
        private DownloadImageListener listener ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user cannot change the list while the
            // download runs.
            progressDialog = new ProgressDialog(FlowerCompareSelectImageActivity.this) ;
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.flower_compare_select_image_dialog_msg));
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(DownloadImageListener... listeners) {
            // The listener is kept so that onPostExecute, which runs on the main thread, can
            // report back.
            listener = listeners[0] ;
            // Walks the activity's list on a background thread; Photo items are already local and
            // are skipped.
            for(Object object : selectedImagesList){
                if(object instanceof AlbumEntity){
                    try {
                        URL url = new URL(((AlbumEntity) object).getUrl());
                        // The entity id is used in the file name prefix. File.createTempFile
                        // rejects prefixes shorter than three characters.
                        File file = File.createTempFile("album" + ((AlbumEntity) object).getId() , ".jpg" , getCacheDir()) ;
                        // Each library image is fetched with a plain HTTP connection and read
                        // through an 8 KB buffer.
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        BufferedInputStream bins = new BufferedInputStream(conn.getInputStream() , 8*1024) ;
                        Bitmap bitmap = BitmapFactory.decodeStream(bins);
                        BufferedOutputStream bouts = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
                        //把bitmap压缩写入缓冲流中
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bouts);
                        bouts.flush();
                        bouts.close();
                        // The bitmap is released once written; the setLocalPath that follows is
                        // what sendImages later reads.
                        EasyPhotos.recycle(bitmap);
                        ((AlbumEntity) object).setLocalPath(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The first IOException stops the loop; items handled before it keep their
                        // new local paths.
                        return false ;
                    }
                }
            }
            return true ;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // true means every library item was saved, which starts the weather step; false shows
            // the download error.
            if(aBoolean){
                listener.onFinish();
            }else{
                listener.onFailed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the registration in onCreate.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if(adUtil != null){
            // Releases the banner obtained in initialization.
            adUtil.destroy();
        }
        super.onDestroy();
    }

    /**
     * 根据位置获取天气 无位置时直接拼图
     */
    private void getWeatherReport() {
        // The location is chosen in order: the default city stored in the database, then the
        // "location_*" preferences, then the "user_*" preferences. With none of them, the images
        // are sent without a weather lookup.
        String default_loc_id = MySharedPreferencesUtils.newInstance().getStringValue(Constants.KEY_OF_DEFAULT_CITY);
        LocationRealmEntity locationRealmEntity = null;
        // Only a null id is skipped; the database lookup decides whether a saved default location
        // exists.
        if(default_loc_id != null){
            locationRealmEntity = DBUtils.newInstance().selectDefaultLocation(default_loc_id);
        }
        if(locationRealmEntity != null){
            LocationEntity location = new LocationEntity();
            location.setCountry(locationRealmEntity.getCountry());
            location.setCity(locationRealmEntity.getCity());
            location.setLatitude(locationRealmEntity.getLc_lat());
            location.setLongitude(locationRealmEntity.getLc_long());
            // The stored latitude and longitude of the saved city are passed to the presenter.
            presenterInterface.getWeatherReport(location);
        }else if(MySharedPreferencesUtils.newInstance().getStringValue("location_city") != null){
            LocationEntity location = new LocationEntity();
            location.setCountry(MySharedPreferencesUtils.newInstance().getStringValue("location_country"));
            location.setCity(MySharedPreferencesUtils.newInstance().getStringValue("location_city"));
            location.setLatitude(MySharedPreferencesUtils.newInstance().getStringValue("location_latitude"));
            location.setLongitude(MySharedPreferencesUtils.newInstance().getStringValue("location_longitude"));
            presenterInterface.getWeatherReport(location);
        }else if(MySharedPreferencesUtils.newInstance().getStringValue("user_city") != null){
            LocationEntity location = new LocationEntity();
            location.setCountry(MySharedPreferencesUtils.newInstance().getStringValue("user_country"));
            location.setCity(MySharedPreferencesUtils.newInstance().getStringValue("user_city"));
            location.setLatitude(MySharedPreferencesUtils.newInstance().getStringValue("user_latitude"));
            location.setLongitude(MySharedPreferencesUtils.newInstance().getStringValue("user_longitude"));
            presenterInterface.getWeatherReport(location);
        }else{
            sendImages();
        }
    }

    @Override
    public void setPresenter(GetWeatherTaskContract.PresenterInterface presenter) {
        // This is the only place presenterInterface is assigned.
        presenterInterface = presenter;
    }

    @Override
    public void resultOfGetWeatherReport(final WeatherEntity weatherEntity, String error_message) {

        // runOnUiThread runs the body on the main thread whichever thread delivers the result;
        // sendImages starts activities or finishes this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every branch ends in sendImages, so a failed or empty weather reply only means
                // no sticker is added.
                if(weatherEntity == null){
                    sendImages();
                }else if(weatherEntity.getError_code().equals("success")){
                    // Each level of the reply is checked for null and the forecast list must be
                    // non-empty; only the first day is used.
                    if(weatherEntity.getInfo() != null && weatherEntity.getInfo().getTen_days() != null && weatherEntity.getInfo().getTen_days().getSimpleforecast() != null && weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday() != null && weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().size() > 0){
                        WeatherEntity.InfoBean.TenDaysBean.SimpleforecastBean.ForecastdayBean item = weatherEntity.getInfo().getTen_days().getSimpleforecast().getForecastday().get(0);
                        //当前日期天气情况
                        EasyPhotos.clearTextStickerDataList();
                        // Earlier text stickers are cleared first, so exactly one weather sticker
                        // holds the title and that day's conditions.
                        EasyPhotos.addTextStickerData(new TextStickerData(getString(R.string.weather_title) , item.getConditions()));
                    }
                    sendImages();
                }else{
                    sendImages();
                }
            }
        });
    }

    /**
     * The balance stored on the device was already lowered in startCompare before beansCost was
     * called; neither reply changes it.
     */
    @Override
    public void beansCostSuccess() {

    }

    @Override
    public void beansCostFail(String error_message) {

    }

    /**
     * Runs on the main thread whenever an EntityRemoveFindAd event is posted, and hides the banner
     * for the rest of this screen's life.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EntityRemoveFindAd entityRemoveFindAd){
        if(adBannerLayout != null){
            adBannerLayout.setVisibility(View.GONE);
        }
    }
}
