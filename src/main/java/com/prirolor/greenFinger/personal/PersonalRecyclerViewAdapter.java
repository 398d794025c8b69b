/*
 * Feeds a RecyclerView with one user's personal page: a profile header, a garden strip, a header
 * for published posts with an optional ad banner, and then either a placeholder row or one row per
 * post followed by a load-more footer. Which row is which depends only on its position.
 * getItemViewType, getItemCount and the post binding all read the post list in
 * personalResponseEntity, so they agree only while that list is not swapped or resized between a
 * count and a bind. Every click is forwarded to the page listener given at construction, including
 * flower clicks from the nested garden adapter and span clicks from HandleTextSpan, both of which
 * call back into this adapter. Each bind formats post text into spans and writes the resulting
 * link info through DBUtils.
 */
package com.prirolor.greenFinger.personal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.prirolor.greenFinger.entity.BaseUserInfoEntity;
import com.prirolor.greenFinger.entity.PublishListItem;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.listener.CommonListener;
import com.prirolor.greenFinger.personal.entity.response.PersonalResponseEntity;
import com.prirolor.greenFinger.utils.Constants;
import com.prirolor.greenFinger.utils.DBUtils;
import com.prirolor.greenFinger.utils.HandleTextSpan;
import com.prirolor.greenFinger.view.SpanTextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for both the nested garden adapter and HandleTextSpan, so their callbacks
 * arrive here and are relayed to the page listener unchanged.
 */
