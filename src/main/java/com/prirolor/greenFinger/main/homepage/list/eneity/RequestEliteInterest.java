package com.prirolor.greenFinger.main.homepage.list.eneity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of the recommended-users request: page and page_size as text, num as a number.
 */
public class RequestEliteInterest extends BaseRequestEntity {
    private String page;
    private String page_size;
    private int num;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPage_size(String page_size) {
        this.page_size = page_size;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
