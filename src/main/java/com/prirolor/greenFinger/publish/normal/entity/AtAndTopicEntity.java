package com.prirolor.greenFinger.publish.normal.entity;

import android.text.SpannableStringBuilder;

/**
 * A mention ("@name ", type "@", id of the user) or a topic ("#topic ", type "#", id of the topic)
 * typed into a text: the text as shown, the span that draws it, and what it stands for.
 */
public class AtAndTopicEntity {
    private String id;
    private String content;
    private String type;
    private SpannableStringBuilder spannableStringBuilder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }
}
