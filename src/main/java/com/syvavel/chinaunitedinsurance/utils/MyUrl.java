/*
 * Endpoint addresses, each the base address followed by a fixed path name.
 */
package com.syvavel.chinaunitedinsurance.utils;

/**
 * 接口地址，基址可由系统属性 myurl.base 指定
 */
public class MyUrl {
    /**
     * Read once when the class initialises, so myurl.base must be set before MyUrl is first
     * touched; with it unset, Login becomes the default base followed by "Login". The base needs
     * its trailing slash because paths are appended directly.
     */
    public static final String BASE = System.getProperty("myurl.base", "http://www.insurance-portal.example/api/");
    //登录
    public static final String Login = BASE + "Login";
    //轮播图
    public static final String Banner = BASE + "Banner";
    //车险种类
    public static final String CarTYPE = BASE + "CarTYPE";
    //排行榜详情
    public static final String RollDetails = BASE + "RollDetails";
    //业务查询
    public static final String BusinesQuery = BASE + "BusinesQuery";
    //订单详情
    public static final String OrderDetails = BASE + "OrderDetails";
    //确认成功
    public static final String Success = BASE + "Success";
    //其他情况
    public static final String Undefine = BASE + "Undefine";
    //帮助原因
    public static final String Help = BASE + "Help";
    //提交原因
    public static final String Assec = BASE + "Assec";
    //求助
    public static final String Hope = BASE + "Hope";
    //消息列表
    public static final String Message = BASE + "Message";
    //删除消息
    public static final String deleteMsg = BASE + "deleteMsg";
    //签到查询
    public static final String SignAll = BASE + "SignAll";
    //签到
    public static final String Sign = BASE + "Sign";
    //修改密码
    public static final String FixPWD = BASE + "FixPWD";
}
