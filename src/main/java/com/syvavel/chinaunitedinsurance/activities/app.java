/*
 * State lives in static fields, so every component in the process reads and writes the same values
 * without going through the Application instance.
 */
package com.syvavel.chinaunitedinsurance.activities;

import android.app.Application;

import com.syvavel.chinaunitedinsurance.entities.UserInfo;

import org.xutils.x;

/**
 * 全局Application：保存当前用户和网络状态，启动xUtils
 */
public class app extends Application {
    public static UserInfo User;
    public static boolean isConn;
    /**
     * 确认投保成功后置为true，业务查询页面onResume时重新加载
     */
    public static boolean isSuccessOver;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
