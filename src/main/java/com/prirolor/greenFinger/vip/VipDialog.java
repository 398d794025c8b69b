/*
 * Shows a membership pop-up with an auto-scrolling carousel of member privileges and two package
 * cards, yearly on the left and lifetime on the right. The cards are priced from shared
 * preferences in the same way as the purchase screen. Tapping a card restyles it and records its
 * package string. Each of the three buy buttons closes the pop-up and opens VipActivity with that
 * package and a payment-method code (0 none, 1 WeChat, 2 Alipay). showVipDialog creates the dialog
 * and finds every view that vipClick and goBuy later use.
 */
package com.prirolor.greenFinger.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.utils.Arith;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class VipDialog {

    /**
     * Used to inflate layouts, read colors and start VipActivity.
     */
    private Context mContext;
    /**
     * Replaced by each showVipDialog call; goBuy and cancelVipDialog act on the latest dialog.
     */
    private AlertDialog alertDialog;
    private LinearLayout vipLeft;
    private LinearLayout vipRight;
    private TextView priceTitleLeftNum;
    private TextView priceTitleRightNum;
    private TextView priceTitleLeft;
    private TextView priceLeft;
    private TextView priceRight;
    private TextView ogPriceLeft;
    private TextView ogPriceRight;
    private TextView discountLeft;
    private TextView discountRight;
    /**
     * Carousel pages, rebuilt by createData each time the pop-up is shown.
     */
    private List<EntityVipBanner> vipBanners = new ArrayList<>();

    /**
     * Package string handed to VipActivity; it starts as yearly until a card is tapped.
     */
    private String payType = "year";

    /**
     * The private no-argument constructor means callers must supply a Context.
     */
    private VipDialog(){}

    public VipDialog(Context context){
        mContext = context;
    }

    /**
     * Resource ids for one carousel page: icon, title and body text.
     */
    private class EntityVipBanner{
        int iconResId;
        int titleResId;
        int contentResId;

        EntityVipBanner(int iconResId, int titleResId, int contentResId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
            this.contentResId = contentResId;
        }
    }

    public void showVipDialog(){
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.view_vip_pop, null);

        alertDialog = new AlertDialog.Builder(mContext)
                .setView(dialogView)
                .create();
        alertDialog.show();

        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        ConvenientBanner banner = dialogView.findViewById(R.id.vip_banner);
        banner.setPageIndicator(new int[]{R.drawable.indicator_black, R.drawable.indicator_focus});
        // The carousel advances every 3000 ms.
        banner.startTurning(3000);

        // The list is filled before setPages so the banner receives all eight pages.
        createData();
        //设置需要显示的布局
        banner.setPages(new MyCBViewHolderCreator(), vipBanners);
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        vipLeft = dialogView.findViewById(R.id.vipLeft);
        vipRight = dialogView.findViewById(R.id.vipRight);
        priceTitleLeftNum = dialogView.findViewById(R.id.priceTitleLeftNum);
        priceTitleLeft = dialogView.findViewById(R.id.priceTitleLeft);
        priceTitleRightNum = dialogView.findViewById(R.id.priceTitleRightNum);
        priceLeft = dialogView.findViewById(R.id.priceLeft);
        priceRight = dialogView.findViewById(R.id.priceRight);
        ogPriceLeft = dialogView.findViewById(R.id.ogPriceLeft);
        ogPriceLeft.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ogPriceRight = dialogView.findViewById(R.id.ogPriceRight);
        ogPriceRight.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        discountLeft = dialogView.findViewById(R.id.discountLeft);
        discountRight = dialogView.findViewById(R.id.discountRight);
        Button btnBuy = dialogView.findViewById(R.id.btnBuy);
        Button btnBuyWechat = dialogView.findViewById(R.id.btnBuyWechat);
        Button btnBuyAli = dialogView.findViewById(R.id.btnBuyAli);

        ivClose.setOnClickListener((v)->{
            alertDialog.dismiss();
        });

        vipLeft.setOnClickListener((v)->{
            vipClick(true);
        });

        vipRight.setOnClickListener((v)->{
            vipClick(false);
        });

        // Uses the same parsing and math as VipActivity.setPrice: strip "RMB", parse the price,
        // then divide by the discount factor to get the struck-through original price; an
        // unparsable price makes parseFloat throw.
        String strPriceYear = MySharedPreferencesUtils.newInstance().getStringValue("price_year");
        String strPriceForever = MySharedPreferencesUtils.newInstance().getStringValue("price_lift");
        float price_year = Float.parseFloat(strPriceYear.trim().replace("RMB", ""));
        float price_forever = Float.parseFloat(strPriceForever.trim().replace("RMB", ""));
        float discount_year = MySharedPreferencesUtils.newInstance().getFloatValue("discount_year", 1);
        float discount_forever = MySharedPreferencesUtils.newInstance().getFloatValue("discount_forever", 1);

        float og_price_year = (float) Arith.div(price_year, discount_year, 2);
        float og_price_forever = (float) Arith.div(price_forever, discount_forever, 2);

        priceLeft.setText(String.valueOf(strPriceYear));
        priceRight.setText(String.valueOf(strPriceForever));

        // Only the yearly factor decides whether the discount views of both cards are filled.
        if (1.0F != discount_year) {
            ogPriceLeft.setText(String.valueOf(og_price_year));
            ogPriceRight.setText(String.valueOf(og_price_forever));
            discountLeft.setText(String.valueOf(Arith.mul(discount_year, 100) + "% off"));
            discountRight.setText(String.valueOf(Arith.mul(discount_forever, 100) + "% off"));
        }

        btnBuyWechat.setVisibility(View.VISIBLE);
        btnBuyAli.setVisibility(View.VISIBLE);

        // Code 0 opens the purchase screen with no payment method checked; 1 and 2 preselect
        // WeChat and Alipay there.
        btnBuy.setOnClickListener((v)->{
            goBuy(0);
        });

        btnBuyWechat.setOnClickListener((v)->{
            goBuy(1);
        });

        btnBuyAli.setOnClickListener((v)->{
            goBuy(2);
        });
    }

    public void cancelVipDialog(){
        // The guards let this run before showVipDialog or after the dialog has already closed.
        if (null != alertDialog && alertDialog.isShowing()){
            alertDialog.dismiss();
        }
    }

    /**
     * Gives the chosen card a green stroke and green text, clears the other card's background and
     * resets its text colors, then records the matching package string.
     */
    private void vipClick(boolean isLeft){
        if (isLeft){
            vipLeft.setBackgroundResource(R.drawable.bg_green_stroke);
            priceTitleLeftNum.setTextColor(mContext.getResources().getColor(R.color.font_color_green));
            priceTitleLeft.setTextColor(mContext.getResources().getColor(R.color.font_color_green));
            priceLeft.setTextColor(mContext.getResources().getColor(R.color.font_color_green));

            vipRight.setBackground(null);
            priceTitleRightNum.setTextColor(mContext.getResources().getColor(R.color.font_knowledge_title));
            priceRight.setTextColor(mContext.getResources().getColor(R.color.font_knowledge_title));

            payType = "year";
        }else {
            vipRight.setBackgroundResource(R.drawable.bg_green_stroke);
            priceTitleRightNum.setTextColor(mContext.getResources().getColor(R.color.font_color_green));
            priceRight.setTextColor(mContext.getResources().getColor(R.color.font_color_green));

            vipLeft.setBackground(null);
            priceTitleLeftNum.setTextColor(mContext.getResources().getColor(R.color.font_knowledge_title));
            priceTitleLeft.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
            priceLeft.setTextColor(mContext.getResources().getColor(R.color.font_knowledge_title));

            payType = "forever";
        }
    }

    /**
     * Closes the pop-up, then starts VipActivity with the payment-method code as "type" and the
     * package as "payType", the two extras VipActivity.initView reads.
     */
    private void goBuy(int previewId){
        alertDialog.dismiss();
        Intent intent = new Intent(mContext, VipActivity.class);
        intent.putExtra("type",previewId);
        intent.putExtra("payType", payType);
        mContext.startActivity(intent);
    }

    private void createData(){
        // Clearing first keeps repeated showVipDialog calls from adding duplicate pages.
        vipBanners.clear();
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop, R.string.vip_privilege_image_title, R.string.vip_privilege_image_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_remove_ad, R.string.vip_privilege_ad_title, R.string.vip_privilege_ad_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_modify_data, R.string.vip_privilege_date_title, R.string.vip_privilege_date_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_watermark, R.string.vip_privilege_watermark_title, R.string.vip_privilege_watermark_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_blacklist, R.string.vip_privilege_blacklist_title, R.string.vip_privilege_blacklist_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_delete_comment, R.string.vip_privilege_comment_title, R.string.vip_privilege_comment_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_recycling, R.string.vip_privilege_recycle_title, R.string.vip_privilege_recycle_content));
        vipBanners.add(new EntityVipBanner(R.drawable.ic_vip_pop_pic_download, R.string.vip_privilege_save_image_title, R.string.vip_privilege_save_image_content));
    }

    /**
     * Factory the banner calls to make a view holder for each page.
     */
    private class MyCBViewHolderCreator implements CBViewHolderCreator<HolderVipBanner>{

        @Override
        public HolderVipBanner createHolder() {
            return new HolderVipBanner();
        }
    }

    /**
     * createView inflates a page and caches its three views, and UpdateUI then fills them from the
     * entry at that position, so createView must run first.
     */
    private class HolderVipBanner implements Holder<EntityVipBanner>{
        private ImageView ivVipIcon;
        private TextView tvTitle1;
        private TextView tvTitle2;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_vip_banner, null, false);
            ivVipIcon = view.findViewById(R.id.ivVipIcon);
            tvTitle1 = view.findViewById(R.id.tvTitle1);
            tvTitle2 = view.findViewById(R.id.tvTitle2);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, EntityVipBanner data) {
            ivVipIcon.setImageResource(data.iconResId);
            tvTitle1.setText(data.titleResId);
            tvTitle2.setText(data.contentResId);
        }
    }

}
