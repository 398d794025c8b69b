package com.prirolor.greenFinger.city.entity;

import com.prirolor.greenFinger.entity.BaseResponseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of weather/choose_city/: the cities whose name holds the keyword.
 */
public class SearchCityResponseEntity extends BaseResponseEntity {
    private ArrayList<ListBean> list;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * One city found. It is handed back to the caller as the activity result, hence Serializable.
     */
    public static class ListBean implements Serializable {
        private String country;
        private String city;
        private double lat;
        private double lon;
        /**
         * The full name shown in the result list, e.g. "Hangzhou, Zhejiang, China".
         */
        private String qualifiedName;

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getQualifiedName() {
            return qualifiedName;
        }
    }
}
