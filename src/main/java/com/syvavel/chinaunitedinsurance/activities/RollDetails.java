/*
 * Shows a paged list of renewal-rate records for the car types passed in the launching intent, and
 * switches between a monthly and a yearly figure. getData posts the token, the comma-joined car
 * types, the page and the stype code. It then merges the answer into two growing lists that the
 * adapter reads through one shared map. Pull-to-refresh, footer loading and the month/year toggle
 * each set page, tp and the isRefresh/isLoad flags before calling getData. A failed request opens
 * a popup whose retry repeats the current page and tp.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.RollDetailAdapter;
import com.syvavel.chinaunitedinsurance.entities.RateDate;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.wang.avi.AVLoadingIndicatorView;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_roll_details)
public class RollDetails extends baseActivity implements View.OnClickListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener, CustomPopupWindow.OnItemClickListener {

    @ViewInject(R.id.roll_back)
    private ImageView back;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.swi_month_year)
    private TextView swi_month_year;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    /**
     * Read from the "carTypes" intent extra, so it may be null or empty.
     */
    private ArrayList<String> carTypes;
    /**
     * Comma-joined car types sent as the "work" parameter. It stays null when the extra is missing
     * or empty.
     */
    private String cartypesStrs;
    private CustomPopupWindow mPop;

    private Handler handler = new Handler();
    private RollDetailAdapter adapter;
    /**
     * 1-based index of the last requested page. onLoad advances it, refresh and the toggle reset
     * it to 1, and Cancel after a failed load steps it back.
     */
    private int page = 1;
    private StringBuilder cartypesStr = new StringBuilder();

    /**
     * The same map instance is handed to the adapter in mInit. Its "Infos" and "Gerens" keys point
     * at the two growing lists, so changing those lists and calling notifyDataSetChanged updates
     * the list view.
     */
    private Map<String, List> rateDateMap = new HashMap<String, List>();
    private boolean isLoad = false;
    private boolean isRefresh = false;
    /**
     * Every page received since the last page 1 answer is added here, so the adapter sees the
     * whole history, not one page.
     */
    private List<RateDate.RateInfo> bigRateInfos = new ArrayList<>();
    private List<RateDate.RateGeren> bigRateGerens = new ArrayList<>();
    /**
     * True while the monthly figure is shown, which matches tp 1.
     */
    private boolean isMonth = true;
    /**
     * The stype code sent with each request: 1 for monthly, 2 for yearly.
     */
    private int tp = 1;

    @ViewInject(R.id.footer)
    private BaseFooterView footerView;
    @ViewInject(R.id.header)
    private BaseHeaderView headerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are injected before the listeners below touch headerView and footerView.
        x.view().inject(this);
        /**
         * 存储activity
         */
        baseActivity.addActivity(this);

        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        carTypes = getIntent().getStringArrayListExtra("carTypes");

        // Example: ["A","B"] builds "A,B," and the substring drops the last comma, giving "A,B".
        if (carTypes != null && carTypes.size() > 0) {
            for (String s : carTypes) {
                cartypesStr.append(s + ",");
            }
            cartypesStrs = cartypesStr.substring(0, cartypesStr.length() - 1);
        }
        // The first request is monthly page 1, matching the initial values of the page and tp
        // fields.
        getData(1, 1);

        // The callbacks use adapter and mPop, which are created here only after the first getData
        // call above.
        mInit();
    }

    /**
     * The parameters shadow the fields page and tp, so the page == 1 test in the success branch
     * checks the requested page.
     */
    private void getData(int page, int tp) {
        // The overlay shown here is hidden by either callback.
        startAnim();
        RequestParams params = new RequestParams(MyUrl.RollDetails);
        params.addParameter("token", app.User.getToken());
        params.addParameter("work", cartypesStrs);
        params.addParameter("page", page + "");
        params.addParameter("stype", tp + "");
        x.http().post(params, new MyCommonCallback<Result<RateDate>>() {

            @Override
            public void success(Result<RateDate> data) {
                stopAnim();
                RateDate rateDate = data.data;
                // A "0" answer with a null data payload is ignored silently; any other code
                // toasts its info. The isRefresh and isLoad flags are reset only on a "0" success
                // or by Cancel, so a retry after a failure repeats the same replace-or-append mode.
                if (rateDate != null || !"0".equals(data.code)) {
                    if ("0".equals(data.code)) {
                        // A refresh, a month/year switch or any other page 1 replaces everything
                        // loaded so far. A load and a plain retry of a later page append.
                        if (isRefresh || page == 1) {
                            isRefresh = false;
                            rateDateMap.clear();
                            bigRateInfos.clear();
                            bigRateGerens.clear();
                            List<RateDate.RateInfo> rateInfos = rateDate.getInfo();
                            List<RateDate.RateGeren> rateGerens = rateDate.getGeren();
                            bigRateInfos.addAll(rateInfos);
                            bigRateGerens.addAll(rateGerens);
                        } else if (isLoad) {
                            isLoad = false;
                            List<RateDate.RateInfo> rateInfos = rateDate.getInfo();
                            List<RateDate.RateGeren> rateGerens = rateDate.getGeren();
                            bigRateInfos.addAll(rateInfos);
                            bigRateGerens.addAll(rateGerens);
                        } else {
                            List<RateDate.RateInfo> rateInfos = rateDate.getInfo();
                            List<RateDate.RateGeren> rateGerens = rateDate.getGeren();
                            bigRateInfos.addAll(rateInfos);
                            bigRateGerens.addAll(rateGerens);
                        }
                        // The same list objects are stored each time, so the adapter's map always
                        // points at the current lists.
                        rateDateMap.put("Infos", bigRateInfos);
                        rateDateMap.put("Gerens", bigRateGerens);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(RollDetails.this, data.info, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                // The popup is shown at the bottom centre of the window. Its buttons come back
                // through setOnItemClick for retry or cancel.
                mPop.showAtLocation((View) findViewById(R.id.myTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }


    private void mInit() {

        mPop = new CustomPopupWindow(this);
        mPop.setOnItemClickListener(this);

        back.setOnClickListener(this);
        swi_month_year.setOnClickListener(this);

        // The adapter gets the shared map, which is empty until the first successful answer.
        adapter = new RollDetailAdapter(this, rateDateMap);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roll_back:
                finish();
                break;
            // Example: while monthly, a tap shows the yearly label, sets tp 2 and page 1, and
            // refetches. Because isRefresh is true, the yearly rows replace the monthly ones. The
            // next tap reverses this.
            case R.id.swi_month_year:
                if (isMonth) {//年
                    swi_month_year.setText("年续保率");
                    isMonth = false;
                    tp = 2;
                    page = 1;
                    isRefresh = true;
                    getData(page, tp);
                } else {//月
                    swi_month_year.setText("月续保率");
                    isMonth = true;
                    tp = 1;
                    page = 1;
                    isRefresh = true;
                    getData(page, tp);
                }
                break;
            default:
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {
        // The request is sent after a 2000 ms delay. stopLoad runs as soon as the request is
        // queued, not when it completes. page is advanced even if that request fails, until the
        // retry popup is cancelled.
        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                isLoad = true;
                getData(page, tp);
                footerView.stopLoad();
            }
        }, 2000);
    }

    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // After the same 2000 ms delay, the list goes back to page 1 with isRefresh set, so the
        // answer replaces all rows. stopRefresh runs as soon as the request is queued.
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                isRefresh = true;
                getData(page, tp);
                headerView.stopRefresh();
            }
        }, 2000);
    }

    /**
     * Handles the two buttons of the CustomPopupWindow that opens after a failed request.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.id_btn_take_photo:
                // Retry sends the same page and tp and keeps the flags, so the answer replaces or
                // appends just as the failed one would have.
                getData(page,tp);
                mPop.dismiss();
                break;
            //取消
            case R.id.id_btn_select:
                // The failed request is dropped: a load gives its page back, and neither flag
                // is left for the next request.
                if (isLoad) {
                    page--;
                }
                isLoad = false;
                isRefresh = false;
                mPop.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * startAnim and stopAnim show and hide a full overlay with the loading indicator around each
     * request.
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
