/*
 * Lets the user pick up to `count` photos of one flower from its paged album, shown in a
 * four-column grid, and returns the picks as the activity result. onCreate reads the flower id,
 * limit and name from the intent, then builds the grid and presenter and requests the first page.
 * Scrolling to the end while a load-more marker is last requests the next page, with preId (the id
 * of the last image received) as the cursor. Each response replaces the trailing marker with the
 * new images plus a fresh marker, and copies each image into imageInfoEntityArrayList for the
 * full-screen viewer. Selection lives both in each AlbumEntity's flag and in checkedImage.
 */
package com.prirolor.greenFinger.flower_compare.select_image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.album.entity.FlowerAlbumResponse;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.entity.EntityLoadMore;
import com.prirolor.greenFinger.entity.EntityNoMore;
import com.prirolor.greenFinger.image.ImageInfoEntity;
import com.prirolor.greenFinger.image.ImagePageEntity;
import com.prirolor.greenFinger.image.ImagePagerActivity;
import com.prirolor.greenFinger.main.garden.flower.entity.AlbumEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;

public class CompareSelectImageActivity extends BaseActivity implements AdapterCompareSelectImage.OnAlbumClickListener, View.OnClickListener, CompareSelectImageTaskContract.ViewInterface {
    /**
     * preId is null for the first request and afterwards holds the id of the last image of the
     * latest non-empty page.
     */
    private String flowerId, preId, flowerName;
    private int count;
    private CompareSelectImageTaskContract.PresenterInterface presenterInterface;
    /**
     * Shared with the adapter: AlbumEntity items in load order, with at most one marker, always at
     * the end.
     */
    private ArrayList<Object> dataList = new ArrayList<>();
    /**
     * Built in the same order as the images in dataList, and markers only sit at the end, so an
     * image's adapter position is also its index here.
     */
    private ArrayList<ImageInfoEntity> imageInfoEntityArrayList = new ArrayList<>();
    private ArrayList<AlbumEntity> checkedImage = new ArrayList<>();
    private AdapterCompareSelectImage adapterCompareSelectImage;
    private GridLayoutManager gridLayoutManager;
    private final int SPAN_NUM_1 = 1;
    private final int SPAN_NUM_4 = 4;
    private TextView done;
    /**
     * Set before each request and cleared when the result arrives, so the scroll listener cannot
     * ask for the same page twice.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_select_image);
        flowerId = getIntent().getStringExtra("flowerId");
        // With no "count" extra the limit is 9 images.
        count = getIntent().getIntExtra("count", 9);
        flowerName = getIntent().getStringExtra("flowerName");
        initialization();
    }

    @Override
    protected void initialization() {
        // The presenter's constructor calls setPresenter on this activity, so presenterInterface
        // is set before loadImage runs below.
        new CompareSelectImageTaskPresenter(this);
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        done = findViewById(R.id.done);
        done.setOnClickListener(this);
        setImageCount();

        RecyclerView imageRecyclerView = findViewById(R.id.flower_image);
        imageRecyclerView.setLayoutManager(gridLayoutManager = new GridLayoutManager(this, SPAN_NUM_4, RecyclerView.VERTICAL, false));
        imageRecyclerView.setAdapter(adapterCompareSelectImage = new AdapterCompareSelectImage(dataList, CompareSelectImageActivity.this));
        // Images take one of the four columns, and a marker row spans all four.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (dataList.get(position) instanceof AlbumEntity) {
                    return SPAN_NUM_1;
                }
                return SPAN_NUM_4;
            }
        });

        imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: after one full page of 40 images the list holds 41 entries, so once the
                // view is idle and index 40 is visible, 40 >= 41 - 1 and the next page loads. A
                // trailing EntityNoMore stops any further requests.
                if (!isLoading && newState == RecyclerView.SCROLL_STATE_IDLE &&
                        gridLayoutManager.findLastVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1 &&
                        dataList.get(dataList.size() - 1) instanceof EntityLoadMore) {
                    loadImage();
                }
            }
        });
        loadImage();
    }

    /**
     * The page size "40" must match the size check in resultOfGetFlowerPicList, or paging stops
     * after the first page.
     */
    private void loadImage() {
        String user_id = MySharedPreferencesUtils.newInstance().getStringValue("user_id");
        isLoading = true;
        presenterInterface.getFlowerPicList(user_id, flowerId, preId, "40");
    }

    /**
     * Shows the number of selected images against the limit through a format string.
     */
    private void setImageCount() {
        done.setText(getString(R.string.compare_select_image_count, checkedImage.size(), count));
    }

