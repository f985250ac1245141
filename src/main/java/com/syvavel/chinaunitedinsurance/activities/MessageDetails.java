/*
 * Shows one message as a web page. It takes the MessageId extra passed by the message list and
 * loads the news page for that id in a WebView, with JavaScript on and caching off. It hides the
 * loading overlay once the page reports full progress.
 */
package com.syvavel.chinaunitedinsurance.activities;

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

@ContentView(R.layout.lay_message_details) public class MessageDetails extends baseActivity {
	@ViewInject(R.id.loading_bg)
	private RelativeLayout loading_bg;
	@ViewInject(R.id.myWevView)
	private WebView myWevView;
	@ViewInject(R.id.myTitle)
	private MytitleView_ mytitleView_;
	@ViewInject(R.id.avi)
	private AVLoadingIndicatorView avi;
	private String MessageId;
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mInit();
	}

	private void mInit() {
		// A click anywhere on the title view closes the screen.
		mytitleView_.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		MessageId = getIntent().getStringExtra("MessageId");
		Logger.i("MessageId==" + MessageId);
		myWevView.loadUrl("http://www.portal.example/api/news.php?id="+MessageId);
		myWevView.getSettings().setJavaScriptEnabled(true);
		myWevView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWevView.setWebViewClient(new WebViewClient() {
			// Links are loaded inside this WebView instead of being handed to another app.
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		myWevView.setWebChromeClient(new WebChromeClient() {
			@Override public void onProgressChanged(WebView view, int newProgress) {
				// The overlay is hidden only when progress reaches 100, meaning the page has fully
				// loaded.
				if (100 == newProgress) {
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
