/*
 * Tests orderDetails, opened with the extras userId (the order id) and type ("1" or "2"). Choosing
 * the first radio and confirming returns to BusinessQuery with app.isSuccessOver set, and the
 * resumed BusinessQuery then reloads and clears the flag. The toggle switches between the order's
 * two kinds. The second radio leads to HelpContent, and a failed load offers a retry.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.activities.BusinessQuery;
import com.syvavel.chinaunitedinsurance.activities.HelpContent;
import com.syvavel.chinaunitedinsurance.activities.app;
import com.syvavel.chinaunitedinsurance.activities.orderDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsTest extends ServerTestBase {

    private static orderDetails open(Intent i) {
        return Robolectric.buildActivity(orderDetails.class, i).setup().get();
    }

    private static orderDetails open(String id, String type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), orderDetails.class)
                .putExtra("userId", id).putExtra("type", type));
    }

    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A missing view yields null, so a wait on the text stays false until the view exists
        // instead of throwing.
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void successFromQueryRowConfirmsAndResumedQueryReloads() throws Exception {
        logIn("agent1", "123456");
        ActivityController<BusinessQuery> qc = Robolectric.buildActivity(BusinessQuery.class).setup();
        BusinessQuery q = qc.get();
        ListView list = q.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 5 && list.getChildCount() > 0);
        assertEquals("40.00%", text(q, R.id.tv_baoxianlv));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent i = next(q);
        // Pausing BusinessQuery before opening the details lets the later newIntent(...).resume()
        // run its resume path as it would when the user comes back to it.
        qc.pause();
        orderDetails d = open(i);
        waitFor(() -> "罗敏".equals(text(d, R.id.beitoubaoren)));
        assertEquals("3900.00", text(d, R.id.shishoubaofei));
        d.findViewById(R.id.ra01).performClick();
        d.findViewById(R.id.tv_submit).performClick();
        // The yes button of the confirm popup completes the success, and the intent started
        // afterwards must go back to BusinessQuery.
        latestPopup().getContentView().findViewById(R.id.quiteAccount_yes).performClick();
        Intent back = next(d);
        assertEquals(BusinessQuery.class.getName(), back.getComponent().getClassName());
        assertTrue(app.isSuccessOver);
        // Delivering the returned intent and resuming must reload the query. The rate goes from
        // 40.00% to 50.00%, the row count stays 5, and isSuccessOver is reset to false.
        qc.newIntent(back).resume();
        waitFor(() -> "50.00%".equals(text(q, R.id.tv_baoxianlv)));
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(app.isSuccessOver);
    }

    @Test
    public void toggleLoadsOtherKindAndMissingKindPutsLabelBack() throws Exception {
        logIn("agent1", "123456");
        orderDetails d = open("1010", "1");
        waitFor(() -> "950.00".equals(text(d, R.id.shishoubaofei_)));
        // Type "1" starts on the kind labelled 交强, whose figures fill the views with a trailing
        // underscore. A click switches the label and loads the other kind's figures.
        assertEquals("交强", text(d, R.id.orderDetail_togglebtn));
        d.findViewById(R.id.orderDetail_togglebtn).performClick();
        assertEquals("商业", text(d, R.id.orderDetail_togglebtn));
        waitFor(() -> "2200.00".equals(text(d, R.id.cheliangsunshixian_bf)));

        // Order 1011 has no second kind, so the click toasts that and the label returns to its
        // former value.
        orderDetails e = open("1011", "2");
        waitFor(() -> "9200.00".equals(text(e, R.id.shishoubaofei)));
        e.findViewById(R.id.orderDetail_togglebtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("该订单没有交强险", ShadowToast.getTextOfLatestToast());
        assertEquals("商业", text(e, R.id.orderDetail_togglebtn));
    }

    @Test
    public void otherGoesThroughUndefineToHelpAndNoChoiceIsToasted() throws Exception {
        logIn("agent1", "123456");
        orderDetails d = open("1002", "2");
        waitFor(() -> "周婷".equals(text(d, R.id.beitoubaoren)));
        // Submitting with no radio chosen only toasts. With ra02 chosen, the intent goes to
        // HelpContent carrying the same id as orderId.
        d.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.ra02).performClick();
        d.findViewById(R.id.tv_submit).performClick();
        Intent i = next(d);
        assertEquals(HelpContent.class.getName(), i.getComponent().getClassName());
        assertEquals("1002", i.getStringExtra("orderId"));
    }

    @Test
    public void failedLoadOffersRetryThatLoads() throws Exception {
        logIn("agent1", "123456");
        server.stop();
        orderDetails d = open("1010", "2");
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        startServer();
        // The test logs in again after the restart and before it presses retry.
        logIn("agent1", "123456");
        latestPopup().getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        waitFor(() -> "罗敏".equals(text(d, R.id.beitoubaoren)));
    }
}
