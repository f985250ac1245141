/*
 * Shows a paged list of reasons for the order whose id arrives in the launching intent, lets the
 * user tick any of them, and submits the ticked reason ids as one comma-separated string. onCreate
 * reads orderId, sends the first page request, and then lets mInit build the adapter over bigList,
 * the single list that the fetch callbacks and the row clicks all mutate. Pull-down and pull-up
 * wait three seconds, set page and one of the two mode flags, and call getData, whose callback
 * reads those flags to replace or append. Any request error shows mPop at the bottom of the
 * screen, and both of its buttons only dismiss it.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.HelpAdapter;
import com.syvavel.chinaunitedinsurance.entities.HelpDate;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.orhanobut.logger.Logger;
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

@ContentView(R.layout.lay_helpcontent)
public class HelpContent extends baseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener {
    @ViewInject(R.id.help_back)
    private ImageView back;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.helpSubmit)
    private Button submit;
    private CustomPopupWindow mPop;
    @ViewInject(R.id.mmroot)
    private PullRefreshLayout mmroot;
    @ViewInject(R.id.header)
    private BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    private BaseFooterView footerView;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    private HelpAdapter adapter;
    /**
     * Page number of the last request. Pull-up raises it before fetching, a failed load lowers it
     * again, and pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * The adapter holds this same list by reference, so rows only update because every change is
     * made in place and followed by notifyDataSetChanged.
     */
    private List<HelpDate.helpInfo> bigList = new ArrayList<>();
    private String orderId;
    /**
     * These two flags are set by the delayed pull runnables and consumed by the success callback
     * to choose append or replace. The error callback clears both.
     */
    private boolean isLoad = false;
    private boolean isRefresh = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        mPop = new CustomPopupWindow(HelpContent.this);
        mPop.setOnItemClickListener(HelpContent.this);
        orderId = getIntent().getStringExtra("orderId");
        getData(1);
        mInit();
    }

    /**
     * Fetches one page and merges it into bigList. Load appends; refresh, like any page 1 (the
     * initial fetch too), clears first. bigList is always changed in place and never reassigned.
     * A null data body leaves the list and both flags untouched.
     */
    private void getData(int page) {
        startAnim();
        RequestParams params = new RequestParams(MyUrl.Help);
        params.addParameter("token", app.User.getToken());
        params.addParameter("id", app.User.getUid());
        params.addParameter("page", page);
        x.http().post(params, new MyCommonCallback<Result<HelpDate>>() {
            @Override
            public void success(final Result<HelpDate> data) {
                stopAnim();
                final HelpDate helpDate = data.data;
                if (helpDate != null) {
                    List<HelpDate.helpInfo> helpInfos = helpDate.getInfo();
                    if (isLoad) {
                        isLoad = false;
                        bigList.addAll(helpInfos);
                    } else if (isRefresh || page == 1) {
                        isRefresh = false;
                        bigList.clear();
                        bigList.addAll(helpInfos);
                    } else {
                        bigList.addAll(helpInfos);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                // A failed load gives its page back, so the next pull-up asks for it again, and
                // neither flag outlives its request.
                if (isLoad) {
                    HelpContent.this.page--;
                }
                isLoad = false;
                isRefresh = false;
                mPop.showAtLocation(submit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void mInit() {
        back.setOnClickListener(HelpContent.this);
        submit.setOnClickListener(HelpContent.this);
        // This local headerView shadows the refresh-header field. It is the list's top row, and it
        // opens Help_Info with the same orderId.
        View headerView = LayoutInflater.from(HelpContent.this).inflate(R.layout.help_header_view, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpContent.this, Help_Info.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
        // With isSelectable false the header is not treated as a selectable list item, so taps on
        // it go through its own click listener.
        listView.addHeaderView(headerView, null, false);
        adapter = new HelpAdapter(HelpContent.this, bigList,orderId);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows, so the header count is subtracted to index
                // bigList. With the one header added above, position 1 maps to bigList index 0.
                position -= listView.getHeaderViewsCount();
                // Flips the row's checked state. getCheckedList later reads these states to build
                // the submission.
                if (bigList.get(position).isChecked()) {
                    bigList.get(position).setChecked(false);
                } else {
                    bigList.get(position).setChecked(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_right_jiantou:
                Intent intent = new Intent(HelpContent.this, Help_Info.class);
                startActivity(intent);
                break;
            case R.id.help_back:
                finish();
                break;
            case R.id.helpSubmit:
                final String mrid = getCheckedList();
                Logger.i("mrid==" + mrid);
                // An empty string means no row is checked, so a "please select a reason" toast is
                // shown and no request is sent.
                if (mrid.length()<=0){
                    Toast.makeText(HelpContent.this, "请选择原因", Toast.LENGTH_SHORT).show();
                    return;
                }
                startAnim();
                RequestParams params = new RequestParams(MyUrl.Assec);
                params.addParameter("token", app.User.getToken());
                params.addParameter("rid", mrid);
                params.addParameter("id",orderId);
                x.http().post(params, new MyCommonCallback<Result>() {
                    @Override
                    public void success(Result data) {
                        stopAnim();
                        Toast.makeText(HelpContent.this, data.info, Toast.LENGTH_SHORT).show();
                        // Only code "0" moves on to BusinessQuery. Any other code leaves the user
                        // here with the server's message toast.
                        if (data.code.equals("0")) {
                            Intent intent = new Intent(HelpContent.this, BusinessQuery.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        stopAnim();
                        mPop.showAtLocation(submit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Joins the rid of every checked entry, in list order, with commas and strips the final comma.
     * For example, checked rids "3" and "7" build "3,7," and return "3,7". With nothing checked
     * the result is the empty string, which onClick rejects.
     */
    private String getCheckedList() {
        ArrayList<String> rids = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        for (HelpDate.helpInfo info : bigList) {
            if (info.isChecked()) {
                rids.add(info.getRid());
            }
        }
        for (String s : rids) {
            stringBuilder.append(s + ",");
        }
        String ss = stringBuilder.toString();
        if (ss.length()>0){
            ss = ss.substring(0,ss.length()-1);
        }
        Logger.i("ss===" + ss);
        return ss;
    }

    /**
     * Covers the screen with the loading overlay. Every request path in this class hides it again
     * in both its success and error callbacks.
     */
    void startAnim() {
        loading_bg.setVisibility(View.VISIBLE);
        avi.smoothToShow();
    }

    void stopAnim() {
        loading_bg.setVisibility(View.GONE);
        avi.smoothToHide();
    }

    /**
     * Both popup buttons only close the error popup. Nothing is retried from here.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_take_photo:
                mPop.dismiss();
                break;
            case R.id.id_btn_select:
                mPop.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // After a three-second delay, the flag is set and page is raised before the fetch, so
        // success appends and error can roll back. stopLoad runs as soon as the request is sent,
        // not when it returns.
        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoad = true;
                page++;
                getData(page);
                footerView.stopLoad();
            }
        }, 3000);
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // After three seconds this resets to page 1 with isRefresh set, so the callback clears
        // bigList before adding the new page. The header stops refreshing right after the request
        // is sent.
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                isRefresh = true;
                getData(page);
                headerView.stopRefresh();
            }
        }, 3000);
    }
}
