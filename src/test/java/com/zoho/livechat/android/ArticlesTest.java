/*
 * Opens the chat home against a chat server holding two articles. It switches to the articles tab,
 * opens one article, and checks its title and text and that the view and the like reach the
 * server. Loading is asynchronous, so waitUntil polls a condition until it holds, and idle runs
 * between UI steps.
 */
package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zoho.livechat.android.modules.common.ui.activities.LanlaNixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.chat.ChatServer;

/**
 * The brand's articles in the chat home: the articles tab lists what the chat server publishes,
 * an article opens with its text, and the visitor's view and like reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest extends ChatTestBase {

    /**
     * Both articles share one category. The second title tells the test when the list has loaded,
     * and a2's view count later shows that only the opened article was reported.
     */
    @Override
    protected void configure(ChatServer server) {
        server.addArticle("a1", "roadside", "Changing a flat tyre", "<p>Loosen the nuts before you lift the car.</p>");
        server.addArticle("a2", "roadside", "Jump-starting a battery", "<p>Red to red, black to metal.</p>");
    }

    @Test
    public void visitorReadsAndLikesAnArticle() throws Exception {
        LanlaNixActivity chatHome = openChatHome();
        TabLayout tabs = chatHome.findViewById(R.id.siq_tabview);
        tabs.getTabAt(1).select();
        idle();

        View list = chatHome.findViewById(R.id.siq_articles_list);
        // Waiting for the second title ensures the list is filled before the first title's row is
        // searched for.
        waitUntil("the articles", () -> texts(list).contains("Jump-starting a battery"));
        find((ViewGroup) list, "Changing a flat tyre").performClick();
        idle();

        TextView content = chatHome.findViewById(R.id.siq_article_content);
        assertEquals("Changing a flat tyre", ((TextView) chatHome.findViewById(R.id.siq_article_title)).getText().toString());
        assertTrue(content.getText().toString().contains("Loosen the nuts before you lift the car."));
        // waitUntil expects exactly one view, so a duplicate report would fail this check.
        waitUntil("the view on the server", () -> server.articleActions("a1", "viewed") == 1);

        chatHome.findViewById(R.id.siq_article_like).performClick();
        waitUntil("the like on the server", () -> server.articleActions("a1", "liked") == 1);
        assertEquals(0, server.articleActions("a2", "viewed"));
    }

    /**
     * Scans only the group's direct children for a TextView whose text content equals the given
     * text. Rows nested deeper are not found, and when nothing matches it throws an AssertionError
     * naming the text.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return child;
        }
        throw new AssertionError("No item " + text);
    }
}
