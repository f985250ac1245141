/*
 * Covers the message list reached from the home title's right button. The first page holds five
 * messages, a footer load appends the next page, a header refresh replaces the list with page one,
 * a row opens MessageDetails, and a long press asks before it deletes. ids joins every adapter
 * item's id in order, so one string assertion checks both content and order. pull starts a gesture
 * and then advances the main looper 3 s so the view's delayed callbacks run.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.syvavel.chinaunitedinsurance.activities.MainActivity;
import com.syvavel.chinaunitedinsurance.activities.Message;
import com.syvavel.chinaunitedinsurance.activities.MessageDetails;
import com.syvavel.chinaunitedinsurance.entities.MessageData;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends ServerTestBase {

    private Message open() throws Exception {
        logIn("agent1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Message is opened through MainActivity rather than directly, which also checks that the
        // title button starts it.
        main.findViewById(R.id.my_Title).findViewById(R.id.title_right).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Message.class.getName(), intent.getComponent().getClassName());
        Message m = Robolectric.buildActivity(Message.class, intent).setup().get();
        waitFor(() -> list(m).getCount() == 5);
        return m;
    }

    private static ListView list(Message m) {
        return m.findViewById(R.id.list);
    }

    private static String ids(Message m) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list(m).getCount(); i++) {
            s.append(((MessageData.messageInfo) list(m).getItemAtPosition(i)).getId()).append(' ');
        }
        return s.toString().trim();
    }

    private static void pull(Runnable start) {
        start.run();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void pagesAppendOnLoadMoreAndRefreshReplaces() throws Exception {
        Message m = open();
        // The expected order is the server's own, not sorted by id.
        assertEquals("12 14 11 16 13", ids(m));
        pull(() -> ((BaseFooterView) m.findViewById(R.id.footer)).startLoad());
        waitFor(() -> list(m).getCount() == 7);
        // Load more adds ids 15 and 17 after the first five. The refresh below must bring back
        // exactly the first five rather than keep or repeat the appended rows.
        assertEquals("12 14 11 16 13 15 17", ids(m));
        pull(() -> ((BaseHeaderView) m.findViewById(R.id.header)).startRefresh());
        waitFor(() -> list(m).getCount() == 5);
        assertEquals("12 14 11 16 13", ids(m));
    }

    @Test
    public void refreshAfterFailedLoadMoreReplaces() throws Exception {
        Message m = open();
        server.stop();
        ((BaseFooterView) m.findViewById(R.id.footer)).startLoad();
        // The load more fails while the server is down. The refresh that follows, with the server
        // restarted and a fresh login, must still replace the list with page one.
        settle(m);
        startServer();
        logIn("agent1", "123456");
        ((BaseHeaderView) m.findViewById(R.id.header)).startRefresh();
        settle(m);
        assertEquals("12 14 11 16 13", ids(m));
    }

    @Test
    public void rowOpensItsPageWhoseTitleCloses() throws Exception {
        Message m = open();
        ListView list = list(m);
        // Row 1 holds id 14, so both its MessageId extra and the detail URL must carry 14.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals("14", intent.getStringExtra("MessageId"));
        MessageDetails d = Robolectric.buildActivity(MessageDetails.class, intent).setup().get();
        WebView web = d.findViewById(R.id.myWevView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("id=14"));
        // A click on the title finishes MessageDetails.
        d.findViewById(R.id.myTitle).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void longPressConfirmsThenDeletesRow() throws Exception {
        Message m = open();
        assertTrue(list(m).getChildAt(1).performLongClick());
        PopupWindow pop = latestPopup();
        // The no button only closes the popup, and the count stays at 5.
        pop.getContentView().findViewById(R.id.quiteAccount4_no).performClick();
        assertFalse(pop.isShowing());
        assertEquals(5, list(m).getCount());
        assertTrue(list(m).getChildAt(1).performLongClick());
        PopupWindow yes = latestPopup();
        // The yes button removes id 14 from the list. After a refresh, page one comes back with 15
        // in its place, which shows the server deleted the row rather than only the list.
        yes.getContentView().findViewById(R.id.quiteAccount4_yes).performClick();
        assertFalse(yes.isShowing());
        waitFor(() -> list(m).getCount() == 4);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12 11 16 13", ids(m));
        pull(() -> ((BaseHeaderView) m.findViewById(R.id.header)).startRefresh());
        waitFor(() -> list(m).getCount() == 5);
        assertEquals("12 11 16 13 15", ids(m));
    }
}
