package com.prirolor.greenFinger.suggest.entity;

import com.prirolor.greenFinger.entity.BaseRequestEntity;

/**
 * Body of user_report/create/ for a suggestion: the text, the uploaded pictures' tag ids joined
 * by "||" (left out when there are none) and the report style.
 */
public class SuggestSaveContentRequestJson extends BaseRequestEntity {
    private String content;
    private String file_list;
    private String style;

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
