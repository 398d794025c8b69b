/*
 * Gson fills result from the server's JSON, and its getters give the prepaid order's fields one by
 * one, all as strings, for building the WeChat request.
 */
package com.prirolor.greenFinger.vip;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

/**
 * Answer of weixin/order/: in result, the prepaid order's fields that a WeChat PayReq carries.
 */
public class WxPayResponse extends BaseResponseEntity {
    /**
     * This is null when the answer has no "result" object, so callers should check it before
     * reading the fields.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The field names must match the JSON keys exactly, since no annotation maps them.
         */
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        /**
         * The timestamp is kept as a String and not parsed into a number here.
         */
        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
