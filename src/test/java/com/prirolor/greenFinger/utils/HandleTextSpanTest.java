/*
 * One Robolectric test runs the same post through three HandleTextSpan formatters: normal content,
 * reply and forwarded original. In the post, the linked word appears once as plain text before the
 * tag and once inside the tag. The clickable span must therefore sit where the tag stands, not on
 * the first match of its words.
 */
package com.prirolor.greenFinger.utils;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.prirolor.greenFinger.entity.SpanEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links in a post's text: each link's span covers the very words that stand in for its tag. */
@RunWith(RobolectricTestRunner.class)
public class HandleTextSpanTest {

    @Test
    public void aLinkWhoseWordsAlsoStandBeforeItIsClickableWhereItStands() {
        String post = "rose <a href=\"/topic/view/id-1.html\">rose</a>";
        SpanEntity[] formatted = {
                HandleTextSpan.newInstance().formatNormalContent(post),
                HandleTextSpan.newInstance().formatReply("ann", "7", post, false),
                HandleTextSpan.newInstance().formatForwardingOriginContent("ann", "7", post)};
        for (SpanEntity entity : formatted) {
            Spanned text = entity.getContent();
            // Positions are taken from each formatted text, not the raw post. The first "rose"
            // must carry no ClickableSpan and the last must carry exactly one.
            int plain = text.toString().indexOf("rose");
            int linked = text.toString().lastIndexOf("rose");
            assertEquals(0, text.getSpans(plain, plain + 4, ClickableSpan.class).length);
            assertEquals(1, text.getSpans(linked, linked + 4, ClickableSpan.class).length);
        }
    }
}
