/*
 * Tests the sign-in screen, which is reached from the home grid. fromHome() logs in, opens
 * MainActivity, waits for its loading overlay to hide, taps grid entry 0 and returns the intent
 * that was started. One test checks that the loaded monthly rate matches the seeded sign-in days,
 * and that a confirmed sign-in raises both rates only on the first try of the day. The other stops
 * the server to make requests fail, then restarts it. It checks that the popup's retry repeats
 * whichever request failed, and that "no" on the confirmation changes nothing.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.activities.MainActivity;
import com.syvavel.chinaunitedinsurance.activities.Sign;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Locale;
import java.util.stream.IntStream;

public class SignTest extends ServerTestBase {

    /** Logs in, opens home, waits for its banners and taps the sign-in entry of the grid. */
    private Intent fromHome() throws Exception {
        logIn("agent1", "123456");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.loading_bg).getVisibility() == View.GONE);
        ((GridView) a.findViewById(R.id.myGridview)).performItemClick(null, 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Sign s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /**
     * Turns "50.00%" into 50.0 so rates can be compared as numbers.
     */
    private static float rate(String percent) {
        return Float.parseFloat(percent.replace("%", ""));
    }

    /**
     * Taps the sign button, then the given button of the confirmation popup it opens.
     */
    private static void confirm(Sign s, int button) {
        s.findViewById(R.id.btn_qiandao).performClick();
        latestPopup().getContentView().findViewById(button).performClick();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ratesLoadAndConfirmedSignInRaisesThemOnceADay() throws Exception {
        Sign s = Robolectric.buildActivity(Sign.class, fromHome()).setup().get();
        waitFor(() -> !text(s, R.id.sign_year_right).isEmpty());
        String month = text(s, R.id.sign_month_right), year = text(s, R.id.sign_year_right);
        LocalDate t = LocalDate.now(); // seed: agent1 signed 1, 2, 3, 5, 8, 13 and 40 days ago
        // The server divides the current month's signed days, up to today, by the day of the
        // month. On the 10th, the days 1, 2, 3, 5 and 8 ago fall in the month, while 13 and 40 do
        // not, so the rate is 5/10 = "50.00%".
        long n = IntStream.of(1, 2, 3, 5, 8, 13, 40).filter(d -> t.minusDays(d).getMonth() == t.getMonth()).count();
        assertEquals(String.format(Locale.ROOT, "%.2f%%", (double) n / t.getDayOfMonth() * 100), month);
        confirm(s, R.id.quiteAccount_yes);
        waitForToast("签到成功");
        assertFalse(latestPopup().isShowing());
        // Signing adds today, which raises the numerator and leaves the denominator unchanged, so
        // both rates rise.
        assertTrue(rate(text(s, R.id.sign_month_right)) > rate(month));
        assertTrue(rate(text(s, R.id.sign_year_right)) > rate(year));
        month = text(s, R.id.sign_month_right);
        confirm(s, R.id.quiteAccount_yes);
        // Today is already in the set, so Sign answers code "1" and the shown rate stays the same.
        waitForToast("今天已经签到过了");
        assertEquals(month, text(s, R.id.sign_month_right));
    }

    @Test
    public void noClosesPopupAndRetryRepeatsTheRequestThatFailed() throws Exception {
        Intent toSign = fromHome();
        // With the server down, the screen's first load fails and brings up the retry popup.
        server.stop();
        Sign s = Robolectric.buildActivity(Sign.class, toSign).setup().get();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        // The restarted server has the same port but no tokens, so logging in again gives app.User
        // a token it accepts.
        startServer();
        logIn("agent1", "123456");
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        waitFor(() -> !text(s, R.id.sign_month_right).isEmpty());
        String month = text(s, R.id.sign_month_right);

        // "No" only closes the popup and sends no sign-in, so the rate text is unchanged.
        confirm(s, R.id.quiteAccount_no);
        assertFalse(latestPopup().isShowing());
        assertEquals(month, text(s, R.id.sign_month_right));

        server.stop();
        confirm(s, R.id.quiteAccount_yes);
        // Waits for a showing CustomPopupWindow, the type this test expects of the retry popup,
        // rather than the confirmation that was latest.
        waitFor(() -> latestPopup() instanceof CustomPopupWindow && latestPopup().isShowing());
        startServer();
        logIn("agent1", "123456");
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        waitForToast("签到成功");
        assertTrue(rate(text(s, R.id.sign_month_right)) > rate(month));
    }
}
