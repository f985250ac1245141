/*
 * Signs a user in, or skips the form when a saved user exists. onCreate asks Utils.readUser for a
 * stored user; if there is one, it becomes app.User and MainActivity opens at once. Otherwise
 * Login() checks that both fields are non-empty, and getData posts them to MyUrl.Login through
 * MyXutils.send. A response carrying a user with a non-empty token stores that user, registers it
 * for push, and opens MainActivity. A request error shows mPop, whose first button retries Login()
 * with the current field values.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.entities.UserData;
import com.syvavel.chinaunitedinsurance.entities.UserInfo;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.https.MyXutils;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.utils.Utils;
import com.syvavel.chinaunitedinsurance.views.CustomPopupWindow;
import com.syvavel.chinaunitedinsurance.views.MEditText;
import com.orhanobut.logger.Logger;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashSet;
import java.util.Set;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_login)
public class Login extends baseActivity implements View.OnClickListener, CustomPopupWindow.OnItemClickListener {
    @ViewInject(R.id.login_sign_in)
    private Button btn_login_in;
    @ViewInject(R.id.login_account)
    private MEditText myAccount;
    @ViewInject(R.id.login_pwd)
    private MEditText mypwd;
    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;
    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;
    private CustomPopupWindow mPop;
    /**
     * Push tag set passed to JPush. Being a HashSet, it holds the single "xzy" entry however many
     * logins add it.
     */
    private Set<String> xzy = new HashSet<>();
    private Dialog mDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        baseActivity.addActivity(this);
        mInit();
        // A non-null stored user means a login was saved by an earlier run, so the form is skipped
        // and this activity finishes.
        UserInfo user =  Utils.readUser(this);
        if(user != null){
            app.User = user;
            startActivity(new Intent(Login.this, MainActivity.class));
            finish();
        }
        mPop = new CustomPopupWindow(Login.this);
        mPop.setOnItemClickListener(Login.this);
    }

    private void getData(String username, String pwd, Boolean isPull) {
        startAnim();
        RequestParams param = new RequestParams(MyUrl.Login);
        param.addParameter("username", username);
        param.addParameter("password", pwd);
        MyXutils.send(param, new MyCommonCallback<Result<UserData>>() {
            @Override
            public void success(Result<UserData> data) {
                stopAnim();
                // The server's message is toasted on every response, including failed logins that
                // do not navigate.
                Toast.makeText(Login.this, data.info, Toast.LENGTH_SHORT).show();
                if (data.data != null) {
                    UserData userData = data.data;
                    // Nothing happens beyond the toast when the data body is null or its info list
                    // is empty.
                    if (userData != null && userData.getInfo().size() > 0) {
                        // The first entry of the returned list becomes the current user. It is
                        // saved, so that the next onCreate restores it, and navigation happens,
                        // only with a non-empty token. Otherwise the user stays on this screen
                        // with just the server message.
                        app.User = userData.getInfo().get(0);
                        if (app.User != null && app.User.getToken() != null && !TextUtils.isEmpty(app.User.getToken())) {
                            Utils.saveUser(app.User,Login.this);
                            xzy.add("xzy");
                            // Registers the user's uid as the JPush alias together with the tag
                            // set, so that pushes can be aimed at this account.
                            JPushInterface.setAliasAndTags(Login.this, app.User.getUid(), xzy, null);
                            JPushInterface.setAliasAndTags(Login.this, app.User.getUid(), xzy, null);
                            startActivity(new Intent(Login.this, MainActivity.class));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void error(Throwable ex, boolean isOnCallback) {
                stopAnim();
                // The error popup is anchored to the password field's window, at the bottom
                // center.
                mPop.showAtLocation((View) findViewById(R.id.login_pwd),  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                Logger.i("error=xzy=" + ex);
            }
        });
    }

    private void mInit() {
        btn_login_in.setOnClickListener(Login.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_sign_in:
                Login();
                break;

            default:
                break;
        }
    }

    /**
     * MEditText.getText returns a String here. TextUtils.isEmpty treats both null and "" as empty,
     * so either one stops the request with a toast.
     */
    private void Login() {
        String account = myAccount.getText();
        String pwd = mypwd.getText();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(Login.this, "账号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(Login.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            getData(account,pwd,false);
        }
    }
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            // This popup button retries the login with whatever the fields hold now, then closes
            // the popup.
            case R.id.id_btn_take_photo:
                Login();
                mPop.dismiss();
                break;
            case R.id.id_btn_select:
                mPop.dismiss();
                break;
            default:
                break;
        }
    }
    /**
     * Shows the loading overlay. Both callbacks of getData hide it again.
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
