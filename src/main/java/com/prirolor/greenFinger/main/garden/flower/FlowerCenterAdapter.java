/*
 * Drives a scrolling flower profile page: three fixed rows (a header, a horizontal experience
 * strip and an album strip that also hosts an ad banner), then one row per diary entry followed by
 * a load-more footer, or a single placeholder row when there are no diaries. getItemViewType maps
 * a position to a row kind, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it from the shared FlowerCenterEntity. Taps are forwarded to the supplied
 * onFlowerCenterListClickListener, including taps that the nested experience and album adapters
 * and the text-span handler report back to this adapter. The owner sets noMoreDate to change the
 * footer and calls destroy to release the ad helper.
 */
package com.prirolor.greenFinger.main.garden.flower;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.ad.ADUtil;
import com.prirolor.greenFinger.entity.FlowerInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.main.garden.flower.entity.FlowerCenterEntity;
import com.prirolor.greenFinger.main.homepage.list.eneity.FileEntity;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.NineGridLayoutImageEntity;
import com.prirolor.greenFinger.view.NineGridlayoutForFlowerCenter;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;

/**
 * Also acts as the item-click callback for the nested adapters and as the span-click callback for
 * HandleTextSpan, so each of those reaches the screen through the one clickListener.
 */
public class FlowerCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
    CommonListener.onFlowerCenterListClickListener.onFlowerCenterItemClickListener,
    HandleTextSpan.SpanClickListener{
  /**
   * Row-kind codes returned by getItemViewType and matched in onCreateViewHolder; they only need
   * to be distinct from one another.
   */
  private int TYPE_HEADER= 0;
  private int TYPE_FLOWER_INFO=1;
  private int TYPE_ALBUM = 2;
  private int TYPE_DIARY =3;
  private int TYPE_FOOTER =4;
  private int TYPE_NO_DIARY =5;

  private Context context;
  private FlowerCenterEntity flowerCenterEntity;
  private CommonListener.onFlowerCenterListClickListener clickListener;
  /**
   * isMySelf shows owner-only diary controls and picks the placeholder text, and isDeleted hides
   * those controls even for the owner.
   */
  private boolean isMySelf,isDeleted;
  private HandleTextSpan handleTextSpan;
  private ADUtil adUtil;
  /**
   * Created once in the constructor and reattached to whichever album holder is bound, so every
   * album row shows the same banner instance.
   */
  private View banner;
  /**
   * When true, the footer shows its end image and ignores taps instead of offering to load more.
   */
  private boolean noMoreDate = false;

  /**
   * Touch coordinates shared by every album list's touch listener; each ACTION_UP compares against
   * the most recent ACTION_DOWN.
   */
  float downX = 0.0F;
  float downY = 0.0F;
  float upX = 0.0F;
  float upY = 0.0F;

  /**
   * The context is cast to Activity to build the ad banner, so passing any other Context type
   * throws ClassCastException here.
   */
  public FlowerCenterAdapter(Context context, FlowerCenterEntity flowerCenterEntity,
      CommonListener.onFlowerCenterListClickListener clickListener,boolean isMySelf,boolean isDeleted) {
    this.context = context;
    this.flowerCenterEntity = flowerCenterEntity;
    this.clickListener = clickListener;
    this.isMySelf =isMySelf;
    this.isDeleted =isDeleted;
    handleTextSpan = HandleTextSpan.newInstance();
    // Registering here means any span tap in diary text comes back through onSpanClick.
    this.handleTextSpan.setSpanClickListener(this);

    adUtil = ADUtil.getInstance();
    banner = adUtil.getBannerView((Activity) context);
  }

  public boolean isNoMoreDate() {
    return noMoreDate;
  }

  public void setNoMoreDate(boolean noMoreDate) {
    this.noMoreDate = noMoreDate;
  }

  @Override
  public int getItemViewType(int position) {

    if(position==0)return TYPE_HEADER;
    if(position==1)return TYPE_FLOWER_INFO;
    if(position==2)return TYPE_ALBUM;
    if(flowerCenterEntity.getDiaryList() == null)return TYPE_NO_DIARY;
    if(flowerCenterEntity.getDiaryList().size() == 0)return TYPE_NO_DIARY;
    if((position+1)==getItemCount())return TYPE_FOOTER;
    return TYPE_DIARY;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    if (viewType == TYPE_HEADER) {
      return new HeaderView(LayoutInflater.from(context).inflate(R.layout.activity_flower_center_header,parent,false));
    } else if (viewType == TYPE_FLOWER_INFO) {
      return new ExperienceView(LayoutInflater.from(context).inflate(R.layout.activity_flower_center_experience,parent,false));
    } else if (viewType == TYPE_ALBUM) {
      return new AlbumView(LayoutInflater.from(context).inflate(R.layout.activity_flower_center_album,parent,false));
    } else if (viewType == TYPE_FOOTER) {
      return new FooterView(LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
    }else if (viewType == TYPE_NO_DIARY) {
      return new NoDiaryView(LayoutInflater.from(context).inflate(R.layout.no_data_list_item_small,parent,false));
    }else {
      return new DiaryView(LayoutInflater.from(context).inflate(R.layout.activity_flower_center_diary_item,parent,false));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

    if(holder instanceof HeaderView){
      // If the flower info or its inner info object is null, nothing is bound and the header keeps
      // its layout defaults and any listeners from an earlier bind.
      if(flowerCenterEntity.getFlowerInfoEntity() != null){
        final FlowerInfoEntity flowerInfoEntity = flowerCenterEntity.getFlowerInfoEntity().getInfo();
        if(flowerInfoEntity!=null){

          HeaderView headerView=(HeaderView)holder;

          // Appending the picture time as a query parameter gives a new URI whenever that time
          // changes, so the image loader fetches the new picture rather than showing one cached
          // under the old URI.
          headerView.header_bg.setImageURI(flowerInfoEntity.getBg_cover()+"?t="+flowerInfoEntity.getPic_time());
          headerView.header_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              clickListener.onHeaderBgClickListener();
            }
          });
          headerView.header_view.setImageURI(flowerInfoEntity.getUser().getHead_pic()+"?t="+flowerInfoEntity.getUser().getPic_time());
          headerView.header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              clickListener.onUserNameClickListener();
            }
          });

          // Only a value of exactly 1 counts as VIP; INVISIBLE keeps the badge's space so the
          // header layout does not shift.
          if (1 == flowerInfoEntity.getUser().getIs_vip()) {
            headerView.ic_vip_header.setVisibility(View.VISIBLE);
          } else {
            headerView.ic_vip_header.setVisibility(View.INVISIBLE);
          }
          headerView.name.setText(flowerInfoEntity.getUser().getUser_name());
          headerView.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              clickListener.onUserNameClickListener();
            }
          });
          // the country is hidden for these values
          String country = flowerInfoEntity.getCountry();
          // When the country matches any listed value it is blanked, so the address then shows
          // only the city text.
          if("台湾".equals(country)||
              "台灣".equals(country)||
              "TW".equals(country)||
              "中国".equals(country)||
              "CN".equals(country)||
              "cn".equals(country)||
              "China".equals(country)||
              "CHINA".equals(country)||
              "china".equals(country)){
            country = "";
          }

          // This default is used only when the city equals the single value checked next; in that
          // case the country is dropped and the address shows this fixed label. For any other
          // city, the (possibly blanked) country and the raw city are used.
          String city_text = "台湾";
          String country_text = "";
          String city = flowerInfoEntity.getCity();
          if(!"台湾省".equals(city)){
            country_text = country;
            city_text = city;
          }

          // With an empty country the address is just the city; otherwise the two are joined with
          // one space, for example a country "JP" and a city "Osaka" give "JP Osaka".
          if(TextUtils.isEmpty(country_text)){
            headerView.address.setText(city_text);
          }else{
            headerView.address.setText(country_text+" "+city_text);
          }

          if(flowerInfoEntity.is_liked()){
            headerView.like.setImageResource(R.drawable.ic_flower_like_highlight);
          }else{
            headerView.like.setImageResource(R.drawable.ic_flower_like_normal);
          }
          headerView.like_num.setText(flowerInfoEntity.getLike_num());
          headerView.like_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Passes the liked state captured at bind time, so the listener can decide between
              // liking and unliking; the icon only changes after the data is updated and the row
              // rebound.
              clickListener.onLikeClickListener(flowerInfoEntity.is_liked());
            }
          });
          if(flowerInfoEntity.is_favored()){
            headerView.collect.setImageResource(R.drawable.ic_flower_collect_highlight);
          }else{
            headerView.collect.setImageResource(R.drawable.ic_flower_collect_normal);
          }
          headerView.collect_num.setText(flowerInfoEntity.getFavor_num());
          headerView.collect_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Like the like button, passes the favored state as it was when the row was bound.
              clickListener.onCollectClickListener(flowerInfoEntity.is_favored());
            }
          });
          if(flowerInfoEntity.is_shared()){
            headerView.share.setImageResource(R.drawable.ic_flower_share_normal);
          }else{
            headerView.share.setImageResource(R.drawable.ic_flower_share_normal);
          }
          headerView.share_num.setText(flowerInfoEntity.getShare_num());
          headerView.share_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              clickListener.onShareClickListener();
            }
          });
        }
      }

    }else if(holder instanceof ExperienceView){
      ExperienceView experienceView = (ExperienceView) holder;
      experienceView.root_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onExperienceClickListener();
        }
      });
      // A new layout manager and adapter are made on every bind, so the strip always reflects the
      // current resource id in the entity.
      experienceView.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
      FlowerCenterExperienceAdapter adapter =
          new FlowerCenterExperienceAdapter(context,flowerCenterEntity.getResId(),this);
      experienceView.recyclerView.setAdapter(adapter);
      // The strip itself and the whole row both lead to the same experience action.
      experienceView.recyclerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onExperienceClickListener();
        }
      });
    }else if(holder instanceof AlbumView){

      // Without a banner the ad area is collapsed; with one, the layout is emptied first so
      // rebinding this holder does not add the banner a second time.
      if(banner==null){
        ((AlbumView)holder).adBannerLayout.setVisibility(View.GONE);
      }else{
        ((AlbumView)holder).adBannerLayout.removeAllViews();
        ((AlbumView)holder).adBannerLayout.addView(banner);
      }

      AlbumView albumView = (AlbumView) holder;
      albumView.album_root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          clickListener.onAlbumClickListener();
        }
      });
      // The album strip's adapter is rebuilt from the entity's picture list on each bind.
      albumView.recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
      FlowerCenterAlbumAdapter adapter =
          new FlowerCenterAlbumAdapter(context,flowerCenterEntity.getList(),this);
      albumView.recyclerView.setAdapter(adapter);
      // a touch that barely moves counts as a click on the album
      albumView.recyclerView.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // Only down and up events are examined; move events pass through untouched.
          switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
              downX = event.getX();
              downY = event.getY();

              Log.d("downX", String.valueOf(downX));
              Log.d("downY", String.valueOf(downY));

              break;
            }
            case MotionEvent.ACTION_UP: {

              upX = event.getX();
              upY = event.getY();

              Log.d("upX", String.valueOf(upX));
              Log.d("upY", String.valueOf(upY));

              // The album action fires when the finger moved at most 5 pixels on each axis, for
              // example down at (100, 50) and up at (103, 48) gives differences of -3 and 2, a
              // click; a horizontal scroll of 40 pixels does not.
              if(downX - upX >= -5 && downX - upX <= 5 && downY - upY >= -5 && downY - upY <= 5) {
                clickListener.onAlbumClickListener();
              }

              break;
            }
          }

          // Returning false lets the RecyclerView still handle the touch, so scrolling and child
          // taps keep working alongside this check.
          return false;
        }
      });
    }else if(holder instanceof FooterView){
      // In the end state the footer is disabled so it ignores taps; in the other state it is
      // re-enabled because a recycled footer may have been disabled earlier.
      if(isNoMoreDate()){
        ((FooterView) holder).footer_text.setVisibility(View.GONE);
        ((FooterView) holder).footer_image.setVisibility(View.VISIBLE);
        ((FooterView) holder).footer.setEnabled(false);
      }else{
        ((FooterView) holder).footer.setEnabled(true);
        ((FooterView) holder).footer_text.setVisibility(View.VISIBLE);
        ((FooterView) holder).footer_image.setVisibility(View.GONE);
        ((FooterView) holder).footer_text.setText(R.string.load_more_data);
        ((FooterView) holder).footer.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            clickListener.onLoadMoreClickListener();
          }
        });
      }
    }else if(holder instanceof DiaryView){

      // Diary rows start after the three fixed rows, so position 3 maps to diary index 0.
      PublishListItem entity = flowerCenterEntity.getDiaryList().get(position-3);

      DiaryView diaryView = (DiaryView) holder;
      // The short time list is read with index 1 as the day and index 0 as the month, so it needs
      // at least two entries.
      diaryView.day.setText(entity.getTime_short().get(1));
      diaryView.month.setText(entity.getTime_short().get(0));
      SpanEntity spanEntity = handleTextSpan.formatNormalContent(entity.getContent());
      // The link spans found while formatting are stored before the text is shown, so later span
      // taps can look up their details.
      DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());
      diaryView.content.setText(spanEntity.getContent());

      Point point = new Point();
      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getSize(point);
      // Estimates the text width available per line as the screen width minus four spacing units;
      // for example a 1080 px screen and 24 px spacing give 984 px.
      int contentLength = (int) (point.x - context.getResources().getDimension(R.dimen.view_spacing_middle) * 4);
      // Measured text width divided by the line width approximates the line count; above 4 lines,
      // the text is collapsed behind a show-all toggle. For example 5000 px of text over 984 px is
      // about 5.1 lines, so it collapses.
      if (diaryView.content.getPaint().measureText(spanEntity.getContent().toString()) / contentLength > 4) {
        diaryView.show_all.setVisibility(View.VISIBLE);
        // The content tag holds the collapsed state: true means limited to 4 lines. It is set only
        // on this branch, which is the only one that leaves the toggle visible.
        diaryView.content.setTag(true);
        diaryView.show_all.setText(R.string.home_display_all);
        diaryView.content.setMaxLines(4);
      } else {
        diaryView.show_all.setVisibility(View.GONE);
        // Resets the line limit explicitly because a recycled holder may still carry the 4-line
        // limit from another diary.
        diaryView.content.setMaxLines(Integer.MAX_VALUE);
      }

      diaryView.show_all.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Flips between collapsed and expanded using the tag, swapping the toggle text to match.
          if ((Boolean) ((DiaryView) holder).content.getTag()) {
            ((DiaryView) holder).content.setTag(false);
            ((DiaryView) holder).show_all.setText(R.string.home_close);
            ((DiaryView) holder).content.setMaxLines(Integer.MAX_VALUE);
          } else {
            ((DiaryView) holder).content.setTag(true);
            ((DiaryView) holder).show_all.setText(R.string.home_display_all);
            ((DiaryView) holder).content.setMaxLines(4);
          }
        }
      });

      FileEntity fileEntity = null;
      ArrayList<NineGridLayoutImageEntity> list = new ArrayList<>();
      // Wraps each attached file in an image entity for the grid, keeping the attachments' order.
      for (int i=0;i<entity.getFile_list().size();i++){
        fileEntity = entity.getFile_list().get(i);
        list.add(new NineGridLayoutImageEntity(fileEntity));
      }
      diaryView.images_layout.setImagesData(list);
      // The diary id is stored on the grid so the image-click callback can report which diary the
      // tapped image belongs to.
      diaryView.images_layout.setTag(entity.getId());
      diaryView.images_layout.setOnImageClickListener(new NineGridlayoutForFlowerCenter.OnImageClickListener() {
        @Override
        public void onImageClick(NineGridlayoutForFlowerCenter view, int i, ArrayList<NineGridLayoutImageEntity> immageList) {
          clickListener.onImageClick(i,immageList,view.getTag().toString());
        }
      });
      // Each action button carries its diary entry as a tag, so the listener reads the entry from
      // the tapped view instead of the position.
      diaryView.share.setTag(entity);
      diaryView.share.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PublishListItem item = (PublishListItem) v.getTag();
          clickListener.onDiaryShareClickListener(item);
        }
      });
      // Edit, delete and date controls are shown only to the owner of a page that is not marked
      // deleted; INVISIBLE keeps their space in the row.
      if(isMySelf){
        if(isDeleted){
          diaryView.edit.setVisibility(View.INVISIBLE);
          diaryView.delete.setVisibility(View.INVISIBLE);
          diaryView.modify_date.setVisibility(View.INVISIBLE);
        }else{
          diaryView.edit.setVisibility(View.VISIBLE);
          diaryView.delete.setVisibility(View.VISIBLE);
          diaryView.modify_date.setVisibility(View.VISIBLE);

          diaryView.edit.setTag(entity);
          diaryView.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PublishListItem item = (PublishListItem) v.getTag();
              clickListener.onDiaryEditClickListener(item);
            }
          });
          diaryView.delete.setTag(entity);
          diaryView.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PublishListItem item = (PublishListItem) v.getTag();
              clickListener.onDiaryDeleteClickListener(item);
            }
          });

          diaryView.modify_date.setTag(entity);
          diaryView.modify_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              PublishListItem item = (PublishListItem) v.getTag();
              clickListener.onDiaryModifyDateClickListener(item);
            }
          });
        }
      }else{
        diaryView.edit.setVisibility(View.INVISIBLE);
        diaryView.delete.setVisibility(View.INVISIBLE);
        diaryView.modify_date.setVisibility(View.INVISIBLE);
      }
    }else if (holder instanceof NoDiaryView) {
      NoDiaryView noDiaryView = (NoDiaryView) holder;
      noDiaryView.no_data_image.setImageResource(R.drawable.ic_placeholder_diary);
      // The placeholder message differs between the owner's own page and someone else's.
      if (isMySelf) {
        noDiaryView.no_data_message.setText(R.string.no_diary_myself);
      } else {
        noDiaryView.no_data_message.setText(R.string.no_diary_other);
      }
    }
  }

  @Override
  public int getItemCount() {
    if(flowerCenterEntity.getDiaryList().size()>0){
      return flowerCenterEntity.getDiaryList().size()+4;
    }else{
      return 4;
    }
  }

  @Override
  public void onExperienceClickListener() {
    clickListener.onExperienceClickListener();
  }

  @Override
  public void onAlbumClickListener() {
    clickListener.onAlbumClickListener();
  }

  @Override
  public void onSpanClick(String span) {
    clickListener.onSpanClickListener(span);
  }

  /**
   * Releases the ad helper that supplied the banner; the owner calls this when the list is no
   * longer needed.
   */
  public void destroy(){
    if(adUtil!=null){
      adUtil.destroy();
    }
  }

  /**
   * Holds the header's views, looked up once when the holder is created so binding does not search
   * the layout again.
   */
  class HeaderView extends RecyclerView.ViewHolder{
    private SimpleDraweeView header_bg;
    private SimpleDraweeView header_view;
    private TextView name;
    private TextView address;
    private LinearLayout share_root;
    private ImageView share;
    private TextView share_num;
    private LinearLayout collect_root;
    private ImageView collect;
    private TextView collect_num;
    private LinearLayout like_root;
    private ImageView like;
    private TextView like_num;
    private ImageView ic_vip_header;

    HeaderView(@NonNull View itemView) {
      super(itemView);
      header_bg = itemView.findViewById(R.id.header_bg);
      header_view = itemView.findViewById(R.id.header_view);
      name = itemView.findViewById(R.id.name);
      address = itemView.findViewById(R.id.address);
      share_root = itemView.findViewById(R.id.share_root);
      share = itemView.findViewById(R.id.share);
      share_num = itemView.findViewById(R.id.share_num);
      collect_root = itemView.findViewById(R.id.collect_root);
      collect = itemView.findViewById(R.id.collect);
      collect_num = itemView.findViewById(R.id.collect_num);
      like_root = itemView.findViewById(R.id.like_root);
      like = itemView.findViewById(R.id.like);
      like_num = itemView.findViewById(R.id.like_num);
      ic_vip_header=itemView.findViewById(R.id.ic_vip_header);
    }
  }
  /**
   * Holds the clickable experience row and its horizontal list.
   */
  class ExperienceView extends RecyclerView.ViewHolder{
    private RelativeLayout root_view;
    private RecyclerView recyclerView;

    ExperienceView(@NonNull View itemView) {
      super(itemView);
      root_view = itemView.findViewById(R.id.root_view);
      recyclerView = itemView.findViewById(R.id.recyclerView);
    }
  }

  /**
   * Holds the album row, its horizontal list and the container that receives the shared banner.
   */
  class AlbumView extends RecyclerView.ViewHolder{
    private RelativeLayout album_root;
    private RecyclerView recyclerView;
    private RelativeLayout adBannerLayout;
    AlbumView(@NonNull View itemView) {
      super(itemView);
      album_root = itemView.findViewById(R.id.album_root);
      recyclerView = itemView.findViewById(R.id.recyclerView);
      adBannerLayout = itemView.findViewById(R.id.ad_banner_layout);
    }
  }
  /**
   * Holds the footer container, whose enabled state decides whether taps load more, plus its text
   * and end image.
   */
  class FooterView extends RecyclerView.ViewHolder {
    private RelativeLayout footer;
    private TextView footer_text;
    private ImageView footer_image;

    FooterView(View itemView) {
      super(itemView);
      footer = itemView.findViewById(R.id.footer);
      footer_text = itemView.findViewById(R.id.footer_text);
      footer_image = itemView.findViewById(R.id.footer_image);
    }
  }

  /**
   * Holds one diary row's date, content, image grid and action buttons.
   */
  class DiaryView extends RecyclerView.ViewHolder {
    private TextView day;
    private TextView month;
    private ImageView share;
    private ImageView edit;
    private ImageView delete;
    private ImageView modify_date;
    private SpanTextView content;
    private TextView show_all;
    private NineGridlayoutForFlowerCenter images_layout;

    public DiaryView(View itemView) {
      super(itemView);
      day = itemView.findViewById(R.id.day);
      month = itemView.findViewById(R.id.month);
      share = itemView.findViewById(R.id.share);
      edit = itemView.findViewById(R.id.edit);
      delete = itemView.findViewById(R.id.delete);
      modify_date = itemView.findViewById(R.id.modify_date);
      content = itemView.findViewById(R.id.content);
      // The content uses SpanTextView's own movement method so spans in the diary text respond to
      // taps.
      content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
      show_all = itemView.findViewById(R.id.show_all);
      images_layout = itemView.findViewById(R.id.images_layout);
    }
  }

  /**
   * Holds the placeholder image and message shown when there are no diaries.
   */
  class NoDiaryView extends RecyclerView.ViewHolder {
    private ImageView no_data_image;
    private TextView no_data_message;

    NoDiaryView(View itemView) {
      super(itemView);
      no_data_image = itemView.findViewById(R.id.no_data_image);
      no_data_message = itemView.findViewById(R.id.no_data_message);
    }
  }
}
