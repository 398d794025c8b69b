package com.prirolor.greenFinger.city.list.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * Answer of city_list/my_list/: the cities the user added, one of them the default.
 */
public class CityListResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    /**
     * One city of the user's list; is_default is "1" for the default city and "0" otherwise.
     */
    public static class ListBean {
        private String id;
        private String user_id;
        private String country;
        private String city;
        private String lc_lat;
        private String lc_long;
        private String is_default;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public String getLc_lat() {
            return lc_lat;
        }

        public String getLc_long() {
            return lc_long;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
