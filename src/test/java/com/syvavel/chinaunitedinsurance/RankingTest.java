/*
 * Checks RollDetails, the ranking opened from TheHonorRoll after two types are picked. The test
 * asks the test server for the same pages directly and compares each shown row's five texts with
 * the served fields in order. open selects list rows 0 and 1, starts RollDetails from the title
 * button and keeps it in r. Each check follows settle, so the list reflects the finished request.
 */
package com.syvavel.chinaunitedinsurance;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syvavel.chinaunitedinsurance.activities.RollDetails;
import com.syvavel.chinaunitedinsurance.activities.TheHonorRoll;
import com.syvavel.chinaunitedinsurance.activities.app;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RankingTest extends ServerTestBase {
    private RollDetails r;

    /** Logs in, checks types 1 and 2 on TheHonorRoll and opens RollDetails. */
    private void open() throws Exception {
        logIn("agent1", "123456");
        TheHonorRoll t = Robolectric.buildActivity(TheHonorRoll.class).setup().get();
        ListView l = t.findViewById(R.id.list);
        waitFor(() -> l.getCount() == 5);
        // Selecting rows 0 and 1 matches the work=1,2 that check sends for its own requests.
        l.performItemClick(null, 0, 0);
        l.performItemClick(null, 1, 0);
        t.findViewById(R.id.title_right).performClick();
        r = Robolectric.buildActivity(RollDetails.class, shadowOf(t).getNextStartedActivity()).setup().get();
        settle(r);
    }

    /** The rows shown are the server's: the caller's, then pages 1..pages. */
    private List<String> check(String stype, int pages) throws Exception {
        List<String> served = new ArrayList<>(), shown = new ArrayList<>();
        for (int p = 1; p <= pages; p++) {
            // setDoOutput makes the connection send a body, which turns the request into a POST
            // carrying the token, the types, the page number and stype.
            var c = new URL("http://127.0.0.1:" + server.port() + "/RollDetails").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("token=" + app.User.getToken() + "&work=1,2&page=" + p + "&stype=" + stype).getBytes(UTF_8));
            var d = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject().getAsJsonObject("data");
            List<JsonElement> rows = d.getAsJsonArray("Info").asList();
            if (p == 1) {
                // Page 1 also returns the caller's row under Geren. It goes in front of the page-1
                // rows because the screen shows it first.
                rows.add(0, d.getAsJsonArray("Geren").get(0));
            }
            for (JsonElement e : rows) {
                String s = "";
                for (String k : new String[] {"cnname", "paihang", "yingxu", "yixu", "xubaolv"}) {
                    s += e.getAsJsonObject().get(k).getAsString() + " ";
                }
                served.add(s);
            }
        }
        ListView l = r.findViewById(R.id.list);
        for (int i = 0; i < l.getCount(); i++) {
            // Passing a null convertView builds every row, including ones off screen, so the whole
            // adapter is compared and not only the laid-out children.
            View v = l.getAdapter().getView(i, null, l);
            String s = "";
            for (int id : new int[] {R.id.name, R.id.theRoll, R.id.should, R.id.goOn, R.id.rate}) {
                s += ((TextView) v.findViewById(id)).getText() + " ";
            }
            shown.add(s);
        }
        assertEquals(served, shown);
        return shown;
    }

    @Test
    public void callersRowThenEveryAgentForTheChosenTypes() throws Exception {
        open();
        // Six rows are the caller's row plus the five rows of page one.
        assertEquals(6, check("1", 1).size());
    }

    @Test
    public void switchReloadsFromPageOneLoadMoreAppendsRefreshReplaces() throws Exception {
        open();
        BaseFooterView footer = r.findViewById(R.id.footer);
        TextView swi = r.findViewById(R.id.swi_month_year);
        // Load more gives pages 1–2 of stype 1. The switch resets to page 1 of stype 2, and load
        // more extends that to two pages. The refresh goes back to one page, and switching again
        // gives page 1 of stype 1.
        footer.startLoad();
        settle(r);
        check("1", 2);
        swi.performClick();
        settle(r);
        assertEquals("年续保率", swi.getText().toString());
        check("2", 1);
        footer.startLoad();
        settle(r);
        check("2", 2);
        ((BaseHeaderView) r.findViewById(R.id.header)).startRefresh();
        settle(r);
        check("2", 1);
        swi.performClick();
        settle(r);
        assertEquals("月续保率", swi.getText().toString());
        check("1", 1);
    }

    @Test
    public void failedRequestShowsRetryPopupThatLoadsTheRanking() throws Exception {
        open();
        server.stop();
        // The switch is pressed while the server is down, so its request fails and the retry popup
        // shows. The retry after the restart and a fresh login must load page 1 of stype 2, which
        // shows the switch still took effect.
        r.findViewById(R.id.swi_month_year).performClick();
        settle(r);
        assertTrue(latestPopup().isShowing());
        startServer();
        logIn("agent1", "123456");
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        settle(r);
        check("2", 1);
    }
}
