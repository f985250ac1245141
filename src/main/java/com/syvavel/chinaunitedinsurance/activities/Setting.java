/*
 * Settings screen with four actions: change password, clear cache, open the about page, and log
 * out. mInit wires the rows and shows the total cache size from DataCleanManager. The clear-cache
 * row clears the cache and reads the size again, so the label shows what is left. The logout row
 * opens a full-screen confirmation popup whose yes and no buttons are routed back to the same
 * onClick.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.views.MytitleView_;
import com.orhanobut.logger.Logger;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.lay_setting)
public class Setting extends baseActivity implements View.OnClickListener {

    @ViewInject(R.id.setting_re_01)
    private RelativeLayout re_01;
    @ViewInject(R.id.setting_re_02)
    private RelativeLayout re_02;
    @ViewInject(R.id.setting_re_03)
    private RelativeLayout re_03;
    @ViewInject(R.id.quite)
    private TextView quite;
    @ViewInject(R.id.myTitle)
    private MytitleView_ mytitleView_;
    /**
     * A new popup is made on each tap of the logout row. The yes and no cases use it, which is
     * safe only because those buttons exist only inside it.
     */
    private PopupWindow pop_quite;
    @ViewInject(R.id.tv_cache)
    private TextView tv_cache;

    private SharedPreferences preferences = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        /**
         * 存储activity
         */
        baseActivity.addActivity(this);
        mInit();
    }

    private void mInit() {
        mytitleView_.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        re_01.setOnClickListener(this);
        re_02.setOnClickListener(this);
        re_03.setOnClickListener(this);
        quite.setOnClickListener(this);

        // If getTotalCacheSize throws, the label keeps its layout text and the error is only
        // printed.
        try {
            String ss = DataCleanManager.getTotalCacheSize(this);
            Logger.i("getTotalCacheSize==" + ss);
            tv_cache.setText(ss);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_re_01:
                Intent intent = new Intent(Setting.this, fixPwd.class);
                startActivity(intent);
                break;
            case R.id.setting_re_03:
                startActivity(new Intent(Setting.this, AboutMe.class));
                break;
            case R.id.setting_re_02:

                // The size is read again after clearing, so the label shows whatever cache is left
                // rather than a fixed zero.
                DataCleanManager.clearAllCache(Setting.this);
                String cache = null;
                try {
                    cache = DataCleanManager.getTotalCacheSize(this);
                    Logger.i(cache);
                    tv_cache.setText(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.quite:
                View view = LayoutInflater.from(this).inflate(R.layout.lay_account_quit3, null);
                // MATCH_PARENT in both directions makes the confirmation cover the whole window.
                pop_quite = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                pop_quite.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                TextView quiteAccount_yes = view.findViewById(R.id.quiteAccount_yes);
                TextView quiteAccount_no = view.findViewById(R.id.quiteAccount_no);
                // Registering this activity sends both confirmation buttons through this same
                // switch, to the quiteAccount cases below.
                quiteAccount_yes.setOnClickListener(this);
                quiteAccount_no.setOnClickListener(this);
                break;
            case R.id.quiteAccount_yes:
                /**
                 * 清空globle中的User
                 */
                app.User = null;

                /**
                 * 清空sp
                 */
                SharedPreferences sp = getSharedPreferences("User", Context.MODE_PRIVATE);
                // commit writes synchronously, so the saved login data is gone before Login
                // starts.
                sp.edit().clear().commit();

                // 清空存储的activity
                baseActivity.removeActivity();
                // Login is started before this screen finishes, so the task always has a screen to
                // show.
                startActivity(new Intent(this, Login.class));
                pop_quite.dismiss();
                finish();
                break;
            case R.id.quiteAccount_no:
                pop_quite.dismiss();
                break;
        }
    }
}
