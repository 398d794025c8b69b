/*
 * Shows each FlowerEntity as one row with up to three growth thumbnails, the flower name, its
 * growing count, the owner's avatar, a VIP badge and the user name. A tap on the row sends the
 * user id, flower id and watermark type to the listener. A tap on the avatar sends only the user
 * id. The adapter keeps the caller's list by reference, so the caller must notify the adapter
 * after changing it.
 */
package com.prirolor.greenFinger.main.find.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.discovery.entity.FlowerEntity;

import java.util.ArrayList;

public class FindDiaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private ArrayList<FlowerEntity> dataList;
    /**
     * Both click handlers call this without a null check, so it must be non-null.
     */
    private CommonListener.onFindDiaryViewClickListener listener;

    public FindDiaryAdapter(Context context, ArrayList<FlowerEntity> dataList, CommonListener.onFindDiaryViewClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached; RecyclerView attaches it
        // itself.
        return new DiaryView(LayoutInflater.from(context).inflate(R.layout.fragment_find_diary_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes DiaryView, so this check always passes with the current
        // code.
        if (holder instanceof DiaryView) {
            FlowerEntity flowerEntity = dataList.get(position);

            //设置log图片
            ((DiaryView) holder).image1.setImageURI((String) null);
            ((DiaryView) holder).image2.setImageURI((String) null);
            ((DiaryView) holder).image3.setImageURI((String) null);
            // Because holders are recycled, the three slots are cleared above before they are
            // filled. Otherwise a row with fewer growth entries would keep thumbnails from an
            // earlier item.
            if (flowerEntity.getGrowing_list() != null) {
                // Index 0 to 2 maps to image1 to image3, and entries past index 2 set nothing. The
                // loop stops at the first entry that has no files or has an empty first thumb URL.
                // For example, URLs [a, "", c] show only a in image1.
                for (int i = 0; i < flowerEntity.getGrowing_list().size(); i++) {
                    String url = "";
                    if (flowerEntity.getGrowing_list().get(i).getFile_list() != null && flowerEntity.getGrowing_list().get(i).getFile_list().size() > 0) {
                        url = flowerEntity.getGrowing_list().get(i).getFile_list().get(0).getThumb_url();
                    }
                    if (TextUtils.isEmpty(url)) {
                        break;
                    }

                    if (i == 0) {
                        ((DiaryView) holder).image1.setImageURI(url);
                    }
                    if (i == 1) {
                        ((DiaryView) holder).image2.setImageURI(url);
                    }
                    if (i == 2) {
                        ((DiaryView) holder).image3.setImageURI(url);
                    }
                }
            }
            //设置文字
            ((DiaryView) holder).diaryName.setText(flowerEntity.getFlower_name());
            ((DiaryView) holder).diaryNumber.setText(flowerEntity.getGrowing_num());

            //头像
            ((DiaryView) holder).headPortrait.setImageURI(flowerEntity.getHead_pic() + "?t=" + flowerEntity.getPic_time());
            //是否是vip用户
            if (1 == flowerEntity.getIs_vip()) {
                ((DiaryView) holder).ic_vip_header.setVisibility(View.VISIBLE);
            } else {
                ((DiaryView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
            }
            //昵称
            ((DiaryView) holder).userName.setText(flowerEntity.getUser_name());


            //条目点击事件
            ((DiaryView) holder).diaryRoot.setTag(flowerEntity);
            ((DiaryView) holder).diaryRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取实体类
                    FlowerEntity flowerEntity = (FlowerEntity) view.getTag();
                    // The entity comes from the tag that each bind sets, so a tap reports the item
                    // this row was last bound to.
                    listener.onDetailClickListener(flowerEntity.getUser_id(), flowerEntity.getFlower_id(), flowerEntity.getWatermark_type());
                }
            });
            //头像点击事件,跳转到个人主页
            ((DiaryView) holder).headPortrait.setTag(flowerEntity);
            ((DiaryView) holder).headPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //获取实体类
                    FlowerEntity flowerEntity = (FlowerEntity) view.getTag();
                    // Only the user id is needed to open the personal page, so the second argument
                    // is passed as null.
                    listener.onPersonalClickListener(flowerEntity.getUser_id(), null);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so dataList must not be null.
        return dataList.size();
    }


    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    class DiaryView extends RecyclerView.ViewHolder {
        private ConstraintLayout diaryRoot;
        private SimpleDraweeView image1, image2, image3, headPortrait;
        private TextView diaryName, diaryNumber, userName;
        private ImageView ic_vip_header;

        /**
         * Each id must exist in fragment_find_diary_item. A missing id leaves its field null, and
         * binding that field would then throw.
         */
        DiaryView(View itemView) {
            super(itemView);
            diaryRoot = itemView.findViewById(R.id.diary_root);
            image1 = itemView.findViewById(R.id.image_1);
            image2 = itemView.findViewById(R.id.image_2);
            image3 = itemView.findViewById(R.id.image_3);
            diaryName = itemView.findViewById(R.id.diary_name);
            diaryNumber = itemView.findViewById(R.id.diary_number);
            headPortrait = itemView.findViewById(R.id.head_portrait);
            ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
            userName = itemView.findViewById(R.id.user_name);
        }
    }

}
