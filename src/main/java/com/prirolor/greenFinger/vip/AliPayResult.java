/*
 * Gson reads the payment result JSON into this class, and callers reach the trade fields through
 * getData, because they sit one level down.
 */
package com.prirolor.greenFinger.vip;

import com.google.gson.annotations.SerializedName;

/**
 * The "result" JSON of a paid Alipay app payment: the trade under alipay_trade_app_pay_response.
 */
public class AliPayResult {
    /**
     * Without this name Gson would look for a key called "data", and the trade would stay null.
     */
    @SerializedName("alipay_trade_app_pay_response")
    private AliOrderData data;

    public AliOrderData getData() {
        return data;
    }

    public static class AliOrderData {
        /**
         * The field names match the JSON keys as they are, so renaming them breaks parsing.
         */
        private String out_trade_no;
        private String trade_no;
        private String total_amount;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTrade_no() {
            return trade_no;
        }

        public String getTotal_amount() {
            return total_amount;
        }
    }
}
