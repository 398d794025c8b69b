package com.prirolor.greenFinger.login.entity.response;

/**
 * Reply of WeChat's OAuth access-token URL: the token and the user's open id, which the app then
 * sends to oauth/weixin_login.
 */
public class GetWechatTokenResponseEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
