/*
 * Turns a list of EntityDiary entries into diary cards inside the horizontal row that
 * AdapterResult shows. Each card shows up to three thumbnails, a flower name, a growing count, an
 * avatar and a user name. Taps on the card and on the avatar go to the shared
 * onRecognitionDetailClickListener. The avatar URI gets a "?t=" query with the picture time
 * appended, so the URI Fresco loads changes whenever that time changes.
 */
package com.prirolor.greenFinger.recognition.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.listener.CommonListener;

import java.util.ArrayList;

public class AdapterDiary extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count, so it must not be null: getItemCount calls size() on it
     * directly.
     */
    private ArrayList<EntityDiary> dataList;
    /**
     * Receives card and avatar taps; AdapterResult passes on the listener it was given, which is
     * the activity.
     */
    private CommonListener.onRecognitionDetailClickListener listener;

    /**
     * Package-private, so only classes in this package can build it; AdapterResult does so with
     * the diaries of an EntityCommend.
     */
    AdapterDiary(ArrayList<EntityDiary> dataList, CommonListener.onRecognitionDetailClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_result_diary_item, parent, false);
        return new DiaryView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only DiaryView holders are ever created here, so this check passes for every bind.
        if (holder instanceof DiaryView) {
            // Final so the click listeners below can capture it. The three images are cleared
            // first because holders are recycled: without that, a card with fewer pictures would
            // keep thumbnails from an earlier item.
            final EntityDiary data = dataList.get(position);
            ((DiaryView) holder).image1.setImageURI((String) null);
            ((DiaryView) holder).image2.setImageURI((String) null);
            ((DiaryView) holder).image3.setImageURI((String) null);
            // A null picture list leaves all three images cleared.
            if (data.getPic_list() != null) {
                for (int i = 0; i < data.getPic_list().size(); i++) {
                    String thumbUrl = data.getPic_list().get(i).getThumb_url();
                    // An empty URL ends the loop, so later pictures are skipped even if they have
                    // URLs. For example, thumbnails [a, "", c] fill only image1, with a.
                    if (TextUtils.isEmpty(thumbUrl)) {
                        break;
                    }
                    // Indexes above 2 match no branch, so a list of five pictures fills three
                    // slots and ignores the rest.
                    if (i == 0) {
                        ((DiaryView) holder).image1.setImageURI(thumbUrl);
                    }
                    if (i == 1) {
                        ((DiaryView) holder).image2.setImageURI(thumbUrl);
                    }
                    if (i == 2) {
                        ((DiaryView) holder).image3.setImageURI(thumbUrl);
                    }
                }
            }

            ((DiaryView) holder).diaryName.setText(data.getFlower_name());
            ((DiaryView) holder).diaryNumber.setText(data.getGrowing_num());
            ((DiaryView) holder).headPortrait.setImageURI(data.getHead_pic() + "?t=" + data.getPic_time());
            ((DiaryView) holder).userName.setText(data.getUser_name());

            ((DiaryView) holder).diaryRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the owner's user id, the flower id and the watermark type; the
                    // activity hands them to UIBus to open the flower page.
                    listener.onDiaryClickListener(data.getUser_id(), data.getFlower_id(), data.getWatermark_type());
                }
            });

            ((DiaryView) holder).headPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No user entity is at hand here, so null is passed with the id.
                    listener.onPersonalClickListener(data.getUser_id(), null);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One card per diary entry.
        return dataList.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binds do not repeat findViewById.
     */
    private class DiaryView extends RecyclerView.ViewHolder {

        private ConstraintLayout diaryRoot;
        private SimpleDraweeView image1;
        private SimpleDraweeView image2;
        private SimpleDraweeView image3;
        private TextView diaryName;
        private TextView diaryNumber;
        private SimpleDraweeView headPortrait;
        private TextView userName;

        DiaryView(View itemView) {
            super(itemView);
            diaryRoot = itemView.findViewById(R.id.diary_root);
            image1 = itemView.findViewById(R.id.image_1);
            image2 = itemView.findViewById(R.id.image_2);
            image3 = itemView.findViewById(R.id.image_3);
            diaryName = itemView.findViewById(R.id.diary_name);
            diaryNumber = itemView.findViewById(R.id.diary_number);
            headPortrait = itemView.findViewById(R.id.head_portrait);
            userName = itemView.findViewById(R.id.user_name);
        }
    }
}
