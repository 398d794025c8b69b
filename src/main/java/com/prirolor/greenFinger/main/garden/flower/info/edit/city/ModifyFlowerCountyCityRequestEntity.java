package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 修改花的国家城市请求类 (flower/modify_county_city/)
 */
public class ModifyFlowerCountyCityRequestEntity extends BaseRequestEntity {
    private String fid;
    private String country;
    private String city;
    private String lc_lat;
    private String lc_long;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setLc_lat(String lc_lat) {
        this.lc_lat = lc_lat;
    }

    public void setLc_long(String lc_long) {
        this.lc_long = lc_long;
    }
}
