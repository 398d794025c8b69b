package com.prirolor.greenFinger.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Clickable @user or #topic span: drawn in the link colour without an underline. Subclasses add
 * what a click does and call super.onClick first.
 */
public abstract class CustomClickableSpan extends ClickableSpan {

    /**
     * Drops the highlight that pressing the span left on its text.
     */
    @Override
    public void onClick(View widget) {
        if (widget instanceof TextView) {
            CharSequence text = ((TextView) widget).getText();
            if (text instanceof Spannable) {
                Selection.removeSelection((Spannable) text);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
