/*
 * Lets the signed-in user change their password. Clicking the button checks the three fields in
 * order and posts the old password, the new one, the confirmation and the token. When the response
 * code is "0", it clears the in-memory user and the "User" preferences, finishes every tracked
 * activity and opens Login. Any response shows the server's message.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.entities.Result;
import com.syvavel.chinaunitedinsurance.entities.fixpwdData;
import com.syvavel.chinaunitedinsurance.https.MyCommonCallback;
import com.syvavel.chinaunitedinsurance.utils.MyUrl;
import com.syvavel.chinaunitedinsurance.views.MyEditext2;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.wang.avi.AVLoadingIndicatorView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc: 修改密码
 */
@ContentView(R.layout.lay_fixpwd)
public class fixPwd extends baseActivity implements View.OnClickListener {
    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;

    @ViewInject(R.id.oldPwd)
    private MyEditext2 oldPwd;

    @ViewInject(R.id.newPwd)
    private MyEditext2 newPwd;

    @ViewInject(R.id.confirmPwd)
    private MyEditext2 confirmPwd;

    @ViewInject(R.id.btn_fixpwd)
    private Button btn_fixpwd;

    @ViewInject(R.id.avi)
    private AVLoadingIndicatorView avi;

    @ViewInject(R.id.loading_bg)
    private RelativeLayout loading_bg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Registers the screen so that removeActivity after a successful change also finishes it.
        addActivity(this);
        mInit();
    }

    private void mInit() {
        btn_fixpwd.setOnClickListener(this);
        mytitleView_.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fixpwd:
                String oldpwd = oldPwd.getMyText();
                String newpwd = newPwd.getMyText();
                String confirmpwd = confirmPwd.getMyText();

                // Checks run in order, and the first failure shows its toast and breaks out before
                // any request. Example: with "abc" as the new password and "abd" as the
                // confirmation, only the mismatch toast appears.
                if (TextUtils.isEmpty(oldpwd)) {
                    Toast.makeText(this, "请输入原密码", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(newpwd)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (TextUtils.isEmpty(confirmpwd)) {
                    Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                    break;
                }

                // An exact, case-sensitive comparison; the confirmation is still sent to the
                // server below.
                if (!newpwd.equals(confirmpwd)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                startAnim();

                RequestParams params = new RequestParams(MyUrl.FixPWD);
                params.addParameter("pass", oldpwd);
                params.addParameter("password", newpwd);
                params.addParameter("repassword", confirmpwd);
                params.addParameter("token", app.User.getToken());
                x.http().post(params, new MyCommonCallback<Result<fixpwdData>>() {
                    @Override
                    public void success(Result<fixpwdData> data) {
                        stopAnim();
                        // The server's info text is shown for every response, whether the change
                        // succeeded or not.
                        Toast.makeText(fixPwd.this, data.info, Toast.LENGTH_SHORT).show();
                        if (data.code.equals("0")) {
                            // The session is cleared before the other screens close. commit writes
                            // the preferences synchronously, so the stored login is gone before
                            // Login starts.
                            app.User = null;
                            getSharedPreferences("User", MODE_PRIVATE).edit().clear().commit();
                            removeActivity();
                            startActivity(new Intent(fixPwd.this, Login.class));
                            finish();
                        }
                    }

                    @Override
                    public void error(Throwable ex, boolean isOnCallback) {
                        // A failure only hides the overlay; the entered fields stay in place so
                        // the user can press the button again.
                        stopAnim();

                    }
                });
                break;
        }
    }


    /**
     * Shows the dimmed background and the spinner for the duration of the request; stopAnim hides
     * both.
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
