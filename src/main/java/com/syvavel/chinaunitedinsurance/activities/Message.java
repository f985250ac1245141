/*
 * Paged message list for the signed-in user. Each request posts the token and a page number, and
 * the reply is merged into bigList, which messageAdapter displays. Pull-down refresh goes back to
 * page 1 and pull-up asks for the next page, each after a three-second delay. The isLoad and
 * isRefresh flags tell the shared callback whether to append or replace. Tapping a row opens
 * MessageDetails with that message's id. Long-pressing shows a confirmation popup; on yes it posts
 * a delete request and removes the row only when the server answers code "0".
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.messageAdapter;
import com.syvavel.chinaunitedinsurance.entities.MessageData;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.wang.avi.AVLoadingIndicatorView;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;
import com.ybao.pullrefreshview.layout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_message) public class Message extends baseActivity implements
		BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
	@ViewInject(R.id.header)
	private BaseHeaderView headerView;
	@ViewInject(R.id.mmroot)
	private PullRefreshLayout mmroot;
	@ViewInject(R.id.list)
	private ListView listView;
	@ViewInject(R.id.loading_bg)
	private RelativeLayout loading_bg;
	@ViewInject(R.id.avi)
	private AVLoadingIndicatorView avi;
	@ViewInject(R.id.footer)
	private BaseFooterView footerView;
	@ViewInject(R.id.myTitle)
	private MytitleView_ mytitleView_;
	private messageAdapter adapter;
	private CustomPopupWindow mPop;
	/**
	 * Last page requested; starts at 1, is raised by onLoad before its request and lowered again
	 * if that request fails.
	 */
	private int page = 1;
	/**
	 * Recreated on every long press.
	 */
	private PopupWindow pop_quite;
	private boolean isLoad = false;//是否为加载更多
	private boolean isRefresh = false;//是否为下拉刷新
	/**
	 * Every loaded message in display order; list positions from clicks index straight into it.
	 */
	private List<MessageData.messageInfo> bigList = new ArrayList<>();
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);    //此处不要用setContentView()
		baseActivity.addActivity(this);
		headerView.setOnRefreshListener(this);
		footerView.setOnLoadListener(this);
		mInit();
		getData(page);
	}

	/**
	 * Merges the response into bigList according to the flag set by onLoad or onRefresh. Each flag
	 * is cleared when it is used or its request fails, so a later plain call appends.
	 */
	private void getData(int page) {
		startAnim();
		RequestParams params = new RequestParams(MyUrl.Message);
		params.addParameter("token", app.User.getToken());
		params.addParameter("page", page);
		x.http().post(params, new MyCommonCallback<Result<MessageData>>() {
			@Override public void success(Result<MessageData> data) {
				stopAnim();
				MessageData messageData = data.data;
				if (messageData != null) {
					List<MessageData.messageInfo> messageInfos = messageData.getInfo();
					// isLoad is tested first, so a load-more reply always appends, even if a
					// refresh flag is also set.
					if (isLoad) {//是否为加载更多
						isLoad = false;
						bigList.addAll(messageInfos);
					} else if (isRefresh || page == 1){//是否为下拉刷新
						isRefresh = false;
						// Refresh, like any page 1, empties the list first so page 1 replaces it
						// instead of being added twice.
						bigList.clear();
						bigList.addAll(messageInfos);
					} else {
						bigList.addAll(messageInfos);
					}
					adapter.notifyDataSetChanged();
				}
			}

			@Override public void error(Throwable ex, boolean isOnCallback) {
				stopAnim();
				// A failed load gives its page back, so the next pull-up asks for it again, and
				// neither flag outlives its request.
				if (isLoad) {
					// Message.this is needed here because the parameter page shadows the field.
					// For example, a failed load of page 3 sets the field back to 2, so the next
					// pull-up asks for 3 again.
					Message.this.page -= 1;
				}
				isLoad = false;
				isRefresh = false;
			}
		});
	}

	private void mInit() {
		mytitleView_.setBackOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		adapter = new messageAdapter(this, bigList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position,
											  long id) {
				Intent intent=new Intent(Message.this,MessageDetails.class);
				// The id passed here is read by MessageDetails under the same key, "MessageId".
				intent.putExtra("MessageId",bigList.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override public boolean onItemLongClick(AdapterView<?> parent, View view,
													 final int position, long id) {
				View view2 = LayoutInflater.from(Message.this).inflate(R.layout.lay_account_quit4,null);
				pop_quite = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				pop_quite.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				TextView quiteAccount_yes = view2.findViewById(R.id.quiteAccount4_yes);
				TextView quiteAccount_no = view2.findViewById(R.id.quiteAccount4_no);
				quiteAccount_yes.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						RequestParams params = new RequestParams(MyUrl.deleteMsg);
						params.addParameter("token", app.User.getToken());
						// The id is read when yes is tapped, from the row still at the
						// long-pressed position.
						params.addParameter("id", bigList.get(position).getId());
						x.http().post(params, new MyCommonCallback<Result>() {
							@Override public void success(Result data) {
								Toast.makeText(Message.this, data.info, Toast.LENGTH_SHORT).show();
								if (data.code.equals("0")) {
									// The row is removed locally only after the server confirms
									// the delete, so a refused or failed delete leaves the list
									// unchanged.
									bigList.remove(position);
									adapter.notifyDataSetChanged();
								}
							}

							@Override public void error(Throwable ex, boolean isOnCallback) {
								Toast.makeText(Message.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							}
						});
						// The popup closes as soon as the request is sent, without waiting for the
						// reply.
						pop_quite.dismiss();
					}
				});
				quiteAccount_no.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						pop_quite.dismiss();
					}
				});
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire.
				return true;
			}
		});
	}

	@Override public void onLoad(BaseFooterView baseFooterView) {
		baseFooterView.postDelayed(new Runnable() {
			@Override public void run() {
				// The flag is set before getData so that the callback appends this page. For
				// example, after page 1 a pull-up requests page 2, and its messages go after page
				// 1's.
				isLoad = true;
				page += 1;
				getData(page);
				footerView.stopLoad();
			}
		}, 3000);
	}

	@Override public void onRefresh(BaseHeaderView baseHeaderView) {
		baseHeaderView.postDelayed(new Runnable() {
			@Override public void run() {
				page = 1;
				// bigList is cleared only in the success callback, so a failed refresh keeps the
				// old messages on screen.
				isRefresh = true;
				getData(page);
				headerView.stopRefresh();
			}
		}, 3000);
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
