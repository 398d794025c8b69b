package com.prirolor.greenFinger.entity;

/**
 * VIP prices of the public config as display text such as "68RMB": price_year for the yearly plan
 * and price_lift for the lifetime plan, stored under the same preference names.
 */
public class EntityVipPrice {

    private String price_year;

    private String price_lift;

    public String getPrice_year() {
        return price_year;
    }

    public String getPrice_lift() {
        return price_lift;
    }
}
