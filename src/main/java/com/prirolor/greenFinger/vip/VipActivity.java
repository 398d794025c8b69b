/*
 * Runs the membership purchase screen. It reads prices and discounts from shared preferences, lets
 * the user pick the yearly or lifetime package, and starts payment through Alipay or WeChat. Each
 * payment has two steps: the presenter fetches a server order, which comes back in
 * resultOfAliPayOrder or resultOfWxPayOrder, and then the matching payment SDK is called. The
 * Alipay outcome comes from a worker thread through mHandler, while the WeChat outcome arrives
 * later as an EventBus event. Both success paths meet in onPaySuccess, which reports to the
 * presenter, marks the user as VIP locally, broadcasts refresh events and closes the screen.
 */
package com.prirolor.greenFinger.vip;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.aliPay.PayResult;
import com.prirolor.greenFinger.entity.EntityRemoveFindAd;
import com.prirolor.greenFinger.entity.refresh.LoginRefreshDataEntity;
import com.prirolor.greenFinger.entity.refresh.RefreshWeChatPayEntity;
import com.prirolor.greenFinger.utils.Arith;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员购买
 */
public class VipActivity extends AppCompatActivity implements View.OnClickListener, VipContract.ViewInterface {
    private ConstraintLayout price_forever_root;//永久
    private ConstraintLayout price_year_root;//包年

    private TextView price_year;
    private TextView price_forever;

    /**
     * Discount labels; setPrice fills them only when the yearly discount factor differs from 1.
     */
    private TextView discount_year;//折扣
    private TextView discount_forever;
    /**
     * Original, pre-discount prices, drawn struck through by initView.
     */
    private TextView og_price_year;
    private TextView og_price_forever;
    /**
     * Checkmarks for the two package cards; onClick shows the one for the tapped card and hides
     * the other.
     */
    private ImageView ic_checked_year;
    private ImageView ic_checked_forever;

    /**
     * The checked radio button decides which payment route toPay takes; the intent's "type" extra
     * can preselect it.
     */
    private RadioGroup mPayType;

    //商品类型
    private final int TYPE_YEAR = 1;
    private final int TYPE_FOREVER = 2;
    /**
     * Starts as lifetime and changes only when a package card is tapped; getPayType turns it into
     * the server string at pay time.
     */
    private int commodityType = TYPE_FOREVER;

    public static final String APPID = "ALIPAY_APP_ID_PLACEHOLDER";//APPID即创建应用后生成
    /**
     * The "what" code that tags Alipay result messages sent from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private ProgressDialog progressDialog;//loading 对话框
    /**
     * Set by getPayType when an order is requested and read again by both success paths, so the
     * reported package matches the one ordered.
     */
    private String payType;//商品种类

    /**
     * Prepay id of the latest WeChat request, kept so the later EventBus success event can report
     * it as the paid mark.
     */
    private String wxOderId;

    /**
     * Created in onCreate; setPresenter can replace it.
     */
    private VipContract.PresenterInterface vipPresenter;

    //支付宝支付结果回调
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        // The result string is JSON, and only the out_trade_no, trade_no and
                        // total_amount of its data object are used.
                        AliPayResult aliPayResult = new Gson().fromJson(result, AliPayResult.class);//支付宝回调数据
                        AliPayResult.AliOrderData data = aliPayResult.getData();

