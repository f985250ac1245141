/*
 * Shows one user's order details for one of two insurance types and lets the user confirm the
 * order or send it to the help flow. onCreate reads the "userId" and "type" extras and maps type
 * onto currentInsuranceType. It then calls getData and finally mInit, which wires the listeners
 * and builds the retry popup mPop. getData posts to the order-details endpoint and, on code "0",
 * hands the returned orderInfo to a fresh OrderDetails_Adapter for the list. On failure it
 * restores the toggle label or shows mPop. The toggle label, the two radio flags and the submit
 * button together decide which follow-up request is sent.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.adapter.OrderDetails_Adapter;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.entities.orderDate;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_orderdetails)
public class orderDetails extends baseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    @ViewInject(R.id.orderDetail_back)
    private ImageView back;
    @ViewInject(R.id.orderDetail_togglebtn)
    private TextView orderDetail_togglebtn;
    @ViewInject(R.id.order_listView)
    private ListView order_listView;
    @ViewInject(R.id.ra01)
    private RadioButton ra01;
    @ViewInject(R.id.ra02)
    private RadioButton ra02;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.tv_submit)
    private Button tv_submit;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    /**
     * Replaced in onCreate by the "userId" extra; sent as "id" by both the order-details request
     * and the confirm request.
     */
    private String userId = "";
    private String type;
    /**
     * A non-null placeholder until the first successful load replaces it; the second submit branch
     * reads its id.
     */
    private orderDate.orderInfo orderInfo = new orderDate.orderInfo();
    private OrderDetails_Adapter adapter;
    private int currentInsuranceType;//当前选择的保险类型
    /**
     * Holds the label that was shown before the latest toggle, so a rejected load can put it back
     * on the toggle.
     */
    private String currentName;//当前的商业类型中文
    /**
     * Only the first getData call sets the toggle label; after that the toggle listener keeps the
     * label in step with the type.
     */
    private boolean isFirst = true;
    private boolean isMyChecked = false;
    private PopupWindow pop_quite;
    /**
     * These mirror the radio group, with at most one true at a time; both stay false until the
     * user picks, which makes submit show a prompt.
     */
    private boolean raIsSelected01 = false;
    private boolean raIsSelected02 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        baseActivity.addActivity(this);
        userId = this.getIntent().getStringExtra("userId");
        type = this.getIntent().getStringExtra("type");
        Logger.i("type()==" + type);
        if (type.equals("1")) {
            currentInsuranceType = 1;
        } else if (type.equals("2")) {
            currentInsuranceType = 2;
        }
        // getData runs before mInit, while its error path shows mPop, which mInit creates.
        getData(currentInsuranceType);
        Logger.i("currentInsuranceType$$==" + currentInsuranceType);
        mInit();
    }

    private List<String> strings = new ArrayList<>();

    /**
     * The type maps inversely onto stype: type 1 sends stype "2" and type 2 sends stype "1". The
     * token and userId go with every request, and the loading overlay stays up until either
     * callback runs.
     */
    private void getData(int insuranceType) {
        startAnim();//开启动画
        RequestParams params = null;
        if (insuranceType == 1) {
            // On the first call the label is set to match the starting type, because the toggle
            // listener later decides the next type by reading this label.
            if (isFirst) {
                params = new RequestParams(MyUrl.OrderDetails);
                orderDetail_togglebtn.setText("交强");
                isFirst = false;
                params.addParameter("stype", "2");
            } else {
                params = new RequestParams(MyUrl.OrderDetails);
                params.addParameter("stype", "2");
            }
        } else if (insuranceType == 2) {
            if (isFirst) {
                params = new RequestParams(MyUrl.OrderDetails);
                isFirst = false;
                orderDetail_togglebtn.setText("商业");
                isMyChecked = true;
                params.addParameter("stype", "1");
            } else {
                params = new RequestParams(MyUrl.OrderDetails);
                params.addParameter("stype", "1");
            }
        }
        params.addParameter("token", app.User.getToken());
        params.addParameter("id", userId);
        Logger.i("stype==" + insuranceType);
        Logger.i("id==" + userId);
        x.http().post(params, new MyCommonCallback<Result<orderDate>>() {
            @Override
            public void success(Result<orderDate> data) {
                stopAnim();//关闭动画
                // Code "0" means success; a new adapter is built on each successful load rather
                // than the old one being updated.
                if (data.code.equals("0")) {
                    orderInfo = data.data.getInfo();
                    // Stamps the type onto the order as text for the adapter, e.g. type 2 becomes
                    // "2".
                    orderInfo.setCurrentType(currentInsuranceType + "");
                    adapter = new OrderDetails_Adapter(orderDetails.this, orderInfo);
                    order_listView.setAdapter(adapter);
                } else {
                    Toast.makeText(orderDetails.this, data.info, Toast.LENGTH_SHORT).show();
                    // Example: with type 1 loaded, a tap sets the label to "商业" and currentName to
                    // "交强". If the server then rejects the type 2 request, this line sets the
                    // label back to "交强".
                    orderDetail_togglebtn.setText(currentName);
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();//关闭动画

                // A network failure shows the retry popup at the bottom of the window, centred
                // horizontally; its buttons are handled in setOnItemClick.
                mPop.showAtLocation((View) findViewById(R.id.tv_submit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    private void mInit() {
        back.setOnClickListener(this);
        mPop = new CustomPopupWindow(this);
        mPop.setOnItemClickListener(this);
        //标签转换的效果
        orderDetail_togglebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names the type that is currently shown, so a tap switches to the other
                // type and stores the old label in currentName before reloading.
                if (orderDetail_togglebtn.getText().equals("交强")) {
                    orderDetail_togglebtn.setText("商业");
                    currentInsuranceType = 2;
                    currentName = "交强";
                    getData(currentInsuranceType);
                } else {
                    orderDetail_togglebtn.setText("交强");
                    currentInsuranceType = 1;
                    currentName = "商业";
                    getData(currentInsuranceType);

                }
            }
        });
        //投保意向
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认成功
                if (raIsSelected01) {
                    // The first option opens a full-window confirmation popup built from
                    // lay_confirm_success.
                    View view = LayoutInflater.from(orderDetails.this).inflate(R.layout.lay_confirm_success, null);
                    pop_quite = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    pop_quite.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    TextView quiteAccount_yes = view.findViewById(R.id.quiteAccount_yes);
                    TextView quiteAccount_no = view.findViewById(R.id.quiteAccount_no);
                    quiteAccount_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming sends the user's id, not the order id, to the success
                            // endpoint.
                            RequestParams params = new RequestParams(MyUrl.Success);
                            params.addParameter("token", app.User.getToken());
                            params.addParameter("id", userId);
                            x.http().post(params, new MyCommonCallback<Result>() {
                                @Override
                                public void success(Result data) {
                                    if (data.code.equals("0")) {
                                        // 成功状态下的确认投保,跳转到业务查询页面
                                        Intent intent = new Intent(orderDetails.this, BusinessQuery.class);
                                        startActivity(intent);
                                        // The flag is set only on code "0", after BusinessQuery
                                        // has been started.
                                        app.isSuccessOver = true;
                                    } else {
                                        Toast.makeText(orderDetails.this, data.info, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void error(Throwable ex, boolean isOnCallback) {
                                    Toast.makeText(orderDetails.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // The popup closes as soon as the request is sent; the callbacks only
                            // use the activity for a toast or an intent.
                            pop_quite.dismiss();
                        }
                    });
                    quiteAccount_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop_quite.dismiss();
                        }

                    });
                }
                //其他情况下的确认投保
                else if (raIsSelected02) {
                    //跳转到帮助页面
                    RequestParams params = new RequestParams(MyUrl.Undefine);
                    params.addParameter("token", app.User.getToken());
                    // This branch sends the id of the last loaded order and passes the same id on
                    // to HelpContent as "orderId".
                    params.addParameter("id", orderInfo.getId());
                    x.http().post(params, new MyCommonCallback<Result>() {
                        @Override
                        public void success(Result data) {
                            if (data.code.equals("0")) {
                                Intent intent = new Intent(orderDetails.this, HelpContent.class);
                                intent.putExtra("orderId", orderInfo.getId());
                                startActivity(intent);
                            } else {
                                Toast.makeText(orderDetails.this, data.info, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void error(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(orderDetails.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // Reached when no radio button has been picked yet.
                    Toast.makeText(orderDetails.this, "请选择类型", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves both flags unchanged.
                switch (checkedId) {
                    case R.id.ra01:
                        raIsSelected01 = true;
                        raIsSelected02 = false;
                        break;
                    case R.id.ra02:
                        raIsSelected01 = false;
                        raIsSelected02 = true;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.orderDetail_back:
                finish();
                break;
        }
    }

    private CustomPopupWindow mPop;

    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            //重新加载
            case R.id.id_btn_take_photo:
                getData(currentInsuranceType);
                mPop.dismiss();
                break;
            case R.id.id_btn_select:
                mPop.dismiss();
                break;
        }
    }

    /**
     * Paired with stopAnim, which both callbacks of getData call whether the request succeeds or
     * fails.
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
