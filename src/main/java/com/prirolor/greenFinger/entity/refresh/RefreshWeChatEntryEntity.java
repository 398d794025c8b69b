package com.prirolor.greenFinger.entity.refresh;

/**
 * Posted by the WeChat entry screen after a successful WeChat authorisation, carrying the code
 * that the sign-in screen trades for an access token.
 */
public class RefreshWeChatEntryEntity {

    private String code;

    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
