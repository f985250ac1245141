/*
 * Home screen that fetches banners and shows them in a list, with a grid of shortcuts underneath.
 * On creation it posts the user's token to the banner endpoint and shows a loading overlay until
 * the reply arrives. It then refills banners and bannerIds and redraws the list adapter built from
 * them. A footer grid opens the sign-in, query, settings or ranking screens. Pull-down refresh
 * repeats the banner request after three seconds. A failed request shows a popup whose first
 * button retries and whose second only closes it.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.home_adapter;
import com.syvavel.chinaunitedinsurance.adapter.home_footGridview_adapter;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.entities.bannerData;
import com.syvavel.chinaunitedinsurance.entities.bannerInfo;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MyGridView;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;
import com.ybao.pullrefreshview.layout.PullRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main) public class MainActivity extends baseActivity implements
		BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener, CustomPopupWindow.OnItemClickListener {
	@ViewInject(R.id.my_Title) private MytitleView_ mytitleView_;
	@ViewInject(R.id.header) private BaseHeaderView headerView;
	@ViewInject(R.id.footer) private BaseFooterView footerView;
	@ViewInject(R.id.mmroot) private PullRefreshLayout mmroot;
	@ViewInject(R.id.loading_bg) private RelativeLayout loading_bg;
	@ViewInject(R.id.avi) private AVLoadingIndicatorView avi;
	@ViewInject(R.id.list) private ListView listView;
	@ViewInject(R.id.activity_main)
	private RelativeLayout relativeLayout;
	private home_adapter adapter;
	/**
	 * Filled with fixed image addresses by addUrls.
	 */
	private List<String> bannerUrls = new ArrayList<>();
	/**
	 * Labels for the footer grid; their order fixes the grid positions handled in mInit.
	 */
	private List<String> names = new ArrayList<>();
	private List<String> bannerTittles = new ArrayList<>();
	/**
	 * Banner picture addresses; index i here and index i of bannerIds come from the same
	 * bannerInfo.
	 */
	private List<String> banners = new ArrayList<>();
	/**
	 * Banner ids, kept in step with banners; both lists are handed to home_adapter in mInit.
	 */
	private List<String> bannerIds = new ArrayList<>();
	private CustomPopupWindow mPop;
	private GridView foot_gridView;
	private Dialog mDialog;
	private Banner banner;
	private Handler handler = new Handler();
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);    //此处不要用setContentView()
		baseActivity.addActivity(this);
		headerView.setOnRefreshListener(this);
		footerView.setOnLoadListener(this);
		// Pull-up loading is switched off, so onLoad is not expected to do real work.
		mmroot.setHasFooter(false);
		mPop = new CustomPopupWindow(MainActivity.this);
		mPop.setOnItemClickListener(MainActivity.this);
		// getData only starts the request; mInit, run after it, creates the adapter that the
		// success callback notifies.
		getData();
		addUrls();
		mInit();
	}

	private void getData() {
		// The overlay stays up until success or error calls stopAnim.
		startAnim();
		RequestParams params = new RequestParams(MyUrl.Banner);
		params.addParameter("token", app.User.getToken());
		params.addParameter("picurl", "");
		x.http().post(params, new MyCommonCallback<Result<bannerData>>() {
			@Override public void success(Result<bannerData> data) {
				stopAnim();
				// The server's info text is shown on every successful reply, whatever its content.
				Toast.makeText(MainActivity.this, data.info, Toast.LENGTH_SHORT).show();
				bannerData bannerData = data.data;
				if (bannerData != null) {
					List<bannerInfo> bannerInfos = bannerData.getBanner();
					// Only a non-empty banner list replaces the old one; a null or empty list
					// keeps the previous banners, though the adapter is still notified.
					if (bannerInfos != null && bannerInfos.size() > 0) {
						// The lists are cleared and refilled in place rather than replaced,
						// because the adapter was constructed with these same list objects.
						banners.clear();
						bannerIds.clear();
						for (bannerInfo bannerInfo : bannerInfos) {
							banners.add(bannerInfo.getPicurl());
							bannerIds.add(bannerInfo.getId());
						}
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override public void error(Throwable ex, boolean isOnCallback) {
				stopAnim();
				Logger.i("ex==" +ex);
				// On failure the retry popup is anchored to the bottom centre of the title view's
				// window with no offset.
				mPop.showAtLocation((View) findViewById(R.id.my_Title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	private void addUrls() {
		bannerUrls.add("http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg");
		bannerUrls.add("http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg");
		bannerUrls.add("http://pic18.nipic.com/20111215/577405_080531548148_2.jpg");
		bannerUrls.add("http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg");
		bannerUrls.add("http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg");
		names.add("每日签到");
		names.add("业务查询");
		names.add("设置中心");
		names.add("排行榜");
	}

	/**
	 * Grid positions follow the order names are added in addUrls: 0 sign-in, 1 business query, 2
	 * settings, 3 ranking.
	 */
	private void mInit() {
		// The title's right-hand control opens the message list.
		mytitleView_.setRightObjClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				Intent intent=new Intent(MainActivity.this,Message.class);
				startActivity(intent);
			}
		});
		adapter = new home_adapter(MainActivity.this, banners,bannerIds);
		listView.setAdapter(adapter);
		// Inflated without a parent, then added as a list footer so the grid scrolls below the
		// banners.
		View footView = LayoutInflater.from(this).inflate(R.layout.footview, null);
		MyGridView gridView = footView.findViewById(R.id.myGridview);
		final home_footGridview_adapter footGridview_adapter = new home_footGridview_adapter(this,names);
		gridView.setAdapter(footGridview_adapter);
		listView.addFooterView(footView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						Intent intent_Sign = new Intent(MainActivity.this, Sign.class);
						startActivity(intent_Sign);
						break;
					case 1:
						Intent intent_honor = new Intent(MainActivity.this, TheHonorRoll.class);
						// Business query and ranking both open TheHonorRoll; only the query entry
						// passes the tag "query_", which tells the two apart.
						intent_honor.putExtra("tag","query_");
						startActivity(intent_honor);
						break;
					case 2:
						Intent intent_setting = new Intent(MainActivity.this, Setting.class);
						startActivity(intent_setting);
						break;
					case 3:
						Intent intent_ranking = new Intent(MainActivity.this, TheHonorRoll.class);
						startActivity(intent_ranking);
						break;
					case 4:
						Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(MainActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
						break;
				}
			}
		});
	}

	/**
	 * Loads nothing: after 3000 ms it only ends the footer's loading state.
	 */
	@Override public void onLoad(final BaseFooterView baseFooterView) {
		baseFooterView.postDelayed(new Runnable() {
			@Override public void run() {
				footerView.stopLoad();
			}
		}, 3000);
	}

	/**
	 * After 3000 ms it restarts the banner request and ends the pull indicator at once; the
	 * loading overlay from getData covers the wait for the reply.
	 */
	@Override public void onRefresh(final BaseHeaderView baseHeaderView) {
		baseHeaderView.postDelayed(new Runnable() {
			@Override public void run() {
				getData();
				headerView.stopRefresh();
			}
		}, 3000);
	}

	/**
	 * Handles the popup shown by getData's error path: id_btn_take_photo retries the request and
	 * closes the popup, while id_btn_select only closes it.
	 */
	@Override public void setOnItemClick(View v) {
		switch (v.getId()) {
			case R.id.id_btn_take_photo:
				getData();
				mPop.dismiss();
				break;
			case R.id.id_btn_select:
				mPop.dismiss();
				break;
		}
	}

	/**
	 * Paired with stopAnim; getData calls this before each request.
	 */
	void startAnim() {
		loading_bg.setVisibility(View.VISIBLE);
		avi.smoothToShow();
	}

	void stopAnim() {
		loading_bg.setVisibility(View.GONE);
		avi.smoothToHide();
	}
}
