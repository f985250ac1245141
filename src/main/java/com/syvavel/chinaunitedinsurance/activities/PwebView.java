/*
 * Web page screen with a back button in its title. On creation it stores the "id" and "cid" extras
 * from the Intent. It then creates a popup with this activity as its item listener before
 * configuring the WebView. The WebView loads a fixed page with JavaScript on and caching off, and
 * keeps followed links inside itself. The loading overlay is hidden on the first progress report.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_aboutme)
public class PwebView extends baseActivity implements CustomPopupWindow.OnItemClickListener{
	@ViewInject(R.id.myTitle)
	private MytitleView_ mytitleView;
	@ViewInject(R.id.aboutme_webview)
	private WebView mWebView;
	private String mId;
	private String mCId;
	private CustomPopupWindow mPop;
	@ViewInject(R.id.loading_bg)
	private RelativeLayout loading_bg;
	@ViewInject(R.id.avi)
	private AVLoadingIndicatorView avi;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		mId = getIntent().getStringExtra("id");
		mCId = getIntent().getStringExtra("cid");
		// The popup and its listener are set up before mInit configures the WebView.
		MyFindView();
		mInit();
	}
	private void MyFindView() {
		mPop = new CustomPopupWindow(PwebView.this);
		mPop.setOnItemClickListener(PwebView.this);
	}
	private void mInit() {
		mytitleView.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView.loadUrl("http://www.baidu.com");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Runs on every progress report, so the overlay disappears on the first one; at
				// exactly 95 a toast and a log line also show the value.
				stopAnim();
				if (95 == newProgress) {
					Toast.makeText(PwebView.this, "newProgress" + newProgress, Toast.LENGTH_SHORT).show();
					Logger.i("newProgress"+newProgress);
					stopAnim();
				}
			}
		});
	}
	/**
	 * These use the indicator's plain show and hide, not the smooth variants used by the other
	 * screens.
	 */
	void startAnim() {
		avi.show();
		loading_bg.setVisibility(View.VISIBLE);
	}

	void stopAnim() {
		avi.hide();
		loading_bg.setVisibility(View.GONE);
	}

	/**
	 * Each popup button shows a toast naming its own id and then closes the popup; any other view
	 * is ignored.
	 */
	@Override
	public void setOnItemClick(View v) {
		switch (v.getId()) {
			case R.id.id_btn_take_photo:
				Toast.makeText(PwebView.this, "id_btn_take_photo", Toast.LENGTH_SHORT).show();
				mPop.dismiss();
				break;
			case R.id.id_btn_select:
				Toast.makeText(PwebView.this, "id_btn_select", Toast.LENGTH_SHORT).show();
				mPop.dismiss();
				break;
			default:
				break;
		}
	}
}
