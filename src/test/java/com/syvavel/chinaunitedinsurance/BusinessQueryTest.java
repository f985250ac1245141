/*
 * Robolectric tests of the business query screen against a local test server. Each test logs in as
 * agent1, reaches BusinessQuery through TheHonorRoll with five car types checked or opens it
 * directly, and drives its buttons, footer and header. check() then fetches the same pages
 * straight from the server's BusinesQuery endpoint and asserts that the ratio and the rows shown
 * match.
 */
package com.syvavel.chinaunitedinsurance;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syvavel.chinaunitedinsurance.activities.BusinessQuery;
import com.syvavel.chinaunitedinsurance.activities.TheHonorRoll;
import com.syvavel.chinaunitedinsurance.activities.baseActivity;
import com.syvavel.chinaunitedinsurance.activities.app;
import com.syvavel.chinaunitedinsurance.activities.orderDetails;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class BusinessQueryTest extends ServerTestBase {
    private ActivityController<BusinessQuery> c;
    private BusinessQuery b;
    /**
     * Comma-joined type ids sent with each direct request; they match the five types open() checks
     * and must change with them.
     */
    private String work = "1,2,3,4,5";
    private List<String> ids;

    /** Logs in, checks types 1..5 on TheHonorRoll (tag "query_") and opens BusinessQuery. */
    private void open() throws Exception {
        logIn("agent1", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TheHonorRoll.class).putExtra("tag", "query_");
        TheHonorRoll t = Robolectric.buildActivity(TheHonorRoll.class, i).setup().get();
        ListView l = t.findViewById(R.id.list);
        // The list loads asynchronously, so clicks wait until all five types are present.
        waitFor(() -> l.getCount() == 5);
        for (int p = 0; p < 5; p++) {
            l.performItemClick(null, p, 0);
        }
        t.findViewById(R.id.title_right).performClick();
        c = Robolectric.buildActivity(BusinessQuery.class, shadowOf(t).getNextStartedActivity()).setup();
        b = c.get();
        // act(0) taps nothing and only waits for the first load.
        act(0);
    }

    /** Taps that view (footer: load more, header: refresh) and waits for the answer. */
    private void act(int id) {
        if (id == R.id.footer) {
            ((BaseFooterView) b.findViewById(id)).startLoad();
        } else if (id == R.id.header) {
            ((BaseHeaderView) b.findViewById(id)).startRefresh();
        } else if (id != 0) {
            b.findViewById(id).performClick();
        }
        settle(b);
    }

    private String text(int id) {
        return ((TextView) b.findViewById(id)).getText().toString();
    }

    private String pick(int label, LocalDate d) {
        b.findViewById(label).performClick();
        var dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so a LocalDate month is lowered by one.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return text(label);
    }

    /** Ratio and rows shown are the server's for types 1..5, the form and pages 1..pages; keeps the ids. */
    private void check(String form, int pages) throws Exception {
        List<String> served = new ArrayList<>(), shown = new ArrayList<>();
        ids = new ArrayList<>();
        for (int p = 1; p <= pages; p++) {
            // Each page is fetched by POST with the app's own token, so the reference data is what
            // the app should have asked for.
            var c = new URL("http://127.0.0.1:" + server.port() + "/BusinesQuery").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("token=" + app.User.getToken() + "&work=" + work + "&page=" + p + "&" + form).getBytes(UTF_8));
            var d = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), UTF_8)).getAsJsonObject().getAsJsonObject("data");
            assertEquals(d.get("xubaolv").getAsString(), text(R.id.tv_baoxianlv));
            for (JsonElement e : d.getAsJsonArray("Info")) {
                String s = "";
                // Keys follow the order of the row's views, joined with trailing spaces, so one
                // string per row compares text and order together.
                for (String k : new String[] {"beibao", "chepai", "starttime", "endtime"}) {
                    s += e.getAsJsonObject().get(k).getAsString() + " ";
                }
                served.add(s);
                ids.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        ListView l = b.findViewById(R.id.list);
        for (int i = 0; i < l.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so no recycled state leaks
            // into the comparison.
            View v = l.getAdapter().getView(i, null, l);
            String s = "";
            for (int id : new int[] {R.id.name, R.id.carNum, R.id.timeStart, R.id.timeEnd}) {
                s += ((TextView) v.findViewById(id)).getText() + " ";
            }
            shown.add(s);
        }
        assertEquals(served, shown);
    }

    private void openRow(int i, String type) {
        ((ListView) b.findViewById(R.id.list)).performItemClick(null, i, 0);
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals(orderDetails.class.getName(), next.getComponent().getClassName());
        // The clicked row must pass its server id as userId and the kind shown as type.
        assertEquals(ids.get(i), next.getStringExtra("userId"));
        assertEquals(type, next.getStringExtra("type"));
    }

    @Test
    public void commercialFirstToggleShowsCompulsoryRowsOpenDetails() throws Exception {
        open();
        // The commercial kind, usertype 2, comes first; the car type button switches to the
        // compulsory kind, usertype 1.
        check("usertype=2", 1);
        openRow(1, "2");
        act(R.id.Business_carType);
        check("usertype=1", 1);
        openRow(0, "1");
    }

    @Test
    public void datesBoundSearchMatchesKeywordAndAllResets() throws Exception {
        open();
        LocalDate today = LocalDate.now();
        // Bounds are the first and last day of the current month, and the labels' text is sent as
        // the date values.
        String bounds = "usertype=2&start=" + pick(R.id.Business_start, today.withDayOfMonth(1))
                + "&end=" + pick(R.id.Business_end, today.withDayOfMonth(today.lengthOfMonth()));
        // Month and day are not zero-padded, so the first day shows the bare month number followed
        // by 1.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-1", text(R.id.Business_start));
        act(R.id.business_search_btn);
        check(bounds, 1);
        EditText search = b.findViewById(R.id.businessEditext);
        search.setText("孙明");
        act(R.id.business_search_btn);
        check(bounds + "&keyword=孙明", 1);
        // The keyword narrows the month's rows to exactly one order.
        assertEquals(1, ids.size());
        search.setText("");
        // With the box emptied, Business_all resets both date labels to their placeholders and
        // queries without bounds or keyword.
        act(R.id.Business_all);
        assertEquals("起始时间结束时间", text(R.id.Business_start) + text(R.id.Business_end));
        check("usertype=2", 1);
    }

    @Test
    public void loadMoreAppendsNextPageAndRefreshReplaces() throws Exception {
        open();
        act(R.id.footer);
        // Two pages appended in order, together holding nine orders.
        check("usertype=2", 2);
        assertEquals(9, ids.size());
        act(R.id.Business_carType);
        act(R.id.footer);
        check("usertype=1", 2);
        // A refresh after two pages of compulsory rows must replace them with page one only.
        act(R.id.header);
        check("usertype=1", 1);
    }

    @Test
    public void failedRequestShowsRetryPopupThatLoadsTheOrders() throws Exception {
        open();
        server.stop();
        act(R.id.business_search_btn);
        assertTrue(latestPopup().isShowing());
        startServer();
        logIn("agent1", "123456");
        // id_btn_take_photo acts as reload here and must fetch page one afresh.
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        act(0);
        check("usertype=2", 1);
    }

    @Test
    public void searchAfterFailedLoadMoreReplaces() throws Exception {
        open();
        server.stop();
        act(R.id.footer);
        // id_btn_select cancels the retry; the later search must still show page one alone, not
        // append to stale rows.
        latestPopup().getContentView().findViewById(R.id.id_btn_select).performClick();
        startServer();
        logIn("agent1", "123456");
        act(R.id.business_search_btn);
        check("usertype=2", 1);
    }

    @Test
    public void successOverExtraOrBroadcastShowsPageOneOnce() throws Exception {
        logIn("agent1", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessQuery.class).putExtra("successOver", "successOver");
        b = Robolectric.buildActivity(BusinessQuery.class, i).setup().get();
        // Opened without car types, so direct requests send an empty work list.
        work = "";
        act(0);
        // Sleeping and settling again gives any second load time to arrive, so page one shown
        // twice would fail check.
        Thread.sleep(500);
        act(0);
        check("usertype=2", 1);
        // A successOver broadcast must reload page one in place rather than append it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("successOver"));
        act(0);
        check("usertype=2", 1);
    }

    @Test
    public void resumedAfterSuccessOpensRowsAsTheCommercialKindShown() throws Exception {
        open();
        act(R.id.Business_carType);
        // Set as after a confirmed purchase, then pause and resume so onResume sees it.
        app.isSuccessOver = true;
        c.pause().resume();
        act(0);
        // The reload shows the commercial kind, and its rows open as type 2 although the toggle
        // had been on compulsory.
        check("usertype=2", 1);
        openRow(0, "2");
    }

    @Test
    public void closedQueryKeepsNoReceiverNorListEntry() throws Exception {
        open();
        c.pause().stop().destroy();
        // Destroy must take the activity out of baseActivity.activities and unregister its
        // MyReceiver.
        assertFalse(baseActivity.activities.contains(b));
        for (var r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(r.getBroadcastReceiver() instanceof BusinessQuery.MyReceiver);
        }
    }
}
