/*
 * Exercises the Login screen against the test server. A correct account finishes Login, starts
 * MainActivity and stores the user. Empty fields are rejected before any request, a wrong password
 * keeps the form, and a stored user skips the form. A failed request offers a retry popup, and a
 * reply with an empty token is neither saved nor followed. Each input is the first child of the
 * container whose id type receives.
 */
package com.syvavel.chinaunitedinsurance;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.syvavel.chinaunitedinsurance.activities.Login;
import com.syvavel.chinaunitedinsurance.activities.MainActivity;
import com.syvavel.chinaunitedinsurance.activities.app;
import com.syvavel.chinaunitedinsurance.utils.Utils;

import cn.jpush.android.api.JPushInterface;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    private Login open() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    private static void type(Login login, int id, String text) {
        ((EditText) ((ViewGroup) login.findViewById(id)).getChildAt(0)).setText(text);
    }

    private static void submit(Login login, String account, String pwd) {
        type(login, R.id.login_account, account);
        type(login, R.id.login_pwd, pwd);
        login.findViewById(R.id.login_sign_in).performClick();
    }

    @Test
    public void rightAccountOpensHomeAndSavesUser() {
        Login login = open();
        submit(login, "agent1", "123456");
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The session must carry uid "1", the stored user's token must equal the in-memory one,
        // and the push alias last set must be that same uid.
        assertEquals("1", app.User.getUid());
        assertEquals(app.User.getToken(), Utils.readUser(login).getToken());
        assertEquals("1", JPushInterface.lastAlias);
    }

    @Test
    public void emptyAccountThenEmptyPasswordAreToastedAndNothingSent() {
        Login login = open();
        submit(login, "", "123456");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        submit(login, "agent1", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // The loading overlay staying GONE and app.User staying null show that neither empty-field
        // case sent a request.
        assertEquals(View.GONE, login.findViewById(R.id.loading_bg).getVisibility());
        assertNull(app.User);
    }

    @Test
    public void wrongPasswordStaysWithServerMessage() {
        Login login = open();
        submit(login, "agent1", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Only a non-empty toast is required, since the text comes from the server.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertTrue(!login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedUserSkipsTheForm() throws Exception {
        // logIn's result is stored as if from an earlier session. app.User is then cleared, so
        // only the stored copy can let Login finish during setup().
        Utils.saveUser(logIn("agent2", "123456"), RuntimeEnvironment.getApplication());
        app.User = null;
        Login login = open();
        // Login finishes inside setup(), before any field is touched.
        assertTrue(login.isFinishing());
        assertEquals("2", app.User.getUid());
    }

    @Test
    public void failedRequestOffersRetryThatLogsIn() {
        server.stop();
        Login login = open();
        submit(login, "agent1", "123456");
        // The popup only exists once the failed request has come back, so the test waits for it
        // before the retry.
        waitFor(() -> latestPopup() != null);
        PopupWindow pop = latestPopup();
        assertTrue(pop.isShowing());
        startServer();
        pop.getContentView().findViewById(R.id.id_btn_take_photo).performClick();
        waitFor(() -> login.isFinishing());
        assertEquals("1", app.User.getUid());
    }

    @Test
    public void userWithoutTokenIsNotSavedAndStaysOnTheForm() throws Exception {
        // The stub binds the port the shared server used, so requests sent to that port reach the
        // stub instead.
        int port = server.port();
        server.stop();
        HttpServer noToken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        noToken.createContext("/", x -> {
            // Every path on the stub returns this fixed body, whose token is an empty string.
            byte[] b = "{\"code\":\"0\",\"info\":\"登录成功\",\"data\":{\"Info\":[{\"uid\":\"1\",\"token\":\"\"}]}}".getBytes(UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        noToken.start();
        try {
            Login login = open();
            submit(login, "agent1", "123456");
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertFalse(login.isFinishing());
            assertNull(Utils.readUser(login));
        } finally {
            noToken.stop(0);
            startServer();
        }
    }
}
