/*
 * Collects a free-text reason plus the helper's name and phone for the order whose id comes from
 * the launching intent, validates them on submit, and posts them to MyUrl.Hope. A response with
 * code "0" opens BusinessQuery. Any other response only shows its message, and a request error
 * shows mPop, whose buttons just dismiss it. The submit button has its own anonymous listener,
 * while the activity's onClick handles only the back button.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.utils.Utils;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_help_info)
public class Help_Info extends baseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    @ViewInject(R.id.helpInfo_back)
    private ImageView back;
    @ViewInject(R.id.qitaName)
    private EditText qitaName;
    @ViewInject(R.id.qitaPhone)
    private EditText qitaPhone;
    @ViewInject(R.id.helpInfo_Submit)
    private Button helpInfoSubmit;
    @ViewInject(R.id.qitaMsg)
    private EditText qitaMsg;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    private CustomPopupWindow mPop;
    /**
     * Read from the "orderId" extra. getStringExtra gives null when the intent lacks it, and the
     * value is sent as is.
     */
    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mInit();
    }

    private void mInit() {
        orderId = getIntent().getStringExtra("orderId");
        mPop = new CustomPopupWindow(Help_Info.this);
        mPop.setOnItemClickListener(Help_Info.this);
        back.setOnClickListener(Help_Info.this);
        helpInfoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = qitaMsg.getText().toString();
                String name = qitaName.getText().toString();
                String phone = qitaPhone.getText().toString();
                // The checks run in order and stop at the first failure, so only one toast appears
                // per tap: message, then name, then phone, then phone format.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(Help_Info.this, "请输入原因", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(name)) {
                    Toast.makeText(Help_Info.this, "请输入求助者姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(Help_Info.this, "请输入求助者电话", Toast.LENGTH_SHORT).show();
                } else if (!phone.matches(Utils.PhoneCode)) {
                    Toast.makeText(Help_Info.this, "电话格式错误", Toast.LENGTH_SHORT).show();
                } else {
                    // The request is built only after all four checks pass. The token comes from
                    // the logged-in user held in app.User.
                    RequestParams params = new RequestParams(MyUrl.Hope);
                    params.addParameter("token", app.User.getToken());
                    params.addParameter("id", orderId);
                    params.addParameter("content", msg);
                    params.addParameter("username", name);
                    params.addParameter("tel", phone);
                    x.http().post(params, new MyCommonCallback<Result>() {
                        @Override
                        public void success(Result data) {
                            Toast.makeText(Help_Info.this, data.info, Toast.LENGTH_SHORT).show();
                            // Code "0" is the success case that moves on. Otherwise the user stays
                            // on the form with the server's message.
                            if(data.code.equals("0")){
                                Intent intent = new Intent(Help_Info.this,BusinessQuery.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void error(Throwable ex, boolean isOnCallback) {
                            // On a network or parse error, the shared popup is anchored at the
                            // submit button's window, at the bottom center.
                            mPop.showAtLocation(helpInfoSubmit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.helpInfo_back:
                finish();
                break;
            default:
                break;
        }
    }

    void startAnim() {
        loading_bg.setVisibility(View.VISIBLE);
        avi.smoothToShow();
    }

    void stopAnim() {
        loading_bg.setVisibility(View.GONE);
        avi.smoothToHide();
    }

    /**
     * Both popup buttons only dismiss the error popup.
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
}
