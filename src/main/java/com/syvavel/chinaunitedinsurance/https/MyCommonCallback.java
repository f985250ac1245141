/*
 * Turns each xUtils string response into a typed object. onSuccess and onError both call
 * Loading.dismiss first. onSuccess then parses the body with Gson into the type argument the
 * subclass fixed, and passes the result to success, or to error when parsing yields null.
 * onCancelled and onFinished are empty.
 */
package com.syvavel.chinaunitedinsurance.https;

import com.google.gson.Gson;
import com.syvavel.chinaunitedinsurance.utils.Loading;
import com.orhanobut.logger.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.xutils.common.Callback;

public abstract class MyCommonCallback<T> implements Callback.CommonCallback<String> {
    //  通用回调：统一关闭加载框，并把返回的json解析成子类传入的泛型类型
    /*
    在子类传入对应的JavaBean就行，如：
          new MyCommonCallback<AreaDatabean>(){
        @Override
        public void success(AreaDatabean areaDatabean) {

        }
    }
     */
    private Type type ;
    /**
     * This needs a direct subclass with a concrete type argument, like the anonymous class above.
     * Otherwise the cast to ParameterizedType throws, or the argument is only a type variable.
     */
    public MyCommonCallback(){
        // 取得子类声明的泛型的类型
        Type superClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType)superClass).getActualTypeArguments()[0];

        Logger.i(type+"-------------ty");
    }
    @Override
    public void onSuccess(String result) {

        //界面消失
        Loading.dismiss();
        //显示
        Logger.i("json==$$:"+result);
        Logger.json(result);

        Gson gson=new Gson();
        T data=gson.fromJson(result,type);
        if (data==null){

            // Null data, as Gson returns for empty input, is reported as an error.
            error(new IllegalStateException("empty response"), false);
            return  ;
        }
            success(data);
    }

    public abstract void success(T data);

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        //界面消失
        Loading.dismiss();
        error(ex,isOnCallback);
    }

    public abstract void error(Throwable ex, boolean isOnCallback);

    /**
     * Because this is empty, a cancelled request reaches neither Loading.dismiss nor error through
     * this method.
     */
    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
