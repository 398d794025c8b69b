/*
 * Shows a swipeable full-screen gallery with one ImageDetailFragment per page and a "current /
 * total" indicator. Callers pass an ImagePageEntity under "imageInfo", plus optional "uname",
 * "isMyself" and "watermark_type" extras; initialization copies these into fields that the adapter
 * hands to every page. showFiles builds such an entity for files on the device.
 */
package com.prirolor.greenFinger.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.BaseActivity;
import com.prirolor.greenFinger.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TextView indicator;
    private CustomViewPager view_pager;
    private ArrayList<ImageInfoEntity> urlArrayList;
    private int position;
    private String style;
    private String id;
    private String cmt_id;
    private ImagePageEntity imagePageEntity;
    private String userName;
    private String watermarkType;
    private boolean isMyself;

    /** Opens the pager at position over pictures on the device that the user is about to send. */
    public static void showFiles(Context context, List<String> paths, int position) {
        ImagePageEntity entity = new ImagePageEntity();
        entity.setPosition(position);
        entity.setStyle(Constants.REPORT_STYLE_PUBLISH_PIC);
        ArrayList<ImageInfoEntity> list = new ArrayList<>();
        for (String p : paths) {
            ImageInfoEntity info = new ImageInfoEntity();
            info.setUrl("file://" + p);
            info.setMiddle_url("file://" + p);
            info.setThumb_url("file://" + p);
            list.add(info);
        }
        entity.setImageInfoArrayList(list);
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("imageInfo", entity);
        // The pictures are the user's own, so the pages skip the VIP check and watermark type "3"
        // draws nothing.
        intent.putExtra("isMyself", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initialization();
    }

    @Override
    protected void initialization() {
        // 获得图片的地址
        imagePageEntity = (ImagePageEntity) getIntent().getSerializableExtra("imageInfo");
        Intent intent = getIntent();
        userName = intent.getStringExtra("uname");
        isMyself = intent.getBooleanExtra("isMyself",false);
        watermarkType = intent.getStringExtra("watermark_type");
        // A missing or empty watermark type becomes "1", the logo-only watermark.
        if(TextUtils.isEmpty(watermarkType)){
            watermarkType = "1";
        }

        // The entity must be present in the intent; position is the 0-based index of the first
        // page shown.
        position = imagePageEntity.getPosition();
        urlArrayList = imagePageEntity.getImageInfoArrayList();
        style = imagePageEntity.getStyle();
        id = imagePageEntity.getId();
        cmt_id = imagePageEntity.getCmt_id();

        view_pager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator);

        view_pager.addOnPageChangeListener(this);

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urlArrayList);
        view_pager.setAdapter(mAdapter);
        // The page can be selected only after the adapter is set. The indicator is set here
        // directly, so it is right even when no page-change callback arrives for the starting
        // page.
        view_pager.setCurrentItem(position);
        // The index is 0-based and the indicator 1-based: position 2 in a list of 5 shows with the
        // arguments 3 and 5.
        indicator.setText(getString(R.string.image_pager_indicator, position + 1, urlArrayList.size()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setText(getString(R.string.image_pager_indicator, position + 1, urlArrayList.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentStatePagerAdapter keeps only the saved state of off-screen pages and asks getItem
     * for a new fragment when a page comes back; all pages share the activity's style, id, cmt_id,
     * userName, watermarkType and isMyself.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<ImageInfoEntity> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<ImageInfoEntity> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(fileList.get(position), style, id, cmt_id,userName,watermarkType,isMyself);
        }
    }
}
