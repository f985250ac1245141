/*
 * Lists server query results page by page, filtered by a start and end label, a keyword and a
 * two-way type toggle. Every load goes through getData. getData records the page and filters,
 * shows a loading overlay and posts them with the user's token and the joined car types. Its
 * callback merges the rows into bigQueryList according to whichever flag the caller set just
 * before. Loads are triggered by pull-to-refresh, load-more, the search and all buttons, the
 * toggle, a successOver broadcast or intent extra, and app.isSuccessOver in onResume. On failure a
 * popup lets the user resend the last request or cancel it, which gives back a load-more page.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.BusinessAdapter;
import com.syvavel.chinaunitedinsurance.entities.BussinQueryDate;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MyEditext;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;
import com.ybao.pullrefreshview.layout.BaseFooterView;
import com.ybao.pullrefreshview.layout.BaseHeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The activity itself is the click, refresh, load and popup-item listener, so each listener
 * registered here is this object.
 */
@ContentView(R.layout.lay_businessquery)
public class BusinessQuery extends baseActivity implements View.OnClickListener, BaseHeaderView.OnRefreshListener, BaseFooterView.OnLoadListener, CustomPopupWindow.OnItemClickListener {
    @ViewInject(R.id.Business_all)
    private TextView Business_all;
    @ViewInject(R.id.business_search_btn)
    private Button business_search_btn;
    @ViewInject(R.id.Business_carType)
    private ToggleButton carType;
    @ViewInject(R.id.Business_start)
    private TextView Business_start;
    @ViewInject(R.id.Business_end)
    private TextView Business_end;
    @ViewInject(R.id.header)
    private BaseHeaderView headerView;
    @ViewInject(R.id.footer)
    private BaseFooterView footerView;
    @ViewInject(R.id.businessEditext)
    private MyEditext search;
    @ViewInject(R.id.list)
    private ListView listView;
    @ViewInject(R.id.business_back)
    private ImageView business_back;
    @ViewInject(R.id.tv_baoxianlv)
    private TextView tv_baoxianlv;
    private Handler handler = new Handler();
    private BusinessAdapter adapter;
    /**
     * This is the last page requested. getData stores it, onLoad adds one to it, and the popup's
     * cancel subtracts one.
     */
    private int page = 1;
    private StringBuilder cartypesStr = new StringBuilder();
    /**
     * These are the values sent as usertype: TYPEJIAOQIANG when the toggle is unchecked and
     * TYPEBUSINES when it is checked, which is also the starting value of carTypeSelect.
     */
    private String TYPEJIAOQIANG = "1";
    private String TYPEBUSINES = "2";
    private String carTypeSelect = TYPEBUSINES;
    private String timeStart = "";
    private String timeEnd = "";
    private String keyWord = "";
    /**
     * It is filled from each successful response and shown in tv_baoxianlv.
     */
    private String xuBaoLv = "";
    /**
     * These are the rows shown in the list, handed to the adapter in mInit. Row clicks index into
     * this list, and getData's success callback appends to it or replaces it.
     */
    private List<BussinQueryDate.bussinQueryInfo> bigQueryList = new ArrayList<>();
    /**
     * isLoad, isRefresh, isSearch and isUserType are read and cleared by the success callback,
     * and all are cleared by the error callback. isLoad wins over the others, in that order. Only
     * isLoad and the no-flag case append; the other flags, and a no-flag page 1, replace the list.
     */
    private boolean isLoad = false; //正在加载更多数据
    private boolean isRefresh = false;
    private boolean isSearch = false;
    private ArrayList<String> carTypes;
    private CustomPopupWindow mPop;
    /**
     * The filters of the last request, all empty for the first load; the retry popup resends
     * them.
     */
    private Map<String, String> conditions = new HashMap<>();
    /**
     * Holds the intent's car types joined with commas and is sent as the work parameter on every
     * request. It stays empty when no types were passed.
     */
    private String cartypesStr2 = "";
    private boolean isUserType = false;
    private String isSuccessOver;
    private MyReceiver myReceiver;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are injected first, because every listener below is set on injected fields.
        x.view().inject(this);
        addActivity(this);
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("successOver");
        // The receiver is registered here and unregistered in onDestroy, so it listens for as long
        // as the screen exists.
        registerReceiver(myReceiver, filter);
        headerView.setOnRefreshListener(this);
        footerView.setOnLoadListener(this);
        carTypes = getIntent().getStringArrayListExtra("carTypes");
        mPop = new CustomPopupWindow(this);
        mPop.setOnItemClickListener(this);
        isSuccessOver = getIntent().getStringExtra("successOver");
        Logger.i("isSuccessOver==" + isSuccessOver);
        // With the successOver extra, a page-1 load with the current filters is sent ahead of the
        // unfiltered load below. The later call overwrites the stored page and conditions.
        if ("successOver".equals(isSuccessOver)) {
            Logger.i("jjjjjjjjjjjjjjjjjjjjjj==" + isSuccessOver);
            Business_start.setText("起始时间");
            Business_end.setText("结束时间");
            Map<String, String> conditions = getCondition();
            getData(1, conditions);

        }
        if (carTypes != null && carTypes.size() > 0) {
            for (String s : carTypes) {
                cartypesStr.append(s + ",");
            }
            // The trailing comma is cut off. For example, types a and b build "a,b," and become
            // "a,b". The size check keeps substring from getting -1 on an empty list.
            cartypesStr2 = cartypesStr.substring(0, cartypesStr.length() - 1);

        }
        // The first load sends no filters. getData sends TYPEBUSINES for this empty type.
        conditions.put("cartypeSelect", "");
        conditions.put("startTime", "");
        conditions.put("endTime", "");
        conditions.put("keywords", "");
        getData(1, conditions);
        // mInit creates the adapter. Responses to the loads above arrive only after onCreate
        // returns, so the adapter exists by then.
        mInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared so the reload happens once per setting. The type is TYPEBUSINES,
        // which carTypeSelect follows so that a row opens as the kind shown. isSearch makes the
        // result replace the list.
        if (app.isSuccessOver) {
            Logger.i("sssssssss==**");
            app.isSuccessOver = false;
            Map<String, String> conditions = new HashMap<>();
            Business_start.setText("起始时间");
            Business_end.setText("结束时间");
            conditions.put("keywords", "");
            conditions.put("startTime", "");
            conditions.put("endTime", "");
            conditions.put("cartypeSelect", TYPEBUSINES);
            carTypeSelect = TYPEBUSINES;

            isSearch = true;
            getData(1, conditions);
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A page-1 load with no flag set replaces the list. It keeps whatever type the toggle
            // currently selects.
            if ("successOver".equals(action)) {
                Logger.i("我收到消息了");
                Business_start.setText("起始时间");
                Business_end.setText("结束时间");
                getData(1, getCondition());
            }

        }
    }


    private void getData(int page, Map<String, String> conditions) {
        // Both values are stored before sending, so the retry popup resends exactly this page and
        // these filters.
        this.page = page;
        this.conditions = conditions;
        // The overlay stays up until one of the two callbacks hides it.
        startAnim();
        RequestParams params = new RequestParams(MyUrl.BusinesQuery);
        // The token comes from the logged-in user held by app. The remaining parameters come from
        // the condition map and the page.
        params.addParameter("token", app.User.getToken());
        params.addParameter("work", cartypesStr2);
        params.addParameter("usertype", conditions.get("cartypeSelect")
                == "" ? TYPEBUSINES : conditions.get("cartypeSelect"));
        params.addParameter("page", page);
        params.addParameter("start", conditions.get("startTime"));
        params.addParameter("end", conditions.get("endTime"));
        params.addParameter("keyword", conditions.get("keywords"));
        x.http().post(params, new MyCommonCallback<Result<BussinQueryDate>>() {
            @Override
            public void success(Result<BussinQueryDate> data) {
                stopAnim();
                BussinQueryDate queryDate = data.data;

                // When the result carries no data, the list, the rate label and all flags are left
                // as they were.
                if (queryDate != null) {
                    List<BussinQueryDate.bussinQueryInfo> bussinQueryInfos = queryDate.getInfo();
                    xuBaoLv = queryDate.getXubaolv();
                    tv_baoxianlv.setText(xuBaoLv);
                    // For example, after pages 1 and 2 are shown, a load of page 3 adds its rows
                    // after theirs.
                    if (isLoad) {
                        isLoad = false;
                        bigQueryList.addAll(bussinQueryInfos);
                    } else if (isRefresh) {
                        isRefresh = false;
                        bigQueryList.clear();
                        bigQueryList.addAll(bussinQueryInfos);
                    } else if (isSearch) {
                        isSearch = false;
                        bigQueryList.clear();
                        bigQueryList.addAll(bussinQueryInfos);
                    } else if (isUserType) {
                        isUserType = false;
                        bigQueryList.clear();
                        bigQueryList.addAll(bussinQueryInfos);
                    } else {
                        if (page == 1) {
                            bigQueryList.clear();
                        }
                        bigQueryList.addAll(bussinQueryInfos);
                    }

                    // The adapter redraws from bigQueryList after every merge.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                // All four flags are cleared so that the next response is not merged the way this
                // failed one would have been.
                isLoad = isRefresh = isSearch = isUserType = false;
                Logger.i("^^^^^^^^^^" + ex);
                // The retry popup is anchored to the header's window and sits at the bottom centre
                // of the screen.
                mPop.showAtLocation((View) findViewById(R.id.header),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void mInit() {
        Business_all.setOnClickListener(this);
        Business_start.setOnClickListener(this);
        Business_end.setOnClickListener(this);
        business_back.setOnClickListener(this);
        business_search_btn.setOnClickListener(this);
        carType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects TYPEBUSINES and unchecked selects TYPEJIAOQIANG. Both reload
                // page 1 and replace the list via isUserType.
                if (isChecked) {
                    isUserType = true;
                    carTypeSelect = TYPEBUSINES;
                    Map<String, String> conditions = getCondition();
                    isUserType = true;
                    getData(1, conditions);
                } else {
                    isUserType = true;
                    carTypeSelect = TYPEJIAOQIANG;
                    Map<String, String> conditions = getCondition();
                    isUserType = true;
                    getData(1, conditions);
                }
            }
        });

        // The list must be created before any response arrives, because the success callback calls
        // notifyDataSetChanged on it.
        adapter = new BusinessAdapter(this, bigQueryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BusinessQuery.this, orderDetails.class);
                // The clicked position is looked up in bigQueryList, the same list given to the
                // adapter, and the row's id is passed on.
                intent.putExtra("userId", bigQueryList.get(position).getId());
                // The current toggle choice goes with the row, so the detail screen knows which
                // kind of record it opens.
                intent.putExtra("type", carTypeSelect);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.business_back:
                finish();
                break;
            case R.id.business_search_btn:
                Map<String, String> conditions = getCondition();
                // isSearch makes the result replace the list, whatever was loaded before.
                isSearch = true;
                getData(1, conditions);
                break;
            // Resets the date labels to their placeholders; the result replaces the list.
            case R.id.Business_all:
                Business_start.setText("起始时间");
                Business_end.setText("结束时间");
                // getCondition runs after the reset, so the placeholder text itself is sent as
                // startTime and endTime.
                getData(1, getCondition());
                break;
            case R.id.Business_start:
                // The picker opens on today's date. A chosen date only changes the label, and no
                // request is sent until another action reads it.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear starts at 0, so one is added. Months and days are
                                // not zero-padded.
                                Business_start.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                dialog.setTitle("选择时间");
                dialog.show();
                break;
            case R.id.Business_end:
                Calendar calendar2 = Calendar.getInstance();
                int year2 = calendar2.get(Calendar.YEAR);
                int month2 = calendar2.get(Calendar.MONTH);
                int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog2 = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Business_end.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year2, month2, day2);
                dialog2.setTitle("选择时间");
                dialog2.show();
                break;
        }
    }

    @Override
    public void onLoad(BaseFooterView baseFooterView) {


        // The request is delayed by three seconds after the footer asks for more.
        baseFooterView.postDelayed(new Runnable() {
            @Override
            public void run() {

                Map<String, String> conditions = getCondition();
                // Moving on from the stored page means the next page follows whatever was last
                // requested, including after a retry.
                page++;
                isLoad = true;
                getData(page, conditions);
                // The footer stops as soon as the request is sent, not when it answers. The
                // overlay covers the wait.
                footerView.stopLoad();
            }
        }, 3000);

    }


    @Override
    public void onRefresh(BaseHeaderView baseHeaderView) {
        // The refresh is also delayed by three seconds before it reloads page 1.
        baseHeaderView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> conditions = getCondition();
                page = 1;
                isRefresh = true;
                getData(page, conditions);
                // The header stops right after sending, so a failed refresh is reported only by
                // the popup.
                headerView.stopRefresh();

            }
        }, 3000);

    }

    private Map<String, String> getCondition() {

        // Builds a fresh map from what the screen shows now. Before a date is picked, the labels
        // hold placeholder text, and that text is sent as it is.
        Map<String, String> conditions = new HashMap<>();
        String startTime = Business_start.getText().toString();
        String endTime = Business_end.getText().toString();
        String searchContent = search.getMyText();
        conditions.put("keywords", searchContent);
        conditions.put("startTime", startTime);
        conditions.put("endTime", endTime);
        // The toggle's current value is read here, so each getCondition caller sends the type last
        // chosen.
        conditions.put("cartypeSelect", carTypeSelect);
        return conditions;
    }


    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            // Retries the failed request's filters and page. No flag is set, so the result is
            // appended, or replaces the list when it is page 1.
            case R.id.id_btn_take_photo:
                getData(page, conditions);
                // The popup closes after the retry is sent. A second failure shows it again.
                mPop.dismiss();
                break;
            // Only a load asks for a page past 1; cancelling it gives that page back.
            case R.id.id_btn_select:
                if (page > 1) {
                    page--;
                }
                mPop.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so no broadcast reaches a
        // destroyed screen.
        unregisterReceiver(myReceiver);
    }

    /**
     * Every getData call shows the overlay, and both the success and error callbacks hide it.
     */
    void startAnim(){
        loading_bg.setVisibility(View.VISIBLE);
        avi.smoothToShow();
    }

    void stopAnim(){
        loading_bg.setVisibility(View.GONE);
        avi.smoothToHide();
    }
}