                        // Alipay's out_trade_no becomes the paid mark, and the trade number and
                        // amount go into the content text sent to the server.
                        onPaySuccess(data.getOut_trade_no(), payType, "支付宝支付  支付宝系统中的交易流水号:" + data.getTrade_no() + ";订单的资金总额: " + data.getTotal_amount());
                    } else {
                        //支付失败，这里包括了用户主动取消支付
                        Toast.makeText(VipActivity.this, R.string.pay_failed, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Launches the screen with no extras, so initView selects the lifetime card and checks no
     * payment method.
     */
    public static void start(Activity act) {
        Intent intent = new Intent(act, VipActivity.class);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // The presenter gets this view back and answers order requests through resultOfAliPayOrder
        // and resultOfWxPayOrder.
        vipPresenter = new VipPresenter(this);
        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so the user can't dismiss it while an order request is pending; the
        // order callbacks dismiss it.
        progressDialog.setCancelable(false);
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.m_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.vip);
        }

        mPayType = findViewById(R.id.m_radio_group_type);

        price_year_root = findViewById(R.id.price_year_root);
        price_year_root.setOnClickListener(this);
        discount_year = findViewById(R.id.discount_year);
        price_year = findViewById(R.id.price_year);
        og_price_year = findViewById(R.id.og_price_year);
        og_price_year.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ic_checked_year = findViewById(R.id.ic_checked_year);

        price_forever_root = findViewById(R.id.price_forever_root);
        price_forever_root.setOnClickListener(this);
        discount_forever = findViewById(R.id.discount_forever);
        price_forever = findViewById(R.id.price_forever);
        og_price_forever = findViewById(R.id.og_price_forever);
        og_price_forever.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ic_checked_forever = findViewById(R.id.ic_checked_forever);

        Button btn_pay = findViewById(R.id.btn_pay);

        //已经是永久会员，不显示购买按钮
        if (MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 1 && "forever".equals(MySharedPreferencesUtils.newInstance().getStringValue("vip_type"))) {
            btn_pay.setVisibility(View.GONE);
        }

        btn_pay.setOnClickListener(this);
        findViewById(R.id.tv_service_agreement).setOnClickListener(this);

        RadioButton radio_zhifubao = findViewById(R.id.radio_zhifubao);
        RadioButton radio_weixin = findViewById(R.id.radio_weixin);
        RadioButton radio_google = findViewById(R.id.radio_google);
        // Only Alipay and WeChat are offered; the third payment option stays hidden.
        radio_zhifubao.setVisibility(View.VISIBLE);
        radio_weixin.setVisibility(View.VISIBLE);
        radio_google.setVisibility(View.GONE);
        setPrice();
        // The VIP dialog hands on the package ("year" or "forever") and its pay button (1 WeChat, 2 Alipay).
        onClick("year".equals(getIntent().getStringExtra("payType")) ? price_year_root : price_forever_root);
        // Any other value, such as 0 from the dialog's generic buy button or a missing extra,
        // leaves no payment method checked.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            mPayType.check(R.id.radio_weixin);
        } else if (type == 2) {
            mPayType.check(R.id.radio_zhifubao);
        }
    }

    /**
     * Stored prices are strings containing "RMB"; the suffix is stripped so the rest parses as a
     * float, or parseFloat throws NumberFormatException. The original price is the paid price
     * divided by the discount factor at scale 2. For example, 99 with a factor of 0.5 gives 198,
     * and the label is built from 0.5 × 100.
     */
    private void setPrice() {
        String strPriceYear = MySharedPreferencesUtils.newInstance().getStringValue("price_year");
        String strPriceForever = MySharedPreferencesUtils.newInstance().getStringValue("price_lift");
        float price_year = Float.parseFloat(strPriceYear.trim().replace("RMB", ""));
        float price_forever = Float.parseFloat(strPriceForever.trim().replace("RMB", ""));
        // A missing discount defaults to 1, meaning no discount.
        float discount_year = MySharedPreferencesUtils.newInstance().getFloatValue("discount_year", 1);
        float discount_forever = MySharedPreferencesUtils.newInstance().getFloatValue("discount_forever", 1);

        float og_price_year = (float) Arith.div(price_year, discount_year, 2);
        float og_price_forever = (float) Arith.div(price_forever, discount_forever, 2);

        // The price views show the raw stored strings inside HTML-formatted string resources, not
        // the parsed floats.
        this.price_year.setText(Html.fromHtml(getString(R.string.vip_package_year, String.valueOf(strPriceYear))));
        this.price_forever.setText(Html.fromHtml(getString(R.string.vip_package_forever, String.valueOf(strPriceForever))));

        // Only the yearly factor decides whether both struck-through prices and both discount
        // labels are filled; with a factor of 1 these views are left untouched.
        if (1.0F != discount_year) {
            this.og_price_year.setText(String.valueOf(og_price_year));
            this.og_price_forever.setText(String.valueOf(og_price_forever));
            this.discount_year.setText(String.valueOf(Arith.mul(discount_year, 100) + "% off"));
            this.discount_forever.setText(String.valueOf(Arith.mul(discount_forever, 100) + "% off"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.price_year_root:
                ic_checked_year.setVisibility(View.VISIBLE);
                ic_checked_forever.setVisibility(View.INVISIBLE);
                // Tapping a card only records the choice; the package string is derived later by
                // getPayType.
                commodityType = TYPE_YEAR;
                break;
            case R.id.price_forever_root:
                ic_checked_year.setVisibility(View.INVISIBLE);
                ic_checked_forever.setVisibility(View.VISIBLE);
                commodityType = TYPE_FOREVER;
                break;
            case R.id.btn_pay:
                toPay();
                break;
            case R.id.tv_service_agreement:
                // Opens the agreement page in whichever app handles VIEW intents for that URL.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://app.example/docs/privacy.html");
                intent.setData(content_url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 去支付
     */
    private void toPay() {
        // The loading dialog stays up until the presenter answers through one of the order
        // callbacks.
        progressDialog.show();
        if (mPayType.getCheckedRadioButtonId() == R.id.radio_weixin) {
            wxPay();
        } else if (mPayType.getCheckedRadioButtonId() == R.id.radio_zhifubao) {
            aliPay();
        }
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        // Requests a WeChat order for the chosen package; the reply arrives in resultOfWxPayOrder.
        vipPresenter.getWxPayOrderInfo(getPayType());
    }

    /**
     * 支付宝支付
     */
    private void aliPay() {
        // Requests an Alipay order for the chosen package; the reply arrives in
        // resultOfAliPayOrder.
        vipPresenter.getAliPayOrderInfo(getPayType());
    }


    /**
     * 获取支付类型
     */
    private String getPayType() {
        // Maps commodityType to "year" or "forever" and also stores the result in payType for the
        // success paths; any unknown type falls back to "forever".
        switch (commodityType) {
            case TYPE_YEAR:
                payType = "year";
                break;
            case TYPE_FOREVER:
                payType = "forever";
                break;
            default:
                payType = "forever";
                break;
        }
        return payType;
    }


    /**
     * 支付宝支付
     */
    public void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // its result map to mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 支付成功，通知服务器更新会员
     */
    private void onPaySuccess(String paid_mark, String paid_type, String content) {
        // Both payment paths end here with a paid mark (Alipay's out_trade_no or the WeChat prepay
        // id), the package string and a descriptive content line.
        Toast.makeText(VipActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
        // Current time in seconds since the epoch.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        //如果是VIP在原基础上续费
        String timeEnd;
        // An existing member sends the stored end time as the base; anyone else sends the current
        // time.
        if (MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip") == 1) {
            timeEnd = MySharedPreferencesUtils.newInstance().getStringValue("vip_end_time");
        } else {
            timeEnd = now;
        }
        vipPresenter.notifyVipSuccess(paid_mark, timeEnd, paid_type, content);

        // The local VIP flag is set at once, without waiting for the server, and the two posted
        // events tell other screens to refresh login data and remove ads.
        MySharedPreferencesUtils.newInstance().putIntValue("key_is_vip", 1);
        EventBus.getDefault().post(new LoginRefreshDataEntity());
        EventBus.getDefault().post(new EntityRemoveFindAd());
        finish();
    }


    /**
     * 微信支付
     */
    private void payWx(WxPayResponse.ResultBean data) {
        // A WeChat API object is created and registered for each payment; the request goes to the
        // WeChat app, and the outcome comes back later as a RefreshWeChatPayEntity event.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
        PayReq payReq = new PayReq();
        payReq.appId = "WX_APP_ID_PLACEHOLDER";//微信开放平台审核通过的应用APPID
        payReq.partnerId = data.getPartnerid();//微信支付分配的商户号
        payReq.prepayId = data.getPrepayid();//微信返回的支付交易会话ID
        // Saved so onMessageEvent can report this prepay id as the paid mark.
        wxOderId = data.getPrepayid();
        payReq.nonceStr = data.getNoncestr();//随机字符串，不长于32位
        payReq.timeStamp = String.valueOf(data.getTimestamp());//时间戳
        payReq.packageValue = "Sign=WXPay";//暂填写固定值Sign=WXPay
        payReq.sign = data.getSign();//签名
        wxapi.sendReq(payReq);
    }


    /**
     * Delivered on the main thread; only successful WeChat payments go on to onPaySuccess, and
     * failed ones are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final RefreshWeChatPayEntity refreshWeChatPayEntity) {
        if (refreshWeChatPayEntity.isSuccess) {
            onPaySuccess(wxOderId, payType, refreshWeChatPayEntity.content);
        }
    }

    @Override
    public void resultOfAliPayOrder(final AliPayResponse responseEntity, final String errorMessage) {
        runOnUiThread(() -> {
            progressDialog.dismiss();
            if (null == responseEntity) {
                Toast.makeText(VipActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (responseEntity.getError_code().equals("success")) {//服务器返回订单信息
                    payV2(responseEntity.getOrder());//去支付
                } else {
                    Toast.makeText(VipActivity.this, responseEntity.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void resultOfWxPayOrder(final WxPayResponse response, final String errorMessage) {
        runOnUiThread(() -> {
            progressDialog.dismiss();
            if (null == response) {
                Toast.makeText(VipActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (response.getError_code().equals("success")) {//服务器返回订单信息
                    if (response.getResult() == null) {
                        Toast.makeText(this, "WeChat result is null", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    payWx(response.getResult());//微信支付
                } else {
                    Toast.makeText(VipActivity.this, response.getError_msg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void setPresenter(VipContract.PresenterInterface presenter) {
        vipPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
