/*
 * Drives the help flow in Robolectric against the test server: orderDetails with the second radio
 * leads to HelpContent, whose reason rows toggle checkboxes and submit, and whose header row leads
 * to the Help_Info form. The helpers open an activity through the full setup() lifecycle, build an
 * intent carrying orderId "1010", wait for the first reason page, read a row's checkbox and tap a
 * row. Every test logs in before it opens a screen.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.activities.BusinessQuery;
import com.syvavel.chinaunitedinsurance.activities.HelpContent;
import com.syvavel.chinaunitedinsurance.activities.Help_Info;
import com.syvavel.chinaunitedinsurance.activities.orderDetails;
import com.ybao.pullrefreshview.layout.BaseFooterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class HelpTest extends ServerTestBase {

    /**
     * setup() runs create, start and resume, so the views are inflated and attached when the
     * activity is returned.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * HelpContent and Help_Info are both opened for the same id, and
     * headerOpensHelpRequestThatPostsToHope checks that HelpContent passes it on to Help_Info.
     */
    private static Intent forOrder(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("orderId", "1010");
    }

    /** HelpContent with its first page shown (the header and five reasons). */
    private static ListView reasons(HelpContent h) {
        ListView list = h.findViewById(R.id.list);
        // Six is the header row plus five reasons. The child-count check also requires rows to be
        // laid out, because box and tap use getChildAt, which returns null past the laid-out
        // children.
        waitFor(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 1);
        return list;
    }

    private static CheckBox box(ListView list, int position) {
        // Positions index visible children, which match adapter positions only while the list is
        // unscrolled; position 0 is the header.
        return list.getChildAt(position).findViewById(R.id.help_checked);
    }

    private static void tap(ListView list, int position) {
        // Idling the main looper after the click runs any posted work, so the checkbox state is
        // final before the test reads it.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * All three fields are set on each call, so text from an earlier case never carries into the
     * next one.
     */
    private static void submit(Help_Info f, String msg, String name, String phone) {
        ((EditText) f.findViewById(R.id.qitaMsg)).setText(msg);
        ((EditText) f.findViewById(R.id.qitaName)).setText(name);
        ((EditText) f.findViewById(R.id.qitaPhone)).setText(phone);
        f.findViewById(R.id.helpInfo_Submit).performClick();
    }

    @Test
    public void otherOpensReasonsThatToggleAndSubmitToAssec() throws Exception {
        logIn("agent1", "123456");
        orderDetails d = open(orderDetails.class, new Intent(RuntimeEnvironment.getApplication(), orderDetails.class)
                .putExtra("userId", "1010").putExtra("type", "2"));
        waitFor(() -> d.findViewById(R.id.beitoubaoren) != null);
        d.findViewById(R.id.ra02).performClick();
        d.findViewById(R.id.tv_submit).performClick();
        HelpContent h = open(HelpContent.class, next(d));
        ListView list = reasons(h);
        assertEquals("客户已在别家投保", ((TextView) list.getChildAt(1).findViewById(R.id.help_reason)).getText());
        // Tapping row 2 twice checks it and then unchecks it, so only row 1 is checked when the
        // form is submitted.
        tap(list, 1);
        tap(list, 2);
        tap(list, 2);
        assertTrue(box(list, 1).isChecked());
        assertFalse(box(list, 2).isChecked());
        h.findViewById(R.id.helpSubmit).performClick();
        // A successful submit must start BusinessQuery and show the success toast.
        assertEquals(BusinessQuery.class.getName(), next(h).getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreAppendsAndNoneCheckedIsToasted() throws Exception {
        logIn("agent1", "123456");
        HelpContent h = open(HelpContent.class, forOrder(HelpContent.class));
        ListView list = reasons(h);
        ((BaseFooterView) h.findViewById(R.id.footer)).startLoad();
        // Advancing the main looper clock by 3 s lets the footer's delayed callbacks run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getCount() == 8);
        // Nothing was tapped, so submit must toast the choose-a-reason text instead of leaving the
        // screen.
        h.findViewById(R.id.helpSubmit).performClick();
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerOpensHelpRequestThatPostsToHope() throws Exception {
        logIn("agent1", "123456");
        HelpContent h = open(HelpContent.class, forOrder(HelpContent.class));
        // Row 0 is the header, and its click starts Help_Info rather than toggling a reason.
        reasons(h).getChildAt(0).performClick();
        Intent i = next(h);
        assertEquals("1010", i.getStringExtra("orderId"));
        Help_Info f = open(Help_Info.class, i);
        submit(f, "客户要求上门", "张三", "13800138000");
        assertEquals(BusinessQuery.class.getName(), next(f).getComponent().getClassName());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpRequestFieldsAreCheckedInOrderAndNothingSent() throws Exception {
        logIn("agent1", "123456");
        Help_Info f = open(Help_Info.class, forOrder(Help_Info.class));
        // Each case fills one more field than the case before it. The expected toasts therefore
        // show the order of the checks: message, then name, then phone, then a five-digit phone
        // that fails the format check.
        String[][] cases = {{"", "", "", "请输入原因"}, {"r", "", "", "请输入求助者姓名"},
                {"r", "张三", "", "请输入求助者电话"}, {"r", "张三", "12345", "电话格式错误"}};
        for (String[] c : cases) {
            submit(f, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The sleep and idle give any request a chance to land. Exactly four toasts and no started
        // activity show that none of the invalid submissions went further.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(shadowOf(f).peekNextStartedActivity());
    }
}
