/*
 * Turns comment text containing anchor tags for users and topics into clickable text. Each format
 * method finds the tags with two patterns and records one SpanInfo per tag, holding its id, its
 * link text and the full tag. It then replaces each tag in a SpannableStringBuilder with its link
 * text and puts a click span over it that passes the id to spanClickListener. The results are
 * returned together in a SpanEntity. The span list is a field reused by every call on the same
 * instance.
 */
package com.prirolor.greenFinger.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.prirolor.greenFinger.R;
import com.prirolor.greenFinger.base.MyApplication;
import com.prirolor.greenFinger.entity.SpanEntity;
import com.prirolor.greenFinger.entity.SpanInfo;
import com.prirolor.greenFinger.view.CustomClickableSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HandleTextSpan {

    /**
     * Each format call clears this list and then hands this same object to the returned
     * SpanEntity, so the next call on the same instance empties and refills the list held by an
     * earlier entity.
     */
    private ArrayList<SpanInfo> spanInfoArrayList = new ArrayList<SpanInfo>();
    /**
     * newInstance overwrites this on every call instead of reusing the stored object.
     */
    private static HandleTextSpan handleTextSpan;
    /**
     * Must be set through setSpanClickListener before any span is clicked, because every click
     * handler calls it directly.
     */
    private SpanClickListener spanClickListener;

    public interface SpanClickListener {
        public void onSpanClick(String pid);
    }

    private HandleTextSpan() {
    }

    public void setSpanClickListener(SpanClickListener listener) {
        this.spanClickListener = listener;
    }

    /**
     * Each call builds a new object with an empty list and no listener, so the listener has to be
     * set on the instance that is used.
     */
    public static HandleTextSpan newInstance() {
        handleTextSpan = new HandleTextSpan();
        return handleTextSpan;
    }

    // 格式化 评论回复的文字
    public SpanEntity formatReply(String replyUserName, String replyUserId, String replyContent, boolean isAppend) {
        // With isAppend the shown text becomes "name:content", and the name is also made the first
        // clickable entry.
        String strReplyContent = replyContent;
        if (isAppend) {
            strReplyContent = replyUserName + ":" + replyContent;
        }
        spanInfoArrayList.clear();
        SpanEntity spanEntity = new SpanEntity();
        // In p, group 1 is the user id (any characters up to a quote) and group 2 the link text;
        // p1 accepts only digits as the topic id. Both search replyContent, which appears
        // unchanged inside the built text.
        Pattern p = Pattern.compile("<a\\s+href=\"/user/([^\"]+).html\">([^<]+)</a>");
        Pattern p1 = Pattern.compile("<a\\s+href=\"/topic/view/id-([\\d]+).html\">([^<]+)</a>");
        Matcher m = p.matcher(replyContent);
        Matcher m1 = p1.matcher(replyContent);

        if (isAppend) {
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.setType(0);
            spanInfo.setId(replyUserId);
            spanInfo.setString(replyUserName);
            // Origin and shown text are the same, so the replace below leaves the text unchanged
            // and only adds a span; indexOf finds the name at 0 because it opens the text.
            spanInfo.setOriginString(replyUserName);
            spanInfoArrayList.add(spanInfo);
        }
        // All user tags are collected before any topic tag, so the entries follow type first and
        // then text position.
        while (m.find()) {
            String userId = m.group(1);
            String userName = m.group(2);
            String strPattern = m.group(0);
            SpanInfo spanInfo = new SpanInfo();
            // Type 0 marks a user link; the topic loop below uses 1.
            spanInfo.setType(0);
            spanInfo.setId(userId);
            spanInfo.setString(userName);
            spanInfo.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo);
        }
        while (m1.find()) {
            String topicId = m1.group(1);
            String topicName = m1.group(2);
            String strPattern = m1.group(0);
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.setType(1);
            spanInfo.setId(topicId);
            spanInfo.setString(topicName);
            spanInfo.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo);
        }

        spanEntity.setSpanInfo(spanInfoArrayList);
        if (spanInfoArrayList.size() > 0) {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
            // Example with append on, name "Ann" and content "hi <a
            // href=\"/user/7.html\">Bob</a>": the text starts as "Ann:hi " followed by the tag.
            // "Ann" gets span 0..3, then the tag at index 7 becomes "Bob" with span 7..10, and
            // clicking it passes "7".
            for (final SpanInfo spanInfo : spanInfoArrayList) {
                // Replaces each tag with its link text, including every repeat of an identical
                // tag, one occurrence per entry. The span covers the text put in place of that
                // tag; spans already set move along with later replacements.
                final int start = ss.toString().indexOf(spanInfo.getOriginString());
                ss.replace(start, start + spanInfo.getOriginString().length(), spanInfo.getString());
                // The end comes from the replacement's length, so the span covers the shown link
                // text and not the longer tag it replaced.
                final int end = (start + spanInfo.getString().length());
                ss.setSpan(new CustomClickableSpan() {
                    public void onClick(View widget) {
                        super.onClick(widget);
                        TextView textView = ((TextView) widget);
                        spanClickListener.onSpanClick(spanInfo.getId());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
        }
        return spanEntity;
    }

    public SpanEntity formatForwardingOriginContent(String replyUserName, String replyUserId, String replyContent) {
        // The "@name" entry is always added first, so the list is never empty here and the else
        // branch below cannot run.
        String strReplyContent = "@" + replyUserName + " " + replyContent;
        spanInfoArrayList.clear();
        SpanEntity spanEntity = new SpanEntity();
        Pattern p = Pattern.compile("<a\\s+href=\"/user/([^\"]+).html\">([^<]+)</a>");
        Pattern p1 = Pattern.compile("<a\\s+href=\"/topic/view/id-([\\d]+).html\">([^<]+)</a>");
        // Unlike formatReply, the patterns search the text with the prefix, so tags inside the
        // name are also turned into links.
        Matcher m = p.matcher(strReplyContent);
        Matcher m1 = p1.matcher(strReplyContent);

        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setType(0);
        spanInfo.setId(replyUserId);
        spanInfo.setString("@" + replyUserName);
        // For name "Ann" the entry covers "@Ann", indexes 0..4; since the origin equals the shown
        // text, the loop only adds a span there.
        spanInfo.setOriginString("@" + replyUserName);
        spanInfoArrayList.add(spanInfo);

        while (m.find()) {
            String userId = m.group(1);
            String userName = m.group(2);
            String strPattern = m.group(0);
            SpanInfo spanInfo1 = new SpanInfo();
            spanInfo1.setType(0);
            spanInfo1.setId(userId);
            spanInfo1.setString(userName);
            spanInfo1.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo1);
        }
        while (m1.find()) {
            String topicId = m1.group(1);
            String topicName = m1.group(2);
            String strPattern = m1.group(0);
            SpanInfo spanInfo1 = new SpanInfo();
            spanInfo1.setType(1);
            spanInfo1.setId(topicId);
            spanInfo1.setString(topicName);
            spanInfo1.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo1);
        }

        spanEntity.setSpanInfo(spanInfoArrayList);
        if (spanInfoArrayList.size() > 0) {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
            for (final SpanInfo spanInfo1 : spanInfoArrayList) {
                final int start = ss.toString().indexOf(spanInfo1.getOriginString());
                ss.replace(start, start + spanInfo1.getOriginString().length(), spanInfo1.getString());
                final int end = (start + spanInfo1.getString().length());
                ss.setSpan(new CustomClickableSpan() {
                    public void onClick(View widget) {
                        super.onClick(widget);
                        TextView textView = ((TextView) widget);
                        spanClickListener.onSpanClick(spanInfo1.getId());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
        }
        return spanEntity;
    }

    /**
     * A null body returns an empty text and a new empty list before the shared list is touched.
     * Any other text is parsed as in formatReply, with no leading name.
     */
    public SpanEntity formatNormalContent(String replyContent) {
        SpanEntity spanEntity = new SpanEntity();
        String strReplyContent = replyContent;
        if (replyContent == null) {
            SpannableStringBuilder ss = new SpannableStringBuilder("");
            spanEntity.setContent(ss);
            spanEntity.setSpanInfo(new ArrayList<>());
            return spanEntity;
        }
        spanInfoArrayList.clear();
        Pattern p = Pattern.compile("<a\\s+href=\"/user/([^\"]+).html\">([^<]+)</a>");
        Pattern p1 = Pattern.compile("<a\\s+href=\"/topic/view/id-([\\d]+).html\">([^<]+)</a>");
        Matcher m = p.matcher(replyContent);
        Matcher m1 = p1.matcher(replyContent);

        while (m.find()) {
            String userId = m.group(1);
            String userName = m.group(2);
            String strPattern = m.group(0);
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.setType(0);
            spanInfo.setId(userId);
            spanInfo.setString(userName);
            spanInfo.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo);
        }
        while (m1.find()) {
            String topicId = m1.group(1);
            String topicName = m1.group(2);
            String strPattern = m1.group(0);
            SpanInfo spanInfo = new SpanInfo();
            spanInfo.setType(1);
            spanInfo.setId(topicId);
            spanInfo.setString(topicName);
            spanInfo.setOriginString(strPattern);
            spanInfoArrayList.add(spanInfo);
        }

        spanEntity.setSpanInfo(spanInfoArrayList);
        if (spanInfoArrayList.size() > 0) {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
            for (final SpanInfo spanInfo : spanInfoArrayList) {
                // Example: "see <a href=\"/topic/view/id-12.html\">Roses</a>" becomes "see Roses"
                // with span 4..9, and a click passes "12".
                final int start = ss.toString().indexOf(spanInfo.getOriginString());
                ss.replace(start, start + spanInfo.getOriginString().length(), spanInfo.getString());
                final int end = (start + spanInfo.getString().length());
                ss.setSpan(new CustomClickableSpan() {
                    public void onClick(View widget) {
                        super.onClick(widget);
                        TextView textView = ((TextView) widget);
                        spanClickListener.onSpanClick(spanInfo.getId());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            SpannableStringBuilder ss = new SpannableStringBuilder(strReplyContent);
            spanEntity.setContent(ss);
        }
        return spanEntity;
    }

    /**
     * 以绿色字体 的方式 换回 spannableStringBuilder
     */
    public SpannableStringBuilder getEditSpan(String text) {
        // text must be non-null; the green color span covers the whole string, from index 0 to its
        // length, and takes its color from the application's resources.
        SpannableStringBuilder spasnableString = new SpannableStringBuilder(text, 0, text.length());
        int index = 0;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                MyApplication.getMyApplicationContext().getResources().getColor(R.color.font_color_green));
        spasnableString.setSpan(foregroundColorSpan, index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spasnableString;
    }

    /**
     * 返回 基本span spanInfoArrayList 是该spannableStringBuilder的spanInfo列表 spanEntity
     * 是该spannableStringBuilder 和 spanInfoArrayList 的集合entity
     */
    public SpanEntity getBaseAnswerFromSpan(String userId, String userName) {
        // The result is just the user name, clickable over its whole length, with one type-0
        // entry. Example: "Bob" gets span 0..3, and a click passes userId.
        spanInfoArrayList.clear();
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setOriginString(userName);
        spanInfo.setId(userId);
        spanInfo.setString(userName);
        spanInfo.setType(0);
        spanInfoArrayList.add(spanInfo);
        SpannableStringBuilder spasnableString = new SpannableStringBuilder(userName, 0, userName.length());
        int index = 0;
        spasnableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                TextView textView = ((TextView) widget);
                spanClickListener.onSpanClick(spanInfo.getId());
            }
        }, index, index + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpanEntity spanEntity = new SpanEntity();
        spanEntity.setContent(spasnableString);
        spanEntity.setSpanInfo(spanInfoArrayList);
        return spanEntity;
    }

    /**
     * Gives the same kind of result as getBaseAnswerFromSpan: one clickable name and a single
     * entry that replaces whatever the shared list held.
     */
    public SpanEntity getAtSpan(String answerUserId, String answerUserName) {
        spanInfoArrayList.clear();
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setOriginString(answerUserName);
        spanInfo.setId(answerUserId);
        spanInfo.setString(answerUserName);
        spanInfo.setType(0);
        spanInfoArrayList.add(spanInfo);
        SpannableStringBuilder spasnableString = new SpannableStringBuilder(answerUserName, 0, answerUserName.length());
        int index = 0;
        spasnableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                TextView textView = ((TextView) widget);
                spanClickListener.onSpanClick(spanInfo.getId());
            }
        }, index, index + answerUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpanEntity spanEntity = new SpanEntity();
        spanEntity.setContent(spasnableString);
        spanEntity.setSpanInfo(spanInfoArrayList);
        return spanEntity;
    }

}
