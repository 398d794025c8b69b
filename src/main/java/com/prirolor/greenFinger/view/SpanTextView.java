package com.prirolor.greenFinger.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirolor.greenFinger.utils.HandleTextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView for text with @user and #topic spans (see HandleTextSpan). With LocalLinkMovementMethod
 * a tap on a span clicks it, while a tap beside the spans is left to the views below, so the row
 * holding the text still gets its click. Selectable text loses that movement method; for it,
 * setSpanClickListener hands the listener and the raw content, and a tap on a span reports the id
 * of the link it shows.
 */
public class SpanTextView extends AppCompatTextView {

    /**
     * The link forms HandleTextSpan turns into spans: group 1 is the id, group 2 the shown text.
     */
    private static final Pattern USER_LINK = Pattern.compile("<a\\s+href=\"/user/([^\"]+).html\">([^<]+)</a>");

    private static final Pattern TOPIC_LINK = Pattern.compile("<a\\s+href=\"/topic/view/id-([\\d]+).html\">([^<]+)</a>");

    /**
     * Set by LocalLinkMovementMethod while handling a touch that landed on a span.
     */
    private boolean linkHit;

    private boolean hasLongClickListener;

    private HandleTextSpan.SpanClickListener spanClickListener;

    private String content;

    private float downX;

    private float downY;

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For selectable text: a tap on a span reports to the listener the id that content, the text
     * before formatting, gives the tapped link.
     */
    public void setSpanClickListener(HandleTextSpan.SpanClickListener listener, String content) {
        this.spanClickListener = listener;
        this.content = content;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        hasLongClickListener = l != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        boolean handled = super.onTouchEvent(event);
        if (getMovementMethod() instanceof LocalLinkMovementMethod) {
            // Without a listener of its own, the text keeps only the touches on its spans.
            if (linkHit || hasOnClickListeners() || hasLongClickListener) {
                return handled;
            }
            return false;
        }
        if (spanClickListener != null && event.getActionMasked() == MotionEvent.ACTION_UP && isTap(event)) {
            ClickableSpan span = findSpan(this, event);
            if (span != null) {
                Spanned text = (Spanned) getText();
                String shown = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
                String id = findLinkId(shown);
                if (id != null) {
                    spanClickListener.onSpanClick(id);
                } else {
                    span.onClick(this);
                }
                return true;
            }
        }
        return handled;
    }

    /**
     * A short touch that neither moved nor selected text.
     */
    private boolean isTap(MotionEvent event) {
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()
                && Math.abs(event.getX() - downX) < touchSlop
                && Math.abs(event.getY() - downY) < touchSlop
                && getSelectionStart() == getSelectionEnd();
    }

    private String findLinkId(String shown) {
        if (content == null) {
            return null;
        }
        for (Pattern pattern : new Pattern[]{USER_LINK, TOPIC_LINK}) {
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                if (shown.equals(matcher.group(2))) {
                    return matcher.group(1);
                }
            }
        }
        return null;
    }

    /**
     * The clickable span under the touch, or null when the touch is beside the text or on plain
     * text.
     */
    private static ClickableSpan findSpan(TextView widget, MotionEvent event) {
        Layout layout = widget.getLayout();
        CharSequence text = widget.getText();
        if (layout == null || !(text instanceof Spanned)) {
            return null;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * Clicks a span on release and highlights it while pressed; touches elsewhere only scroll.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {

        private static LocalLinkMovementMethod instance;

        public static LocalLinkMovementMethod getInstance() {
            if (instance == null) {
                instance = new LocalLinkMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                ClickableSpan span = findSpan(widget, event);
                if (span != null) {
                    if (action == MotionEvent.ACTION_UP) {
                        span.onClick(widget);
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span));
                    }
                    if (widget instanceof SpanTextView) {
                        ((SpanTextView) widget).linkHit = true;
                    }
                    return true;
                }
                Selection.removeSelection(buffer);
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
