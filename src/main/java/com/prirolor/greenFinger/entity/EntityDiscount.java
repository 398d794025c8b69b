package com.prirolor.greenFinger.entity;

/**
 * Discount factors of the public config, 1 meaning no discount, stored under the same preference
 * names. A factor missing from the reply stays 1.
 */
public class EntityDiscount {

    private float discount_year = 1;

    private float discount_forever = 1;

    public float getDiscount_year() {
        return discount_year;
    }

    public float getDiscount_forever() {
        return discount_forever;
    }
}
