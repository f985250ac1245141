/*
 * EditText adding getMyText, which returns its current content as a String, empty when nothing is
 * typed.
 */
package com.syvavel.chinaunitedinsurance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 修改密码的输入框
 */
public class MyEditext2 extends EditText {

    public MyEditext2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getMyText() {
        return getText().toString();
    }
}