public class PersonalRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements CommonListener.onPersonalViewClickListener.onPersonalGardenItemClickListener,
        HandleTextSpan.SpanClickListener {

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder; only their being
   * distinct matters.
   */
  private int TYPE_HEADER = 0;
  private int TYPE_GARDEN = 1;
  private int TYPE_PUBLISH_HEADER = 2;
  private int TYPE_PUBLISH = 3;
  private int TYPE_FOOTER = 4;
  private int TYPE_NO_PUBLIC = 5;
  /**
   * Used for inflating rows and reading strings; the constructor casts it to Activity, so it has
   * to be one.
   */
  private Context context;
  private PersonalResponseEntity personalResponseEntity;
  private CommonListener.onPersonalViewClickListener onPersonalViewClickListener;
  /**
   * When true, the footer shows its end image and is disabled instead of offering load more; it is
   * read only when the footer is bound, so a change shows once the footer is rebound.
   */
  private boolean noMoreDate = false;
  /**
   * True when the page belongs to the current user: the follow button is hidden and the
   * empty-state texts use their myself variants.
   */
  private boolean isMySelf;
  private ADUtil adUtil;
  /**
   * Fetched once in the constructor and reused by every bind of the publish header; null hides the
   * banner container.
   */
  private View bannerView;
  private HandleTextSpan handleTextSpan;

  public PersonalRecyclerViewAdapter(Context context, PersonalResponseEntity
      personalResponseEntity, CommonListener.onPersonalViewClickListener onPersonalViewClickListener,
      boolean isMySelf) {
    this.context = context;
    this.personalResponseEntity = personalResponseEntity;
    this.onPersonalViewClickListener = onPersonalViewClickListener;
    this.isMySelf = isMySelf;
    // Registering this adapter makes span taps in formatted text arrive at onSpanClick.
    handleTextSpan = HandleTextSpan.newInstance();
    handleTextSpan.setSpanClickListener(this);
    adUtil = ADUtil.getInstance();
    // The cast throws ClassCastException if the adapter is built with a context that is not an
    // Activity.
    bannerView = adUtil.getBannerView((Activity) context);
  }

  public boolean isNoMoreDate() {
    return noMoreDate;
  }

  public void setNoMoreDate(boolean noMoreDate) {
    this.noMoreDate = noMoreDate;
  }

  @Override
  public int getItemViewType(int position) {
    // Positions 0 to 2 are fixed rows. A later position is the placeholder when there are no
    // posts, the footer when it is the last position, and otherwise a post. Example: 5 posts give
    // 9 items, where positions 3 to 7 are posts and 8 is the footer; with no posts, position 3 is
    // the only later position and becomes the placeholder, so no footer appears.
    if (position == 0) {
      return TYPE_HEADER;
    } else if (position == 1) {
      return TYPE_GARDEN;
    } else if (position == 2) {
      return TYPE_PUBLISH_HEADER;
    } else if (personalResponseEntity.getPublishListItemArrayList() == null) {
      return TYPE_NO_PUBLIC;
    } else if (personalResponseEntity.getPublishListItemArrayList().size() == 0) {
      return TYPE_NO_PUBLIC;
    } else if (position + 1 == getItemCount()) {
      return TYPE_FOOTER;
    } else {
      return TYPE_PUBLISH;
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Any type value not matched here falls through to a post row, so a new view type needs its
    // own branch.
    if (viewType == TYPE_HEADER) {
      return new HeaderView(
          LayoutInflater.from(context).inflate(R.layout.activity_personal_header, parent, false));
    } else if (viewType == TYPE_GARDEN) {
      return new GardenView(
          LayoutInflater.from(context).inflate(R.layout.activity_personal_garden, parent, false));
    } else if (viewType == TYPE_PUBLISH_HEADER) {
      return new PublishHeaderView(LayoutInflater.from(context)
          .inflate(R.layout.activity_personal_publish_header, parent, false));
    } else if (viewType == TYPE_FOOTER) {
      return new FooterView(
          LayoutInflater.from(context).inflate(R.layout.recycle_view_footer, parent, false));
    } else if (viewType == TYPE_NO_PUBLIC) {
      return new NoDataView(
          LayoutInflater.from(context).inflate(R.layout.no_data_list_item_small, parent, false));
    } else {
      return new PublishView(LayoutInflater.from(context)
          .inflate(R.layout.activity_personal_publish_item, parent, false));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The holder class, not the position, picks the branch, so each branch relies on
    // getItemViewType having paired the position with the right holder.
    if (holder instanceof HeaderView) {
      BaseUserInfoEntity baseUserInfoEntity = personalResponseEntity.getInfo();
      // A null info skips all header binding, leaving whatever a previous bind put into a recycled
      // holder.
      if (baseUserInfoEntity != null) {
        ((HeaderView) holder).header_bg.setImageURI(baseUserInfoEntity.getBg_cover());
        ((HeaderView) holder).header_bg.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            onPersonalViewClickListener.onChangeBgClickListener();
          }
        });
        ((HeaderView) holder).header_view.setImageURI(baseUserInfoEntity.getHead_pic() +
            "?t=" + baseUserInfoEntity.getPic_time() );
        // The avatar URI above appends pic_time as a t query parameter, so a new pic_time yields a
        // new URI for the image loader. Only an is_vip of exactly 1 shows the badge; any other
        // value hides it but keeps its space.
        if ((1 == baseUserInfoEntity.getIs_vip())) {
          ((HeaderView) holder).ic_vip_header.setVisibility(View.VISIBLE);
        } else {
          ((HeaderView) holder).ic_vip_header.setVisibility(View.INVISIBLE);
        }
        ((HeaderView) holder).name.setText(baseUserInfoEntity.getUser_name());
        // A missing country, or the literal text null, becomes an empty string; the city gets the
        // same treatment below.
        String country = "";
        if (baseUserInfoEntity.getCountry() != null
            && !"null".equals(baseUserInfoEntity.getCountry())) {
          country = baseUserInfoEntity.getCountry();
        }
        String city = "";
        if (baseUserInfoEntity.getCity() != null && !"null".equals(baseUserInfoEntity.getCity())) {
          city = baseUserInfoEntity.getCity();
        }
        // Removes that character from the city wherever it occurs, not only at the end.
        city = city.replace("市", "");
        // If the country matches any of the listed values it is cleared, so only the city is
        // shown.
        if ("台湾".equals(country) || "台灣".equals(country) || "TW".equals(country)
            || "中国".equals(country) || "CN".equals(country) || "cn".equals(country)
            || "China".equals(country) || "CHINA".equals(country) || "china".equals(country)) {
          country = "";
        }
        // This exact city value clears the country and is replaced by the shorter name. The
        // address then joins country and city with a space, so when both are empty it shows a
        // single space.
        if ("台湾省".equals(city)) {
          country = "";
          city = "台湾";
        }
        ((HeaderView) holder).address.setText(country + " " + city);
        ((HeaderView) holder).intro.setText(baseUserInfoEntity.getIntro());
        ((HeaderView) holder).following_layout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            onPersonalViewClickListener.onFollowingClickListener();
          }
        });
        ((HeaderView) holder).following_count.setText(baseUserInfoEntity.getFollowing());
        ((HeaderView) holder).follower_layout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            onPersonalViewClickListener.onFollowerClickListener();
          }
        });
        ((HeaderView) holder).follower_count.setText(baseUserInfoEntity.getFollower());
        // The button is hidden but keeps its space on the user's own page; the click listener
        // below is attached in both cases.
        if (isMySelf) {
          ((HeaderView) holder).follow_button.setVisibility(View.INVISIBLE);
        } else {
          // is_following is a string, so the constants are compared in their String form. Null
          // clears the drawable, FOLLOW_NULL and YFOLLOWM share the plain follow icon, IFOLLOWY
          // shows the following icon, and every other value shows the mutual icon.
          if (baseUserInfoEntity.getIs_following() == null) {
            ((HeaderView) holder).follow_button.setImageDrawable(null);
          } else if (baseUserInfoEntity.getIs_following()
              .equals(String.valueOf(Constants.FOLLOW_NULL))
              || baseUserInfoEntity.getIs_following().equals(String.valueOf(Constants.YFOLLOWM))) {
            ((HeaderView) holder).follow_button.setImageResource(R.drawable.ic_follow);
          } else if (baseUserInfoEntity.getIs_following()
              .equals(String.valueOf(Constants.IFOLLOWY))) {
            ((HeaderView) holder).follow_button.setImageResource(R.drawable.ic_following);
          } else {
            ((HeaderView) holder).follow_button.setImageResource(R.drawable.ic_follow_each_other);
          }
        }
        ((HeaderView) holder).follow_button.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Passes the is_following value held by the entity when the tap happens; deciding what
            // to do with it is left to the listener.
            onPersonalViewClickListener.onFollowClickListener(baseUserInfoEntity.getIs_following());
          }
        });

      }

    } else if (holder instanceof GardenView) {
      ((GardenView) holder).garden_layout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onPersonalViewClickListener.onGardenTitleClickListener();
        }
      });
      ((GardenView) holder).plant_count.setText(personalResponseEntity.getPlant_count());
      // Null and empty garden lists are handled the same way: the strip is hidden, and the empty
      // text shows the variant for own or other page and opens the garden page when tapped.
      if (personalResponseEntity.getList() == null) {
        ((GardenView) holder).garden_recycler_view.setVisibility(View.GONE);
        ((GardenView) holder).no_flower.setVisibility(View.VISIBLE);
        ((GardenView) holder).no_flower.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onPersonalViewClickListener.onGardenTitleClickListener();
          }
        });
        if (isMySelf) {
          ((GardenView) holder).no_flower.setText(R.string.no_flower_garden_myself);
        } else {
          ((GardenView) holder).no_flower.setText(R.string.no_flower_garden_other);
        }
      } else if (personalResponseEntity.getList().size() == 0) {
        ((GardenView) holder).garden_recycler_view.setVisibility(View.GONE);
        ((GardenView) holder).no_flower.setVisibility(View.VISIBLE);
        ((GardenView) holder).no_flower.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            onPersonalViewClickListener.onGardenTitleClickListener();
          }
        });
        if (isMySelf) {
          ((GardenView) holder).no_flower.setText(R.string.no_flower_garden_myself);
        } else {
          ((GardenView) holder).no_flower.setText(R.string.no_flower_garden_other);
        }
      } else {
        ((GardenView) holder).garden_recycler_view.setVisibility(View.VISIBLE);
        ((GardenView) holder).no_flower.setVisibility(View.GONE);
        ((GardenView) holder).garden_recycler_view.setLayoutManager(
            new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A new garden adapter and a new horizontal layout manager are created on every bind of
        // this row.
        PersonalGardenAdapter adapter =
            new PersonalGardenAdapter(context, personalResponseEntity.getList(), this);
        ((GardenView) holder).garden_recycler_view.setAdapter(adapter);
        //按下与抬起位移都在5以内时视为点击花园标题
        ((GardenView) holder).garden_recycler_view.setOnTouchListener(new View.OnTouchListener() {
          // Returns false so the touch still reaches the strip's own scrolling and its items; the
          // tap test only runs alongside them.
          @Override public boolean onTouch(View v, MotionEvent motionEvent) {

            int act = motionEvent.getAction();
            if(act == MotionEvent.ACTION_DOWN){

              // The coordinates are stored in adapter fields that every garden row listener
              // shares, so the comparison only makes sense when a DOWN is followed by its own UP.
              downX = motionEvent.getX();
              downY = motionEvent.getY();

              Log.d("downX", String.valueOf(downX));
              Log.d("downY", String.valueOf(downY));

            }else if(act == MotionEvent.ACTION_UP){

              upX = motionEvent.getX();
              upY = motionEvent.getY();

              Log.d("upX", String.valueOf(upX));
              Log.d("upY", String.valueOf(upY));

              // Each axis may move at most 5 pixels in either direction. Example: down at (100,
              // 50) and up at (103, 48) give differences of -3 and 2, so this counts as a tap; up
              // at (120, 50) gives -20, so it does not.
              if((downX - upX) >=-5 && (downX - upX) <=5 && (downY - upY) >=-5 && (downY - upY)<=5)
              {
                onPersonalViewClickListener.onGardenTitleClickListener();
              }
            }

            return false;
          }
        });
      }
    } else if (holder instanceof PublishHeaderView) {
      ((PublishHeaderView) holder).publish_count.setText(personalResponseEntity.getPublish_count());
      // The container is emptied before the shared banner view is added so that rebinding does not
      // stack banners.
      if (bannerView == null) {
        ((PublishHeaderView) holder).adBannerLayout.setVisibility(View.GONE);
      } else {
        ((PublishHeaderView) holder).adBannerLayout.removeAllViews();
        ((PublishHeaderView) holder).adBannerLayout.addView(bannerView);
      }
    } else if (holder instanceof FooterView) {
      // Here the footer only reflects noMoreDate; it has no placeholder case, because
      // getItemViewType never gives the footer a position when the post list is empty.
      if (isNoMoreDate()) {
        ((FooterView) holder).footer_text.setVisibility(View.GONE);
        ((FooterView) holder).footer_image.setVisibility(View.VISIBLE);
        ((FooterView) holder).footer.setEnabled(false);
      } else {
        ((FooterView) holder).footer_text.setVisibility(View.VISIBLE);
        ((FooterView) holder).footer_image.setVisibility(View.GONE);
        ((FooterView) holder).footer.setEnabled(true);
        ((FooterView) holder).footer_text.setText(R.string.load_more_data);
        ((FooterView) holder).footer.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // Only reports the tap. Loading, growing the list, calling setNoMoreDate and notifying
            // the adapter are left to the listener.
            onPersonalViewClickListener.onLoadMore();
          }
        });
      }
    } else if (holder instanceof NoDataView) {
      ((NoDataView) holder).no_data_image.setImageResource(R.drawable.ic_placeholder_diary);
      // Reached only when the post list is null or empty; the message text depends on whose page
      // this is.
      if (isMySelf) {
        ((NoDataView) holder).no_data_message.setText(R.string.personal_center_no_publish_myself);
      } else {
        ((NoDataView) holder).no_data_message.setText(R.string.personal_center_no_publish_other);
      }
    } else if (holder instanceof PublishView) {
      // The list is non-null and non-empty here, because otherwise getItemViewType would have
      // returned the placeholder type.
      ArrayList<PublishListItem> publishListItemArrayList =
          personalResponseEntity.getPublishListItemArrayList();
      //比其他item多三个头
      int positionTmp = position - 3;
      // position 3 maps to list index 0. The footer position is never bound here, so the index
      // stays in range as long as the list still matches getItemCount.
      PublishListItem publishListItem = publishListItemArrayList.get(positionTmp);
      ((PublishView) holder).layout_root.setTag(publishListItem);
      ((PublishView) holder).layout_root.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Reads the item back from the view tag set just above, so a recycled row always opens
          // the post it currently shows.
          onPersonalViewClickListener.onRecyclerItemClickListener((PublishListItem) view.getTag());
        }
      });
      // The first post always shows its date. A later post shows it only when entry 0 or entry 1
      // of its time_short differs from the previous post's. Example: two consecutive posts with
      // equal entries at both indexes leave the second post's day and month blank, grouping them
      // under one date.
      if (positionTmp == 0) {
        ((PublishView) holder).day.setText(publishListItem.getTime_short().get(1));
        ((PublishView) holder).month.setText(publishListItem.getTime_short().get(0));
      } else {
        if (personalResponseEntity.getPublishListItemArrayList()
            .get(positionTmp)
            .getTime_short()
            .get(1)
            .equals(personalResponseEntity.getPublishListItemArrayList()
                .get(positionTmp - 1)
                .getTime_short()
                .get(1))
            && personalResponseEntity.getPublishListItemArrayList()
            .get(positionTmp)
            .getTime_short()
            .get(0)
            .equals(personalResponseEntity.getPublishListItemArrayList()
                .get(positionTmp - 1)
                .getTime_short()
                .get(0))) {
          ((PublishView) holder).day.setText("");
          ((PublishView) holder).month.setText("");
        } else {
          ((PublishView) holder).day.setText(publishListItem.getTime_short().get(1));
          ((PublishView) holder).month.setText(publishListItem.getTime_short().get(0));
        }
      }
      ((PublishView) holder).normal_layout.setVisibility(View.GONE);
      ((PublishView) holder).knowledge_root.setVisibility(View.GONE);
      ((PublishView) holder).normal_context.setVisibility(View.GONE);
      ((PublishView) holder).forwarding_layout.setVisibility(View.GONE);
      ((PublishView) holder).image.setVisibility(View.GONE);
      ((PublishView) holder).type_layout.setVisibility(View.GONE);
      // Every optional section was hidden just above because holders are recycled, and each type
      // branch shows only its own sections again; a type that matches no branch shows just the
      // date.
      if (publishListItem.getType() == Constants.NORMAL) {
        ((PublishView) holder).normal_layout.setVisibility(View.VISIBLE);
        ((PublishView) holder).image.setVisibility(View.VISIBLE);
        ((PublishView) holder).normal_context.setVisibility(View.VISIBLE);
        ((PublishView) holder).image.setImageURI(publishListItem.getThumb_url());
        // formatNormalContent returns both the display text and its span info; on each bind the
        // info is saved through DBUtils before the text is set.
        SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

        ((PublishView) holder).normal_context.setText(spanEntity.getContent());
      } else if (publishListItem.getType() == Constants.HELP) {
        ((PublishView) holder).normal_layout.setVisibility(View.VISIBLE);
        ((PublishView) holder).image.setVisibility(View.VISIBLE);
        ((PublishView) holder).normal_context.setVisibility(View.VISIBLE);
        ((PublishView) holder).type_layout.setVisibility(View.VISIBLE);

        ((PublishView) holder).image.setImageURI(publishListItem.getThumb_url());
        // Help posts show the normal layout plus a type label with the help icon and text.
        SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

        ((PublishView) holder).normal_context.setText(spanEntity.getContent());
        ((PublishView) holder).icon.setImageResource(R.drawable.ic_type_help);
        ((PublishView) holder).type_text.setText(R.string.home_type_sos);
      } else if (publishListItem.getType() == Constants.FORWARDING) {
        ((PublishView) holder).forwarding_layout.setVisibility(View.VISIBLE);
        // The forward's own text goes into forwarding_content, and the forwarded original comes
        // from og_info, which is dereferenced without a check, so it has to be present for this
        // type.
        SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

        ((PublishView) holder).forwarding_content.setText(spanEntity.getContent());
        // Shows the thumbnail of the original's first file; otherwise the URI is set to null so a
        // recycled row does not keep an old image.
        if(publishListItem.getOg_info().getFile_list()!=null&&publishListItem.getOg_info().getFile_list().size()>0){
          ((PublishView) holder).origin_image.setImageURI(publishListItem.getOg_info().getFile_list().get(0).getThumb_url());
        } else {
          ((PublishView) holder).origin_image.setImageURI((String) null);
        }
        // og_info's type is a string, so KNOWLEDGE is compared in String form; the title line
        // appears only for forwarded knowledge posts.
        if(String.valueOf(Constants.KNOWLEDGE).equals(publishListItem.getOg_info().getType())){
          ((PublishView) holder).forwarding_knowledge_title_context.setVisibility(View.VISIBLE);
          ((PublishView) holder).forwarding_knowledge_title_context.setText(publishListItem.getOg_info().getTitle());
        }else{
          ((PublishView) holder).forwarding_knowledge_title_context.setVisibility(View.GONE);
        }
        String originContent = publishListItem.getOg_info().getContent();
        // Every img tag whose quoted src contains no whitespace is replaced by the R.string.image
        // text before span formatting. Example: see <img src="a.jpg"> here becomes see, then the
        // image string, then here.
        Pattern pattern = Pattern.compile("<img\\s+src=\"([^\\s]+)\">");
        Matcher matcher = pattern.matcher(originContent);
        // The matcher scans the unchanged original while replace rewrites the copy. replace swaps
        // every equal tag at once, so a repeated tag matched later finds nothing left to replace.
        while (matcher.find()) {
          originContent = originContent.replace(matcher.group(0), context.getString(R.string.image));
        }
        SpanEntity spanEntity1 = handleTextSpan.formatNormalContent(originContent);

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity1.getSpanInfo());

        ((PublishView) holder).origin_content.setText(spanEntity1.getContent());
      } else if (publishListItem.getType() == Constants.GROWTH) {
        ((PublishView) holder).normal_layout.setVisibility(View.VISIBLE);
        ((PublishView) holder).image.setVisibility(View.VISIBLE);
        ((PublishView) holder).normal_context.setVisibility(View.VISIBLE);
        ((PublishView) holder).type_layout.setVisibility(View.VISIBLE);

        ((PublishView) holder).image.setImageURI(publishListItem.getThumb_url());
        // Growth posts take their type label from the flower's name, so getFlower must be non-null
        // for this type.
        SpanEntity spanEntity = handleTextSpan.formatNormalContent(publishListItem.getContent());

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

        ((PublishView) holder).normal_context.setText(spanEntity.getContent());
        ((PublishView) holder).icon.setImageResource(R.drawable.ic_type_grow);
        ((PublishView) holder).type_text.setText(publishListItem.getFlower().getName());
      } else if (publishListItem.getType() == Constants.KNOWLEDGE) {
        ((PublishView) holder).normal_layout.setVisibility(View.VISIBLE);
        ((PublishView) holder).knowledge_root.setVisibility(View.VISIBLE);
        ((PublishView) holder).image.setVisibility(View.VISIBLE);
        ((PublishView) holder).type_layout.setVisibility(View.VISIBLE);

        ((PublishView) holder).image.setImageURI(publishListItem.getThumb_url());
        ((PublishView) holder).knowledge_title.setText(publishListItem.getTitle());
        // Knowledge content goes through the same img-tag replacement as forwarded originals, then
        // span formatting and the DBUtils save.
        String originContent = publishListItem.getContent();
        Pattern pattern = Pattern.compile("<img\\s+src=\"([^\\s]+)\">");
        Matcher matcher = pattern.matcher(originContent);
        while (matcher.find()) {
          originContent = originContent.replace(matcher.group(0), context.getString(R.string.image));
        }
        SpanEntity spanEntity = handleTextSpan.formatNormalContent(originContent);

        DBUtils.newInstance().insertOrUpdateSpanLinkInfo(spanEntity.getSpanInfo());

        ((PublishView) holder).knowledge_content.setText(spanEntity.getContent());
        ((PublishView) holder).knowledge_content.setTag(publishListItem);
        ((PublishView) holder).knowledge_content.setOnClickListener(new View.OnClickListener() {
          // knowledge_content gets its own click handler, which opens the same item as the row
          // through the same tag-based lookup.
          @Override public void onClick(View view) {
            onPersonalViewClickListener.onRecyclerItemClickListener((PublishListItem) view.getTag());
          }
        });
        ((PublishView) holder).icon.setImageResource(R.drawable.ic_type_exp);
        ((PublishView) holder).type_text.setText(R.string.personal_type_knowledge);
      }
    }
  }

  /**
   * Last touch-down and touch-up coordinates for the garden tap test; they are kept across events
   * and binds.
   */
  float downX = 0f;float downY = 0f;
  float upX = 0f;float upY = 0f;

  @Override public int getItemCount() {
    //三个头加一个尾
    if (personalResponseEntity.getPublishListItemArrayList() == null
        || personalResponseEntity.getPublishListItemArrayList().size() == 0) {
      // Example: a null or empty list gives 4 items, the three fixed rows plus the placeholder; 5
      // posts give 9.
      return 4;
    } else {
      return 4 + personalResponseEntity.getPublishListItemArrayList().size();
    }
  }

  /**
   * Callback from PersonalGardenAdapter, relayed unchanged to the page listener.
   */
  @Override public void onFlowerClickListener(String flower_id, String user_id, String name) {
    onPersonalViewClickListener.onGardenItemClickListener(flower_id, user_id, name);
  }

  /**
   * Callback from HandleTextSpan with the clicked span id, relayed unchanged to the page listener.
   */
  @Override public void onSpanClick(String spanId) {
    onPersonalViewClickListener.onSpanClickListener(spanId);
  }

  /**
   * Profile header holder; its widgets are looked up once here so that binds do not search the
   * view tree.
   */
  class HeaderView extends RecyclerView.ViewHolder {
    private SimpleDraweeView header_bg;
    private SimpleDraweeView header_view;
    private ImageView ic_vip_header;
    private TextView name;
    private TextView address;
    private TextView intro;
    private LinearLayout following_layout;
    private TextView following_count;
    private LinearLayout follower_layout;
    private TextView follower_count;
    private ImageView follow_button;

    public HeaderView(View itemView) {
      super(itemView);
      header_bg = itemView.findViewById(R.id.header_bg);
      header_view = itemView.findViewById(R.id.header_view);
      ic_vip_header = itemView.findViewById(R.id.ic_vip_header);
      name = itemView.findViewById(R.id.name);
      address = itemView.findViewById(R.id.address);
      intro = itemView.findViewById(R.id.intro);
      following_layout = itemView.findViewById(R.id.following_layout);
      following_count = itemView.findViewById(R.id.following_count);
      follower_layout = itemView.findViewById(R.id.follower_layout);
      follower_count = itemView.findViewById(R.id.follower_count);
      follow_button = itemView.findViewById(R.id.follow_button);
    }
  }

  /**
   * Garden row holder; plant_count is found through the publish_content id inside the garden
   * layout.
   */
  class GardenView extends RecyclerView.ViewHolder {
    private RelativeLayout garden_layout;
    private TextView plant_count;
    private TextView no_flower;
    private RecyclerView garden_recycler_view;

    public GardenView(View itemView) {
      super(itemView);
      garden_layout = itemView.findViewById(R.id.garden_layout);
      plant_count = itemView.findViewById(R.id.publish_content);
      no_flower = itemView.findViewById(R.id.no_flower);
      garden_recycler_view = itemView.findViewById(R.id.garden_recycler_view);
    }
  }

  /**
   * Holder for the posts header, holding the post count and the container that receives
   * bannerView.
   */
  class PublishHeaderView extends RecyclerView.ViewHolder {
    private TextView publish_count;
    private RelativeLayout adBannerLayout;

    public PublishHeaderView(View itemView) {
      super(itemView);
      publish_count = itemView.findViewById(R.id.publish_content);
      adBannerLayout = itemView.findViewById(R.id.ad_banner_layout);
    }
  }

  /**
   * Footer holder; footer is the clickable container, and footer_text and footer_image swap
   * visibility with noMoreDate.
   */
  class FooterView extends RecyclerView.ViewHolder {
    private RelativeLayout footer;
    private TextView footer_text;
    private ImageView footer_image;

    public FooterView(View view) {
      super(view);
      footer = view.findViewById(R.id.footer);
      footer_text = view.findViewById(R.id.footer_text);
      footer_image = view.findViewById(R.id.footer_image);
    }
  }

  /**
   * One post row holding the sections of every post type; onBindViewHolder hides all of them and
   * then shows the ones the post's type needs.
   */
  class PublishView extends RecyclerView.ViewHolder {
    private LinearLayout layout_root;
    private TextView day;
    private TextView month;
    private LinearLayout forwarding_layout;
    private TextView forwarding_knowledge_title_context;
    private SpanTextView forwarding_content;
    private LinearLayout normal_layout;
    private SimpleDraweeView image;
    private SpanTextView normal_context;
    private LinearLayout knowledge_root;
    private TextView knowledge_title;
    private TextView knowledge_content;
    private LinearLayout type_layout;
    private ImageView icon;
    private TextView type_text;
    private SpanTextView origin_content;
    private SimpleDraweeView origin_image;

    public PublishView(View itemView) {
      super(itemView);
      layout_root = itemView.findViewById(R.id.layout_root);
      day = itemView.findViewById(R.id.day);
      month = itemView.findViewById(R.id.month);
      forwarding_layout = itemView.findViewById(R.id.forwarding_layout);
      forwarding_knowledge_title_context = itemView.findViewById(R.id.forwarding_knowledge_title_context);
      forwarding_content = itemView.findViewById(R.id.forwarding_content);
      // Each span-bearing text view gets LocalLinkMovementMethod so that taps on its clickable
      // spans are delivered.
      forwarding_content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
      origin_image = itemView.findViewById(R.id.origin_image);
      origin_content = itemView.findViewById(R.id.origin_content);
      origin_content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
      normal_layout = itemView.findViewById(R.id.normal_layout);
      image = itemView.findViewById(R.id.image);
      normal_context = itemView.findViewById(R.id.normal_context);
      normal_context.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
      knowledge_root = itemView.findViewById(R.id.knowledge_root);
      knowledge_title = itemView.findViewById(R.id.knowledge_title);
      knowledge_content = itemView.findViewById(R.id.knowledge_content);
      knowledge_content.setMovementMethod(SpanTextView.LocalLinkMovementMethod.getInstance());
      type_layout = itemView.findViewById(R.id.type_layout);
      icon = itemView.findViewById(R.id.icon);
      type_text = itemView.findViewById(R.id.type_text);
    }
  }

  /**
   * Placeholder row holder, used when there are no posts.
   */
  class NoDataView extends RecyclerView.ViewHolder {
    private ImageView no_data_image;
    private TextView no_data_message;

    public NoDataView(View itemView) {
      super(itemView);
      no_data_image = itemView.findViewById(R.id.no_data_image);
      no_data_message = itemView.findViewById(R.id.no_data_message);
    }
  }

  /**
   * Forwards to destroy on the ADUtil instance that bannerView came from; nothing in this adapter
   * calls it, so the owner has to when the page is finished.
   */
  public void destroy() {
    if (adUtil != null) {
      adUtil.destroy();
    }
  }
}
