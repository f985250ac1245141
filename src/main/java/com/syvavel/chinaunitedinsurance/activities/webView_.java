/*
 * Shows a server page inside a WebView, with the "bannerId" extra passed as the page's id. Tapping
 * the title bar closes the screen. Links open in the same view, and the loading overlay is hidden
 * once the page reports full progress.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_mwevview)
public class webView_ extends baseActivity {
    @ViewInject(R.id.myWevView)
    private WebView myWevView;
    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;
    /**
     * Read from the intent in mInit; if the extra is missing, string concatenation puts the text
     * "null" into the request.
     */
    private String bannerId;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mInit();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void mInit() {

        mytitleView_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bannerId = this.getIntent().getStringExtra("bannerId");
        Logger.i("bannerID==" + bannerId);
        // 设置WebView属性，能够执行Javascript脚本
        myWevView.loadUrl("http://www.insurance-portal.example/api/show.php?id=" + bannerId);
        myWevView.getSettings().setJavaScriptEnabled(true);
        myWevView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWevView.setWebViewClient(new WebViewClient() {
            //覆写shouldOverrideUrlLoading实现内部显示网页
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                // Returning true marks the link as handled here, and since the link was just
                // loaded into this same view, navigation stays inside the app.
                return true;

            }
        });
        myWevView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress == 100时，隐藏“页面载入中”的组件
                if (newProgress == 100) {
                    // Progress values below 100 leave the overlay as it is.
                    stopAnim();
                }
            }
        });
    }

    void startAnim() {
        loading_bg.setVisibility(View.VISIBLE);
        avi.smoothToShow();
    }

    void stopAnim() {
        loading_bg.setVisibility(View.GONE);
        avi.smoothToHide();
    }
}
