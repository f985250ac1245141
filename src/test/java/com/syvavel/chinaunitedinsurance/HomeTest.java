/*
 * Checks MainActivity against the test server. The banner row loads three pages. The grid cells
 * and the title's right button start the expected screens, and a banner tap opens webView_ on that
 * banner's page. A failed load offers a retry popup, two back presses inside the two-second window
 * finish every screen, and connectivity broadcasts update netWorkState and app.isConn. The banner
 * is found inside the list's first row, and loaded waits until it holds three pages.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.syvavel.chinaunitedinsurance.activities.*;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HomeTest extends ServerTestBase {

    private static MainActivity build() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The Banner inside the list's first row, or null before the row is laid out. */
    private static ViewGroup banner(MainActivity a) {
        View row = ((ListView) a.findViewById(R.id.list)).getChildAt(0);
        return row == null ? null : (ViewGroup) row.findViewById(R.id.mybanner);
    }

    private static int pages(MainActivity a) {
        // The helper returns -1 rather than 0 when the row is missing, so pages(a) == 0 in the
        // failed-load test means the row exists but the banner is empty.
        return banner(a) == null ? -1 : banner(a).getChildCount();
    }

    private static MainActivity loaded() throws Exception {
        MainActivity a = build();
        waitFor(() -> pages(a) == 3);
        return a;
    }

    private static Intent grid(MainActivity a, int position) {
        GridView g = a.findViewById(R.id.myGridview);
        g.performItemClick(g.getChildAt(position), position, position);
        // getNextStartedActivity removes the intent it returns, so each grid call sees only the
        // start caused by its own click.
        return shadowOf(a).getNextStartedActivity();
    }

    private static void is(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
    }

    @Test
    public void bannersLoadAndGridAndTitleOpenScreens() throws Exception {
        logIn("agent1", "123456");
        MainActivity a = loaded();
        is(Sign.class, grid(a, 0));
        Intent query = grid(a, 1);
        is(TheHonorRoll.class, query);
        // Cells 1 and 3 both open TheHonorRoll, and only the "tag" extra tells the two apart,
        // which is why cell 3 is checked for having none.
        assertEquals("query_", query.getStringExtra("tag"));
        is(Setting.class, grid(a, 2));
        Intent rank = grid(a, 3);
        is(TheHonorRoll.class, rank);
        assertNull(rank.getStringExtra("tag"));
        a.findViewById(R.id.title_right).performClick();
        is(Message.class, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tappedBannerOpensItsPage() throws Exception {
        logIn("agent1", "123456");
        MainActivity a = loaded();
        // Child 1 is the second banner page, and the next lines expect its bannerId "2" and a
        // loaded URL ending in id=2.
        banner(a).getChildAt(1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        is(webView_.class, i);
        assertEquals("2", i.getStringExtra("bannerId"));
        webView_ w = Robolectric.buildActivity(webView_.class, i).setup().get();
        assertTrue(shadowOf((WebView) w.findViewById(R.id.myWevView)).getLastLoadedUrl().endsWith("id=2"));
    }

    @Test
    public void failedLoadOffersRetryThatLoadsAndPullRefreshReloads() throws Exception {
        logIn("agent1", "123456");
        // With the server stopped before build, the first load fails, so the retry popup shows and
        // the banner row exists with zero pages.
        server.stop();
        MainActivity a = build();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(0, pages(a));
        startServer();
        // Logging in again after the restart means the retried request runs under a fresh login.
        logIn("agent1", "123456");
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        waitFor(() -> pages(a) == 3);
        assertFalse(latestPopup().isShowing());

        // Clearing earlier toasts makes the wait below match only a toast that this refresh
        // produced.
        ShadowToast.reset();
        ((BaseHeaderView) a.findViewById(R.id.header)).startRefresh();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> "加载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, pages(a));
    }

    @Test
    public void backTwiceWithinTwoSecondsFinishesEveryScreen() throws Exception {
        logIn("agent1", "123456");
        MainActivity a = loaded();
        // Sign is opened from grid cell 0 so the test can show that the double back press also
        // finishes screens other than MainActivity.
        Sign s = Robolectric.buildActivity(Sign.class, grid(a, 0)).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        String quit = a.getString(R.string.doubleClick_quit);
        for (int i = 0; i < 2; i++) { // the second press comes after 2 s: it toasts again
            ShadowToast.reset();
            assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(quit, ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            // Advancing the clock 2 s lets the window lapse, so the next press again counts as a
            // first press.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // The press on the line above opens a fresh window, and this immediate second press falls
        // inside it, so both MainActivity and Sign finish.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
        assertTrue(s.isFinishing());
    }

    @Test
    public void connectivityBroadcastReachesScreenAndSetsIsConn() throws Exception {
        logIn("agent1", "123456");
        MainActivity a = build();
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) a.getSystemService(ConnectivityManager.class));
        // A negative type makes the shadow report no active network (null info). The expected
        // netWorkState is -1 for none, 1 for Wi-Fi and 0 for mobile, and isConn must be true
        // exactly when a network is set.
        int[] types = {-1, ConnectivityManager.TYPE_WIFI, -1, ConnectivityManager.TYPE_MOBILE};
        int[] states = {-1, 1, -1, 0};
        for (int i = 0; i < types.length; i++) {
            cm.setActiveNetworkInfo(types[i] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling delivers the broadcast to its receivers before the fields are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(states[i], a.netWorkState);
            assertEquals(types[i] >= 0, app.isConn);
        }
    }
}
