/*
 * Forwards each scroll-position change of this ScrollView to a single listener, whose callback
 * type is declared in PublishKnowledgeActivity and receives the view together with its new and old
 * offsets.
 */
package com.prirolor.greenFinger.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.prirolor.greenFinger.publish.knowledge.PublishKnowledgeActivity;

/**
 * ScrollView that reports every change of its scroll position to a listener.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * There is only one listener: setting another replaces it, and setting null stops the reports.
     */
    private PublishKnowledgeActivity.ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(PublishKnowledgeActivity.ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView's own handling runs first, before the listener hears of the move.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            // For example, y=120 with oldy=100 tells the listener the view scrolled down 20
            // pixels.
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
