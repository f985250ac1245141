/*
 * Shows the user's monthly and yearly sign-in rates, and lets the user sign in after confirming in
 * a popup. getData posts the token to MyUrl.SignAll when the screen opens, and mySign posts it to
 * MyUrl.Sign. Both success callbacks toast the server's info and copy getSignlv into the month
 * label and getSignalv into the year label. Either failure opens CustomPopupWindow and records
 * which request failed in currentMethod, so retry reruns that one. A loading overlay is shown
 * while each request runs.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.entities.SignDate;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_sign)
public class Sign extends baseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {

    @ViewInject(R.id.btn_qiandao)
    private LinearLayout qiandao_btn;
    /**
     * The sign-in confirmation popup, created on each tap of the sign button and dismissed by
     * mySign or by the no button.
     */
    private PopupWindow pop_sign;
    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;

    @ViewInject(R.id.sign_month_right)
    private TextView sign_month_right;
    @ViewInject(R.id.sign_year_right)
    private TextView sign_year_right;
    private String monthLv;
    private String yearLv;
    private Dialog mDialog;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    /**
     * Retry/cancel popup shown when either request fails. It is created in mInit, after the first
     * getData call in onCreate.
     */
    private CustomPopupWindow mPop;

    /**
     * 1 means the last failure came from getData and 2 means it came from mySign. Only the error
     * callbacks set it, and setOnItemClick reads it to choose what to rerun.
     */
    private int currentMethod = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        /**
         * 存储activity
         */
        baseActivity.addActivity(this);

        // 获取数据
        getData();

        mInit();
    }

    private void mInit() {

        mPop = new CustomPopupWindow(this);
        mPop.setOnItemClickListener(this);

        mytitleView_.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qiandao_btn.setOnClickListener(this);
    }

    private void getData() {
        startAnim();
        RequestParams param = new RequestParams(MyUrl.SignAll);
        param.addParameter("token",app.User.getToken());
        x.http().post(param, new MyCommonCallback<Result<SignDate>>() {


            @Override
            public void success(Result<SignDate> data) {
                stopAnim();
                // The toast appears for every answer, whatever its code, before the payload is
                // checked.
                Toast.makeText(Sign.this, data.info, Toast.LENGTH_SHORT).show();
                SignDate signDate = data.data;
                // A missing payload or info object leaves both labels unchanged.
                if (signDate != null) {
                    SignDate.SignInfo signInfo = signDate.getInfo();
                    if (signInfo != null) {
                        String yue = signInfo.getSignlv();
                        String nian = signInfo.getSignalv();
                        signInfo.getUid();

                        sign_month_right.setText(yue);
                        sign_year_right.setText(nian);

                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                mPop.showAtLocation((View) findViewById(R.id.myTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                currentMethod = 1;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qiandao:
                // Like the logout popup in Setting, it covers the window, and its yes and no
                // buttons are routed back to this onClick.
                View view = LayoutInflater.from(this).inflate(R.layout.lay_account_quit, null);
                pop_sign = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pop_sign.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                TextView quiteAccount_yes = view.findViewById(R.id.quiteAccount_yes);
                TextView quiteAccount_no = view.findViewById(R.id.quiteAccount_no);
                quiteAccount_yes.setOnClickListener(this);
                quiteAccount_no.setOnClickListener(this);
                break;
            case R.id.quiteAccount_yes:
                // The yes button starts the sign request, and mySign then dismisses this popup.
                mySign();
                break;
            case R.id.quiteAccount_no:
                pop_sign.dismiss();
                break;
        }
    }

    /**
     * Sends the sign request for the current token. The answer refreshes the same two labels as
     * getData.
     */
    private void mySign() {
        startAnim();
        RequestParams params = new RequestParams(MyUrl.Sign);
        params.addParameter("token", app.User.getToken());
        x.http().post(params, new MyCommonCallback<Result<SignDate>>() {

            @Override
            public void success(Result<SignDate> data) {
                stopAnim();
                // The server's info text is the only feedback on whether signing worked.
                Toast.makeText(Sign.this, data.info, Toast.LENGTH_SHORT).show();
                SignDate signDate = data.data;
                if (signDate != null) {
                    SignDate.SignInfo signInfo = signDate.getInfo();
                    if (signInfo != null) {
                        String yue = signInfo.getSignlv();
                        String nian = signInfo.getSignalv();
                        signInfo.getUid();

                        sign_month_right.setText(yue);
                        sign_year_right.setText(nian);
                    }

                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                Logger.i("error=sign=" + ex);
                mPop.showAtLocation((View) findViewById(R.id.myTitle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // This marks the sign request for retry, so the retry button calls mySign again
                // instead of getData.
                currentMethod = 2;
            }
        });
        // The popup is dismissed right after the request is queued, not when it answers. A retry
        // from mPop also reaches this line, on the popup created earlier.
        pop_sign.dismiss();
    }

    /**
     * startAnim and stopAnim show and hide the overlay and indicator. Each request calls
     * startAnim, and each of its callbacks calls stopAnim.
     */
    void startAnim() {
        loading_bg.setVisibility(View.VISIBLE);
        avi.smoothToShow();
    }

    void stopAnim() {
        loading_bg.setVisibility(View.GONE);
        avi.smoothToHide();
    }

    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            //重新请求
            case R.id.id_btn_take_photo:
                // With the default value 1, a retry with no recorded failure reloads the rates.
                if (currentMethod == 1) {
                    getData();
                } else {
                    mySign();
                }

                mPop.dismiss();
                break;
            //取消
            case R.id.id_btn_select:
                // Cancel only closes the popup. currentMethod keeps its value until the next
                // failure.
                mPop.dismiss();
                break;
            default:
                break;
        }
    }
}
