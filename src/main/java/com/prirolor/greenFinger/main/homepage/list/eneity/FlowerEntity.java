package com.prirolor.greenFinger.main.homepage.list.eneity;

import java.io.Serializable;

/**
 * The flower a growth post belongs to.
 */
public class FlowerEntity implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
