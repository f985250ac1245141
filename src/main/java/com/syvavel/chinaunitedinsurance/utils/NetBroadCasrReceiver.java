/*
 * Runs on each connectivity broadcast, asks NetUtil for a status code and hands it to the static
 * listener field on baseActivity.
 */
package com.syvavel.chinaunitedinsurance.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.syvavel.chinaunitedinsurance.activities.baseActivity;

/**
 * 监听网络变化，把新的网络状态交给当前页面
 */
public class NetBroadCasrReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetUtil.getNetworkStatus(context);
            // With no listener set, the change is dropped, not queued.
            if (baseActivity.netEvent != null) {
                baseActivity.netEvent.onNetChange(netWorkState);
            }
        }
    }

    public interface NetEvent {
        void onNetChange(int netStatus);
    }
}
