/*
 * EditText whose getMyText returns its current content as a plain String.
 */
package com.syvavel.chinaunitedinsurance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 业务查询的搜索框
 */
public class MyEditext extends EditText {

    public MyEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty field gives "", not null.
     */
    public String getMyText() {
        return getText().toString();
    }
}
