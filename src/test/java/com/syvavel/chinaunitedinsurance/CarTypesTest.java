/*
 * Robolectric tests of TheHonorRoll's car type list against the local test server: checking rows,
 * confirming to RollDetails or, with the "query_" tag, to BusinessQuery, loading more, refreshing
 * and retrying after failures. confirm() returns the activity started, or null.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.activities.BusinessQuery;
import com.syvavel.chinaunitedinsurance.activities.RollDetails;
import com.syvavel.chinaunitedinsurance.activities.TheHonorRoll;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CarTypesTest extends ServerTestBase {
    private TheHonorRoll t;
    private ListView list;

    /** Logs in and opens TheHonorRoll as MainActivity's grid does. */
    private void open(String tag) throws Exception {
        logIn("agent1", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TheHonorRoll.class);
        t = Robolectric.buildActivity(TheHonorRoll.class, tag == null ? i : i.putExtra("tag", tag)).setup().get();
        list = t.findViewById(R.id.list);
        settle(t);
    }

    private void tap(int... rows) {
        for (int p : rows) {
            list.performItemClick(null, p, 0);
        }
    }

    /** Pulls the footer (load more) or the header (refresh) and waits until the answer is shown or has failed. */
    private void pull(int id) {
        // One-element array so the observer's callback can set a flag the lambda below reads.
        boolean[] shown = {false};
        DataSetObserver o = new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        };
        // Registered before the pull starts so a quick answer's change is not missed.
        list.getAdapter().registerDataSetObserver(o);
        if (id == R.id.footer) {
            ((BaseFooterView) t.findViewById(id)).startLoad();
        } else {
            ((BaseHeaderView) t.findViewById(id)).startRefresh();
        }
        // Moves main looper time forward three seconds so posted work and delays run before
        // polling.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> shown[0] || latestPopup() != null && latestPopup().isShowing());
        // Unregistered so the next pull starts with its own fresh flag.
        list.getAdapter().unregisterDataSetObserver(o);
    }

    private boolean checked(int i) {
        // A fresh row from getView reflects the model's checked state, not a recycled one.
        return ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.carIsChecked)).isChecked();
    }

    private Intent confirm() {
        t.findViewById(R.id.title_right).performClick();
        // Null when the confirm tap started nothing, as when no type is checked.
        return shadowOf(t).getNextStartedActivity();
    }

    @Test
    public void tappedTypesGoToRankingAndNoneIsToasted() throws Exception {
        open(null);
        assertEquals(5, list.getCount());
        assertEquals("家庭自用车", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.carName)).getText().toString());
        assertNull(confirm());
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        // Row 2 is tapped twice and ends unchecked, leaving rows 0 and 3, sent as ids "1" and "4".
        tap(0, 2, 3, 2);
        assertTrue(checked(0) && checked(3) && !checked(2));
        Intent next = confirm();
        assertEquals(RollDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "4"), next.getStringArrayListExtra("carTypes"));
    }

    @Test
    public void queryTagGoesToBusinessQueryAndNoneIsToasted() throws Exception {
        open("query_");
        assertNull(confirm());
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        tap(1);
        Intent next = confirm();
        assertEquals(BusinessQuery.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("2"), next.getStringArrayListExtra("carTypes"));
    }

    @Test
    public void loadMoreAppendsPageTwoAndRefreshReplacesDroppingChecks() throws Exception {
        open(null);
        tap(0);
        pull(R.id.footer);
        // Page two appends two rows to the first five, and the new row 6 has id "7".
        assertEquals(7, list.getCount());
        tap(6);
        assertEquals(Arrays.asList("1", "7"), confirm().getStringArrayListExtra("carTypes"));
        pull(R.id.header);
        assertEquals(5, list.getCount());
        // Refresh replaces the rows and drops earlier checks, so confirming again starts nothing.
        assertTrue(!checked(0));
        assertNull(confirm());
    }

    @Test
    public void failedRequestShowsRetryPopupThatLoadsTheTypes() throws Exception {
        open(null);
        server.stop();
        pull(R.id.header);
        assertTrue(latestPopup().isShowing());
        startServer();
        logIn("agent1", "123456");
        // Retry through id_btn_take_photo reloads the five types.
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        settle(t);
        assertEquals(5, list.getCount());
    }

    /** A load more that fails and whose retry popup is cancelled; the server is back afterwards. */
    private void failedLoadCancelled() throws Exception {
        server.stop();
        pull(R.id.footer);
        latestPopup().getContentView().findViewById(R.id.id_btn_select).performClick();
        startServer();
        logIn("agent1", "123456");
    }

    @Test
    public void cancelledFailedLoadLeavesRefreshAndNextLoadWhole() throws Exception {
        open(null);
        failedLoadCancelled();
        // A cancelled failed load must leave a refresh with page one only and the next load
        // bringing page two, not skipping it.
        pull(R.id.header);
        assertEquals(5, list.getCount());
        failedLoadCancelled();
        pull(R.id.footer);
        assertEquals(7, list.getCount());
    }
}
