/*
 * Tests the VIP purchase screen against a local backend. open starts the server, signs a user in,
 * seeds year and lifetime prices and discounts, checks the shown year price and selects the year
 * plan. Each test then picks a payment channel and clicks pay, which creates an order in the
 * store. Without the shadow, the Alipay answer leaves orders "unpaid". PaidPayTask is installed
 * only by the @Config on one test, and with it the order becomes "reported". The WeChat test hands
 * payment results to WXPayEntryActivity by hand.
 */
package com.prirolor.greenFinger.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.TestBackend;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.utils.MySharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

import com.prirolor.greenFinger.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Json;
import server.Store;
import server.api.VipApi;

/**
 * Buying VIP: the prices of the public config, an order from the backend, and the payment. The
 * Alipay stand-in answers unpaid, so nothing is reported; only the test's own PayTask answers paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VipActivityTest {
    /**
     * Assigned in open, which every test calls first, because tearDown stops it unconditionally.
     */
    private BackendServer server;
    private Store.User sam;

    /** A PayTask that pays every order (for this test only): Alipay's answer for a paid trade. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Reads orderInfo as a query string, prefixed with a made-up scheme so Uri.parse accepts
         * it, to get the biz_content JSON. It echoes out_trade_no and total_amount, so the answer
         * names the app's own order and amount.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            JsonObject biz = JsonParser.parseString(Uri.parse("pay://order?" + orderInfo).getQueryParameter("biz_content")).getAsJsonObject();
            JsonObject trade = new JsonObject();
            trade.add("out_trade_no", biz.get("out_trade_no"));
            // A fixed trade number; no assertion reads it.
            trade.addProperty("trade_no", "2024050122001");
            trade.add("total_amount", biz.get("total_amount"));
            JsonObject result = new JsonObject();
            result.add("alipay_trade_app_pay_response", trade);
            Map<String, String> answer = new HashMap<>();
            answer.put("resultStatus", "9000");
            answer.put("result", result.toString());
            return answer;
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VipActivity open() {
        server = TestBackend.start();
        sam = TestBackend.signIn(server, "sam");
        MySharedPreferencesUtils prefs = MySharedPreferencesUtils.newInstance();
        prefs.putStringValue("price_year", "68RMB");
        prefs.putStringValue("price_lift", "168RMB");
        // With "68RMB" and a year discount of 0.8, the shown original year price is expected as 68
        // / 0.8 = 85.0.
        prefs.putFloatValue("discount_year", 0.8f);
        prefs.putFloatValue("discount_forever", 0.7f);
        VipActivity activity = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertEquals("85.0", ((TextView) activity.findViewById(R.id.og_price_year)).getText().toString());
        // Selects the year plan, so orders carry pay_type "year" and amount "68".
        activity.findViewById(R.id.price_year_root).performClick();
        return activity;
    }

    @Test
    public void alipayAndWechatStayUnpaidAndTheServerIsNotTold() {
        VipActivity activity = open();
        ((RadioGroup) activity.findViewById(R.id.m_radio_group_type)).check(R.id.radio_zhifubao);
        activity.findViewById(R.id.btn_pay).performClick();
        // The pay_failed toast shows that the Alipay answer was handled.
        TestBackend.waitFor(() -> activity.getString(R.string.pay_failed).equals(ShadowToast.getTextOfLatestToast()));

        ((RadioGroup) activity.findViewById(R.id.m_radio_group_type)).check(R.id.radio_weixin);
        activity.findViewById(R.id.btn_pay).performClick();
        // One order per channel must exist even though neither was paid.
        TestBackend.waitFor(() -> server.store().table(VipApi.ORDERS).size() == 2);
        JsonObject alipay = server.store().first(VipApi.ORDERS, "channel", "alipay");
        assertEquals("year", Json.str(alipay, "pay_type", null));
        // The order amount is the year price without its unit, 68, not the 85.0 shown.
        assertEquals("68", Json.str(alipay, "total_amount", null));
        assertEquals("unpaid", Json.str(alipay, "status", null));
        assertEquals("unpaid", Json.str(server.store().first(VipApi.ORDERS, "channel", "weixin"), "status", null));
        // key_is_vip must stay 0 locally when no payment succeeded.
        assertEquals(0, MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayTradeIsReportedToTheServer() {
        VipActivity activity = open();
        ((RadioGroup) activity.findViewById(R.id.m_radio_group_type)).check(R.id.radio_zhifubao);
        activity.findViewById(R.id.btn_pay).performClick();
        // The user's order reaching "reported" shows that the app told the server about the paid
        // trade.
        TestBackend.waitFor(() -> "reported".equals(Json.str(server.store().first(VipApi.ORDERS, "user_id", String.valueOf(sam.id)), "status", null)));
        // The screen finishes and the local flag becomes 1, while the user's is_vip in the store
        // stays 0 after the report.
        assertTrue(activity.isFinishing());
        assertEquals(1, MySharedPreferencesUtils.newInstance().getIntValue("key_is_vip"));
        assertEquals(0, sam.is_vip);
    }

    @Test
    public void onlyAPaidWeChatResultIsReportedToTheServer() {
        VipActivity activity = open();
        ((RadioGroup) activity.findViewById(R.id.m_radio_group_type)).check(R.id.radio_weixin);
        activity.findViewById(R.id.btn_pay).performClick();
        TestBackend.waitFor(() -> server.store().table(VipApi.ORDERS).size() == 1);
        // The order's answer has come when the waiting dialog is gone.
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // WeChat hands the result of the payment to WXPayEntryActivity.
        PayResp cancelled = new PayResp();
        // A cancelled result is checked at once and must leave the order "unpaid".
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(cancelled);
        assertEquals("unpaid", Json.str(server.store().first(VipApi.ORDERS, "channel", "weixin"), "status", null));

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Only ERR_OK leads to the report, which arrives asynchronously and is awaited.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        TestBackend.waitFor(() -> "reported".equals(Json.str(server.store().first(VipApi.ORDERS, "channel", "weixin"), "status", null)));
    }
}