    /**
     * Opens the viewer on the full image list, starting at the tapped image.
     */
    @Override
    public void onImageClickListener(int position) {
        Intent intent = new Intent(CompareSelectImageActivity.this, ImagePagerActivity.class);
        ImagePageEntity imagePageEntity = new ImagePageEntity();
        imagePageEntity.setPosition(position);
        imagePageEntity.setStyle(Constants.REPORT_STYLE_FLOWER_PIC);
        imagePageEntity.setId(flowerId);
        imagePageEntity.setImageInfoArrayList(imageInfoEntityArrayList);
        intent.putExtra("imageInfo", imagePageEntity);
        intent.putExtra("uname", MySharedPreferencesUtils.newInstance().getStringValue("user_name"));
        intent.putExtra("watermark_type", MySharedPreferencesUtils.newInstance().getStringValue("keyOfUserSettingWatermarkType"));
        intent.putExtra("isMyself", true);
        startActivity(intent);
    }

    /**
     * The limit only blocks adding. With count 9 and nine picked, tapping an unpicked image shows
     * a toast, while tapping a picked one still unselects it.
     */
    @Override
    public void onCheckedClickListener(int position) {
        AlbumEntity entity = (AlbumEntity) dataList.get(position);

        if (!checkedImage.contains(entity) && checkedImage.size() == count) {
            Toast.makeText(this, R.string.compare_select_image_no_more, Toast.LENGTH_SHORT).show();
            return;
        }

        entity.setSelected(!entity.isSelected());
        adapterCompareSelectImage.notifyDataSetChanged();

        // Membership in checkedImage decides whether this tap removes or adds the entity.
        if (checkedImage.contains(entity)) {
            checkedImage.remove(entity);
        } else {
            // The flower name is stored on the entity so the returned images carry it.
            entity.setFlowerName(flowerName);
            checkedImage.add(entity);
        }

        setImageCount();
    }

    /**
     * The work is posted to the UI thread because it changes dataList and the adapter. isLoading
     * is cleared on failure too, and the list then keeps its old load-more marker, so a later idle
     * scroll to the end retries.
     */
    @Override
    public void resultOfGetFlowerPicList(final FlowerAlbumResponse flowerPicListResponse, String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoading = false;
                if (flowerPicListResponse != null && "success".equals(flowerPicListResponse.getError_code())) {
                    // Drops the old trailing marker before appending, so the new marker ends up
                    // last.
                    if (dataList.size() > 0 && (dataList.get(dataList.size() - 1) instanceof EntityLoadMore || dataList.get(dataList.size() - 1) instanceof EntityNoMore)) {
                        dataList.remove(dataList.size() - 1);
                        adapterCompareSelectImage.notifyDataSetChanged();
                    }

                    dataList.addAll(flowerPicListResponse.getList());
                    adapterCompareSelectImage.notifyDataSetChanged();

                    // Only a page of exactly 40 items adds EntityLoadMore. Any other size, empty
                    // included, adds EntityNoMore and stops paging.
                    if (dataList.size() > 0 && flowerPicListResponse.getList() != null && "40".equals(String.valueOf(flowerPicListResponse.getList().size()))) {
                        dataList.add(new EntityLoadMore());
                    } else {
                        dataList.add(new EntityNoMore());
                    }
                    adapterCompareSelectImage.notifyDataSetChanged();

                    // An empty page leaves preId unchanged.
                    if (flowerPicListResponse.getList() != null && flowerPicListResponse.getList().size() > 0) {
                        preId = flowerPicListResponse.getList().get(flowerPicListResponse.getList().size() - 1).getId();
                    }

                    // Copies the viewer fields in the same order as dataList, which keeps the
                    // indexes in step for onImageClickListener.
                    for (AlbumEntity albumEntity : flowerPicListResponse.getList()) {
                        ImageInfoEntity albumInfo = new ImageInfoEntity();
                        albumInfo.setUrl(albumEntity.getUrl());
                        albumInfo.setMiddle_url(albumEntity.getMiddle_url());
                        albumInfo.setThumb_url(albumEntity.getThumb_url());
                        albumInfo.setWidth(albumEntity.getWidth());
                        albumInfo.setHeight(albumEntity.getHeight());
                        albumInfo.setHave_og(albumEntity.getHave_og());
                        albumInfo.setOg_url(albumEntity.getOg_url());

                        imageInfoEntityArrayList.add(albumInfo);
                    }
                }
            }
        });
    }

    /**
     * Called from the presenter's constructor.
     */
    @Override
    public void setPresenter(CompareSelectImageTaskContract.PresenterInterface presenterInterface) {
        this.presenterInterface = presenterInterface;
    }

    /**
     * Detaches the presenter's view reference so responses that arrive after this point are
     * dropped.
     */
    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Back finishes without setting a result, so the caller gets RESULT_CANCELED. Done returns
     * checkedImage as a Serializable under "images" with RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.done:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", checkedImage);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
