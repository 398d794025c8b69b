package com.prirolor.greenFinger.main.find.tab.help;

import com.prirolor.greenFinger.entity.BaseResponseEntity;
import com.prirolor.greenFinger.entity.HelpListItem;

import java.util.ArrayList;

/**
 * One page of the find screen's help posts.
 */
public class FindHelpResponseEntity extends BaseResponseEntity {
    private ArrayList<HelpListItem> list;

    public ArrayList<HelpListItem> getList() {
        return list;
    }
}
