package com.prirolor.greenFinger.main.discovery.entity;

import java.util.List;

/**
 * The banner section of the discovery page: one page per entry, with its picture and the link a
 * tap opens (gfinger_url first, else url).
 */
public class BannerEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cover;
        private String gfinger_url;
        private String url;

        public String getCover() {
            return cover;
        }

        public String getGfinger_url() {
            return gfinger_url;
        }

        public String getUrl() {
            return url;
        }
    }
}
