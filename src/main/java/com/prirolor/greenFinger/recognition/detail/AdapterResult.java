/*
 * Drives the vertical list on the recognition result screen, which holds mixed objects in one
 * ArrayList<Object>. The list has a RecognitionInfo header, then optionally an EntityCommend
 * wrapping diaries, then optionally an EntityKnowledgeTitle followed by PublishListItem articles.
 * getItemViewType maps each element's class to a view type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder casts the element back by holder class. The header intro
 * becomes clickable spans through HandleTextSpan, and span clicks return through onSpanClick to
 * the listener. Diaries appear in a nested horizontal RecyclerView run by AdapterDiary.
 */
package com.prirolor.greenFinger.recognition.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.find.weight.SpacesItemDecoration;
import com.prirolor.greenFinger.recognition.entity.RecognitionInfo;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;

public class AdapterResult extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HandleTextSpan.SpanClickListener {

    /**
     * The four view type ids; each must be distinct, because onCreateViewHolder picks a layout by
     * comparing against them.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_DIARY = 1;
    private final int TYPE_KNOWLEDGE = 2;
    private final int TYPE_KNOWLEDGE_TITLE = 3;
    /**
     * The same list the activity owns; the activity appends rows and calls notifyDataSetChanged.
     */
    private ArrayList<Object> list;
    private CommonListener.onRecognitionDetailClickListener listener;
    private HandleTextSpan handleTextSpan;
    /**
     * Built on the first diary bind and reused for every later one.
     */
    private AdapterDiary adapterDiary;

    AdapterResult(ArrayList<Object> list, CommonListener.onRecognitionDetailClickListener listener) {
        this.list = list;
        this.listener = listener;

        // Registers this adapter so that taps on spans in the header intro reach onSpanClick.
        handleTextSpan = HandleTextSpan.newInstance();
        handleTextSpan.setSpanClickListener(this);
    }

    @Override
    public int getItemViewType(int position) {
        // RecognitionInfo is checked first. An element that matches none of the three checked
        // classes falls through to TYPE_KNOWLEDGE, and the bind step then casts it to
        // PublishListItem.
        if (list.get(position) instanceof RecognitionInfo) {
            return TYPE_HEADER;
        } else {
            if (list.get(position) instanceof EntityCommend) {
                return TYPE_DIARY;
            }
            if (list.get(position) instanceof EntityKnowledgeTitle) {
                return TYPE_KNOWLEDGE_TITLE;
            }
            return TYPE_KNOWLEDGE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout with attachToRoot false and gets its own holder
        // class, so the bind step can branch on the holder class.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_result_header, parent, false);
            return new HeaderView(view);
        } else if (TYPE_DIARY == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_result_diary, parent, false);
            return new DiaryView(view);
        } else if (TYPE_KNOWLEDGE_TITLE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_result_knowledge_title, parent, false);
            return new KnowledgeTitle(view);
        } else { // KnowledgeView
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_recognition_result_knowledge, parent, false);
            return new KnowledgeView(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderView) {
            ((HeaderView) holder).image.setImageURI(((RecognitionInfo) list.get(position)).getCover());
            ((HeaderView) holder).name.setText(((RecognitionInfo) list.get(position)).getName());

            // The intro is parsed into display text plus span link records. The records are stored
            // through DBUtils, insert or update, so the activity can later look up a tapped span
            // by its id.
            SpanEntity spanEntity = handleTextSpan.formatNormalContent(((RecognitionInfo) list.get(position)).getIntro());
            DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
            ((HeaderView) holder).intro.setText(spanEntity.getContent());
        } else if (holder instanceof DiaryView) {
            // The nested adapter wraps the diary list of the first EntityCommend bound; later
            // binds reuse it, along with the list it captured then.
            if (adapterDiary == null) {
                adapterDiary = new AdapterDiary(((EntityCommend) list.get(position)).getDiaryArrayList(), listener);
            }
            ((DiaryView) holder).diaryList.setAdapter(adapterDiary);
        } else if (holder instanceof KnowledgeView) {
            ((KnowledgeView) holder).image.setImageURI(((PublishListItem) list.get(position)).getThumb_url());
            ((KnowledgeView) holder).title.setText(((PublishListItem) list.get(position)).getTitle());
            ((KnowledgeView) holder).addTime.setText(((PublishListItem) list.get(position)).getOg_time());
            ((KnowledgeView) holder).likeCount.setText(((PublishListItem) list.get(position)).getLike_num());
            ((KnowledgeView) holder).replyCount.setText(((PublishListItem) list.get(position)).getCmt_num());
            ((KnowledgeView) holder).bodyLayout.setTag(list.get(position));
            ((KnowledgeView) holder).bodyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item from the tag set during bind, so a recycled row reports the
                    // article it currently shows rather than one from a captured position.
                    listener.onKnowledgeClick(((PublishListItem) v.getTag()).getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts every row: header, diary row, title and articles.
        return list.size();
    }

    @Override
    public void onSpanClick(String spanId) {
        // Passes the span id straight to the listener; the activity resolves what it points to.
        listener.onSpanClickListener(spanId);
    }

    class HeaderView extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView name;
        private SpanTextView intro;

        HeaderView(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            intro = itemView.findViewById(R.id.intro);
            // Without this movement method, the clickable spans in the intro would not receive
            // taps.
            intro.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
        }
    }

    class DiaryView extends RecyclerView.ViewHolder {

        private RecyclerView diaryList;

        DiaryView(View itemView) {
            super(itemView);
            diaryList = itemView.findViewById(R.id.diary_list);
            // Horizontal and not reversed, so diary cards run left to right.
            diaryList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Gaps between cards come from the find_h_recycler_decoration dimension, converted to
            // pixels.
            diaryList.addItemDecoration(new SpacesItemDecoration(itemView.getResources().getDimensionPixelOffset(R.dimen.find_h_recycler_decoration)));
        }
    }

    /**
     * Fixed title row: onBindViewHolder has no branch for it, so it shows its layout as inflated.
     */
    class KnowledgeTitle extends RecyclerView.ViewHolder {

        KnowledgeTitle(View itemView) {
            super(itemView);
        }
    }

    /**
     * Article row; the bodyLayout tag carries the bound PublishListItem for the click handler.
     */
    class KnowledgeView extends RecyclerView.ViewHolder {

        private LinearLayout bodyLayout;
        private SimpleDraweeView image;
        private TextView title;
        private TextView addTime;
        private TextView likeCount;
        private TextView replyCount;

        KnowledgeView(View itemView) {
            super(itemView);
            bodyLayout = itemView.findViewById(R.id.body_layout);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            addTime = itemView.findViewById(R.id.add_time);
            likeCount = itemView.findViewById(R.id.like_count);
            replyCount = itemView.findViewById(R.id.reply_count);
        }
    }
}
