/*
 * Checks two screens that show a web page: AboutMe, opened from the Setting row setting_re_03, and
 * PwebView, opened with "id" and "cid" extras. Both put their WebView under aboutme_webview, which
 * must be attached and have loaded some URL. On AboutMe the progress bar stays visible below 100
 * and is GONE at 100. On PwebView, the title's back button finishes the screen. No login or server
 * call is made.
 */
package com.syvavel.chinaunitedinsurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.syvavel.chinaunitedinsurance.activities.AboutMe;
import com.syvavel.chinaunitedinsurance.activities.PwebView;
import com.syvavel.chinaunitedinsurance.activities.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebPagesTest extends ServerTestBase {

    private static WebView shownPage(Activity a) {
        WebView web = a.findViewById(R.id.aboutme_webview);
        assertTrue(web.isAttachedToWindow());
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        return web;
    }

    @Test
    public void aboutMeLoadsItsPageAndHidesProgressAt100() {
        Setting s = Robolectric.buildActivity(Setting.class).setup().get();
        s.findViewById(R.id.setting_re_03).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        AboutMe a = Robolectric.buildActivity(AboutMe.class, intent).setup().get();
        WebView web = shownPage(a);
        View bar = a.findViewById(R.id.progressbar);
        // The WebView loads nothing under Robolectric, so progress is fed straight to the screen's
        // chrome client.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void webPageLoadsAndTitleBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PwebView.class)
                .putExtra("id", "1").putExtra("cid", "3");
        PwebView p = Robolectric.buildActivity(PwebView.class, intent).setup().get();
        shownPage(p);
        p.findViewById(R.id.myTitle).findViewById(R.id.title_back).performClick();
        assertTrue(p.isFinishing());
    }
}
