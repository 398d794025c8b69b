/*
 * Pairs styled text with the list of SpanInfo records that describe it; both are held by
 * reference, and nothing here keeps the list matched to the spans in the builder.
 */
package com.prirolor.greenFinger.entity;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class SpanEntity
{

    private ArrayList<SpanInfo> spanInfo;

    private SpannableStringBuilder content;

    public ArrayList<SpanInfo> getSpanInfo()
    {
        return spanInfo;
    }

    public void setSpanInfo(ArrayList<SpanInfo> spanInfo)
    {
        this.spanInfo = spanInfo;
    }

    public SpannableStringBuilder getContent()
    {
        return content;
    }

    public void setContent(SpannableStringBuilder content)
    {
        this.content = content;
    }
}
