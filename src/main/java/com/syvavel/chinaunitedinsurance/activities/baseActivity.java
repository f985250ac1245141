/*
 * Base activity for the app's screens. It keeps a static list of open activities so that all of
 * them can be finished at once. It tracks network state from NetUtil and from receiver callbacks
 * and mirrors it into app.isConn. On MainActivity the back key must be pressed twice within 2000
 * ms to exit, and a touch that no view consumes hides the soft keyboard.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.syvavel.chinaunitedinsurance.R;
import com.syvavel.chinaunitedinsurance.utils.NetBroadCasrReceiver;
import com.syvavel.chinaunitedinsurance.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class baseActivity extends FragmentActivity implements NetBroadCasrReceiver.NetEvent {


    /**
     * Shared by every subclass; an activity leaves it at onDestroy. removeActivity() finishes each
     * entry that is not already finishing.
     */
    public static List<Activity> activities = new ArrayList<>();


    /**
     * Static and overwritten in every onCreate, so it refers to the most recently created
     * activity.
     */
    public static NetBroadCasrReceiver.NetEvent netEvent;

    public int netWorkState;

    /**
     * True for 2000 ms after the first back press on MainActivity.
     */
    private boolean isExit = false;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netEvent = this;
        // Sets netWorkState and app.isConn as soon as a screen is created, before any change
        // callback arrives.
        inspectNet();
    }

    /**
     * 检测网络状态
     */
    public boolean inspectNet() {
        netWorkState = NetUtil.getNetworkStatus(this);
        return isNetConnect();
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Only calls finish; entries leave the list when each activity's onDestroy runs.
     */
    public static void removeActivity() {
        for (int i = 0; i < activities.size(); i++) {
            if (!activities.get(i).isFinishing()) {
                activities.get(i).finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.remove(this);
    }

    /**
     * 监听按键事件，主页面双击返回键退出
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Compares class names, so a subclass of MainActivity does not get the double-press
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getClass().getName()
                .equals(MainActivity.class.getName())) {
            if (!isExit) {
                isExit = true;

                Toast.makeText(this, R.string.doubleClick_quit, Toast.LENGTH_SHORT)
                        .show();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
                // Returns without calling super.onKeyDown, so the first press is kept from the
                // default back handling. Example: presses at 0 s and 1.5 s exit, but a second
                // press at 2.5 s only shows the toast again.
                return false;
            } else {
                // Finishes every tracked activity, then falls through to the default handling.
                removeActivity();
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onNetChange(int netStatus) {
        this.netWorkState = netStatus;
        isNetConnect();
    }

    /**
     * 判断网络状态，移动网络和无线网络视为已连接
     */
    public boolean isNetConnect() {
        // Mobile and Wi-Fi both count as connected; any other value sets app.isConn to false.
        if (netWorkState == NetUtil.NETWORK_MOBILE) {

            app.isConn = true;
            return true;
        } else if (netWorkState == NetUtil.NETWORK_WIFI) {

            app.isConn = true;
            return true;
        } else {

            app.isConn = false;
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach this method. When something has focus, it
        // returns whether the keyboard was hidden instead of calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
