/*
 * Tests the settings screen and the password-change screen against the local HTTP server that
 * ServerTestBase starts fresh for each test. open() logs agent1 in, saves that user to storage,
 * opens MainActivity, taps grid entry 2 and builds the Setting screen from the intent it starts.
 * The tests cover the cache-size label and its clearing, the log-out confirmation, the order in
 * which fixPwd checks its fields, and a successful password change. Whether a change reached the
 * server is checked by canLogIn, which makes a new HTTP login and does not go through the app.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.activities.Login;
import com.syvavel.chinaunitedinsurance.activities.MainActivity;
import com.syvavel.chinaunitedinsurance.activities.Setting;
import com.syvavel.chinaunitedinsurance.activities.app;
import com.syvavel.chinaunitedinsurance.activities.fixPwd;
import com.syvavel.chinaunitedinsurance.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ServerTestBase {
    /**
     * Set by open(). The log-out and password-success tests assert that it finishes too, so they
     * must reach Setting through open().
     */
    private MainActivity main;

    private Setting open() throws Exception {
        // Saving to storage as well as setting app.User lets the log-out tests check that
        // Utils.readUser goes from non-null to null.
        Utils.saveUser(logIn("agent1", "123456"), RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.myGridview);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        return next(main, Setting.class);
    }

    /**
     * Waits through the base next(Activity), checks which screen was started, then builds that
     * screen from the same intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A refused login gets code "1" with no data, so logIn fails on result.data and throws; that
     * exception is turned into false.
     */
    private static boolean canLogIn(ServerTestBase t, String pwd) {
        try {
            return t.logIn("agent1", pwd) != null;
        } catch (Exception refused) {
            return false;
        }
    }

    private static void fix(fixPwd f, String old, String pwd, String confirm) {
        ((TextView) f.findViewById(R.id.oldPwd)).setText(old);
        ((TextView) f.findViewById(R.id.newPwd)).setText(pwd);
        ((TextView) f.findViewById(R.id.confirmPwd)).setText(confirm);
        f.findViewById(R.id.btn_fixpwd).performClick();
    }

    /**
     * 2560 bytes is 2.5 × 1024, which the label shows as "2.5KB". After clearing, the file is gone
     * and the label reads "0K".
     */
    @Test
    public void cacheSizeShowsAndClears() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2560]);
        }
        // Opened alone: the home screen's banner pictures would land in the cache too.
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        TextView label = s.findViewById(R.id.tv_cache);
        assertEquals("2.5KB", label.getText().toString());
        s.findViewById(R.id.setting_re_02).performClick();
        assertFalse(file.exists());
        assertEquals("0K", label.getText().toString());
    }

    @Test
    public void logOutAsksThenClearsUserAndOpensLogin() throws Exception {
        Setting s = open();
        s.findViewById(R.id.quite).performClick();
        PopupWindow pop = latestPopup();
        // Tapping "no" must only close the popup: the user stays in memory and in storage, and the
        // screen keeps running.
        pop.getContentView().findViewById(R.id.quiteAccount_no).performClick();
        assertFalse(pop.isShowing());
        assertNotNull(app.User);
        assertNotNull(Utils.readUser(s));
        assertFalse(s.isFinishing());
        s.findViewById(R.id.quite).performClick();
        latestPopup().getContentView().findViewById(R.id.quiteAccount_yes).performClick();
        assertNull(app.User);
        assertNull(Utils.readUser(s));
        // Confirming also finishes the home screen under Setting, so Login is the only screen
        // left.
        assertTrue(s.isFinishing() && main.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fixPwdChecksFieldsInOrder() throws Exception {
        Setting s = open();
        s.findViewById(R.id.setting_re_01).performClick();
        fixPwd f = next(s, fixPwd.class);
        // Each row is old, new and confirm text followed by the expected toast. The first missing
        // field is reported, and a confirm that differs from the new password is caught before any
        // request, so the loading overlay stays GONE.
        String[][] cases = {{"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"},
                {"123456", "654321", "", "请确认密码"}, {"123456", "654321", "65432", "两次密码不一致"}};
        for (String[] c : cases) {
            fix(f, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, f.findViewById(R.id.loading_bg).getVisibility());
        }
        // These pass the local checks and reach FixPWD, which compares "pass" with the stored
        // password and replies "原密码错误". The toast arrives on a request thread, hence waitFor.
        fix(f, "wrong", "654321", "654321");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(f.isFinishing());
        assertNotNull(app.User);
        // The server password is still 123456.
        assertTrue(canLogIn(this, "123456"));
    }

    @Test
    public void fixPwdSuccessLogsOutToLogin() throws Exception {
        Setting s = open();
        s.findViewById(R.id.setting_re_01).performClick();
        fixPwd f = next(s, fixPwd.class);
        fix(f, "123456", "654321", "654321");
        // The screen finishes only after the server has answered, so this wait also covers the
        // toast and the logout that follow.
        waitFor(f::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Login.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.User);
        assertNull(Utils.readUser(f));
        assertTrue(s.isFinishing() && main.isFinishing());
        // The old password is refused and the new one accepted. The next test starts a new server
        // reloaded from its seed, so the change does not carry over.
        assertFalse(canLogIn(this, "123456"));
        assertTrue(canLogIn(this, "654321"));
    }
}
