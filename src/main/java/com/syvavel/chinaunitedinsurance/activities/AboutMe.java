/*
 * Shows a web page in a WebView below a title bar whose back control closes the screen. The view
 * fields are injected in onCreate, and mInit then wires the title bar and configures the WebView.
 * The page is fetched without the cache and with JavaScript on. Links open inside the same view. A
 * progress bar follows the load and is hidden once the load reaches 100.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_aboutme)
public class AboutMe extends baseActivity {
    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;
    @ViewInject(R.id.aboutme_webview)
    private WebView aboutwebview;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity.addActivity(this);
        // Injection must run before mInit, because the injected view fields are null until then.
        x.view().inject(this);
        mInit();
    }

    private void mInit() {
       // Back on the title bar only finishes this activity. The page is not stepped back first.
       mytitleView_.setBackOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
        aboutwebview.loadUrl("http://portal.example/api/show.php?cid=3");
        aboutwebview.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network and ignore any cached copy.
        aboutwebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        aboutwebview.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView that the URL was handled here, so the loadUrl call
            // above it is the only load.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keep navigation inside this WebView
                view.loadUrl(url);
                return true;

            }
        });
        aboutwebview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, which matches the bar's default range.
                progressbar.setProgress(newProgress);
                Logger.i("newProgress==" + newProgress);
                // Nothing sets the bar visible again, so it stays hidden for later navigations
                // inside this view.
                if (newProgress == 100) {
                    Logger.i("888888888888888888888888==pro");
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }
}
