package com.prirolor.greenFinger.main.garden.flower.info.edit.city;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * 修改花的国家城市请求类 (flower/modify_county_city/) The coordinates go in the
 * common lc_lat / lc_long.
 */
public class ModifyFlowerCountyCityRequestEntity extends BaseRequestEntity {
    private String fid;
    private String country;
    private String city;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
