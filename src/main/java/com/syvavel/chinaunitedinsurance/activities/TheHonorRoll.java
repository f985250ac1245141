/*
 * Shows a paged list of car types that the user ticks, then passes the ticked types on to another
 * screen. getData posts the token and a page number, and its callback merges each page into
 * bigList, which the adapter displays directly. The page field and the isLoad and isRefresh flags
 * are shared by the pull-to-refresh and load-more callbacks, the request callback and the retry
 * popup, and together they decide whether a response replaces or extends the list. The title's
 * right button collects the ticked types and opens BusinessQuery when the "tag" extra is "query_",
 * or RollDetails otherwise.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.TheRollAdapter;
import com.syvavel.chinaunitedinsurance.entities.CarData;
import com.syvavel.chinaunitedinsurance.entities.CarInfo;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.wang.avi.AVLoadingIndicatorView;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc: 点名册，从列表中选择车型
 */
@ContentView(R.layout.lay_thehonor)
public class TheHonorRoll extends baseActivity implements View.OnClickListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener, CustomPopupWindow.OnItemClickListener {
    @ViewInject(R.id.list)
    private ListView listView;

    /**
     * Built over bigList itself, so changing bigList and then calling notifyDataSetChanged is all
     * it takes to redraw the rows.
     */
    private TheRollAdapter rollAdapter;

    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;

    private List<CarInfo> cars = new ArrayList<>();

    /**
     * Taken from the launching intent's "tag" extra; it is null when the extra is absent, and then
     * the right button opens RollDetails.
     */
    private String tag_;

    @ViewInject(R.id.header)
    private BaseHeaderView headerView;

    @ViewInject(R.id.footer)
    private BaseFooterView footerView;

    private Handler handler = new Handler();

    /**
     * Page to request next: starts at 1, is advanced by onLoad, reset by onRefresh and stepped
     * back by Cancel after a failed load.
     */
    private int page = 1;

    /**
     * The one list behind the adapter. Each item's checked state lives on its CarInfo, so it
     * survives appends but not a replace.
     */
    private List<CarInfo> bigList = new ArrayList<>();

    /**
     * Set by the delayed pull callbacks and cleared by a successful response or by Cancel. A
     * failed request leaves them set, so Retry repeats the request in the same mode.
     */
    private boolean isRefresh = false;
    private boolean isLoad = false;


    /**
     * Error popup with Retry and Cancel; its clicks arrive in setOnItemClick.
     */
    private CustomPopupWindow mPop;

    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;

    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @ViewInject field; the header, footer, title and list are null until this
        // runs, so the steps below must follow it.
        x.view().inject(this);
        baseActivity.addActivity(this);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        mPop = new CustomPopupWindow(this);
        mPop.setOnItemClickListener(this);
        // The request is async, so its callback runs after mInit() below has created rollAdapter,
        // even though getData is called first.
        getData(1);

        mInit();
    }

    /**
     * Posts the token and page number. On success the page's cars are merged into bigList
     * according to the isLoad and isRefresh flags. On error the retry popup is shown.
     */
    private void getData(int page) {
        // Pull gestures already show their own indicator, so the full-screen overlay appears only
        // for the first load and for a retry of it.
        if (!isLoad && !isRefresh) {
            startAnim();
        }
        RequestParams params = new RequestParams(MyUrl.CarTYPE);
        params.addParameter("token", app.User.getToken());
        // This page is the parameter, which hides the field, so the callback's page == 1 test
        // checks the page that was requested. Example: a Retry of page 1 with no flags set still
        // replaces the list.
        params.addParameter("page", page);
        x.http().post(params, new MyCommonCallback<Result<CarData>>() {
            @Override
            public void success(Result<CarData> data) {
                // The overlay is hidden before the null checks, so an empty result still ends the
                // loading state and leaves the list unchanged.
                stopAnim();
                if (data != null) {
                    CarData carData = data.data;
                    if (carData != null) {
                        List<CarInfo> carInfos = carData.getInfo();
                        // isLoad is tested before isRefresh. If both are set, the response is
                        // appended and isRefresh stays set for the next response.
                        if (isLoad) {
                            isLoad = false;
                            bigList.addAll(carInfos);
                        } else if (isRefresh || page == 1) {
                            // A refresh, like any page 1, replaces the whole list, so checked marks
                            // on earlier items are dropped.
                            bigList.clear();
                            bigList.addAll(carInfos);
                            isRefresh = false;

                        } else {
                            bigList.addAll(carInfos);
                        }

                        rollAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                // Anchored to the title view, bottom-centred, with no offset.
                mPop.showAtLocation((View) findViewById(R.id.myTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }


    private void mInit() {
        tag_ = getIntent().getStringExtra("tag");

        mytitleView_.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mytitleView_.setRightObjClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> carTypes = getCheckedList();
                // Both branches refuse an empty selection with the same toast; only the target
                // activity differs.
                if (tag_ != null && tag_.equals("query_")) {
                    if (carTypes.size() <= 0) {
                        Toast.makeText(TheHonorRoll.this, "请选择车型", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TheHonorRoll.this, BusinessQuery.class);
                        intent.putStringArrayListExtra("carTypes", carTypes);
                        startActivity(intent);
                    }
                } else {
                    if (carTypes.size() <= 0) {
                        Toast.makeText(TheHonorRoll.this, "请选择车型", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(TheHonorRoll.this, RollDetails.class);
                        intent.putStringArrayListExtra("carTypes", carTypes);
                        startActivity(intent);
                    }
                }
            }
        });

        // Created after getData was called, but before its callback can run.
        rollAdapter = new TheRollAdapter(this, bigList);
        listView.setAdapter(rollAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the item's checked flag. Example: tapping the same row twice leaves
                // it unticked.
                if (bigList.get(position).isChecked()) {
                    bigList.get(position).setChecked(false);
                } else {
                    bigList.get(position).setChecked(true);
                }
                rollAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the types of the ticked cars in list order, and an empty list when none are ticked,
     * which the right button answers with a toast.
     */
    private ArrayList<String> getCheckedList() {

        ArrayList<String> carTypes = new ArrayList<>();
        for (CarInfo car : bigList) {
            if (car.isChecked()) {
                carTypes.add(car.getTypes());
            }
        }
        return carTypes;
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // After 2000 ms the page is advanced before the request, so a failed load leaves page at
        // the page not yet fetched, and Retry asks for that same page; Cancel steps back. The
        // footer indicator stops before the response arrives.
        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                isLoad = true;
                footerView.stopLoad();
                getData(page);
            }
        }, 2000);
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after loads of pages 2 and 3, a refresh requests page 1 again, and
                // isRefresh makes the response replace all of bigList.
                page = 1;
                isRefresh = true;
                headerView.stopRefresh();
                getData(page);
            }
        }, 2000);
    }

    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {

            case R.id.id_btn_take_photo://重试
                // Requests the current page again with the flags untouched, so a load appends and
                // a refresh replaces, as the first attempt would have.
                getData(page);
                mPop.dismiss();
                break;
            case R.id.id_btn_select://取消
                // The failed request is dropped: a load gives its page back, and neither flag
                // is left for the next request.
                if (isLoad) {
                    page--;
                }
                isLoad = false;
                isRefresh = false;
                mPop.dismiss();
                break;

        }
    }


    /**
     * Shows the dimmed background and the spinner together; stopAnim hides both.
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
