package com.syvavel.chinaunitedinsurance.https;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyXutils {
    /**
     *
     * @param params  RequestParams 哪个方法需要传些什么参数，自己在类里面写
     * @param callback  回调函数  自己在activity或者frag实现重写
     * @param <T>
     */
    public static <T> void send(RequestParams params, Callback.CommonCallback<T> callback){
        // Always POST, whatever the params; the result type T comes from the callback.
        x.http().post(params,callback);
    }

}
