/*
 * Holds a phone-number pattern and stores the user's id and token in the private "User"
 * preferences file.
 */
package com.syvavel.chinaunitedinsurance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavel.chinaunitedinsurance.entities.UserInfo;

public class Utils {
    /**
     * 手机号：1开头的11位数字
     */
    public static final String PhoneCode = "^1[3-9]\\d{9}$";

    /**
     * 读取保存的用户，没有保存时返回null
     */
    public static UserInfo readUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        String token = sp.getString("token", null);
        // Null comes back only when both keys are missing; a lone uid or token still yields a
        // UserInfo with the other field null.
        if (uid == null && token == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(token);
        return user;
    }

    public static void saveUser(UserInfo user, Context context) {
        SharedPreferences sp = context.getSharedPreferences("User", Context.MODE_PRIVATE);
        // commit writes synchronously before returning, so a readUser right after sees the values;
        // its result is ignored.
        sp.edit().putString("uid", user.getUid()).putString("token", user.getToken()).commit();
    }
}
