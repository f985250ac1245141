/*
 * Wraps one EditText that fills the row's width and exposes its content as a String through
 * getText.
 */
package com.syvavel.chinaunitedinsurance.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 登录输入框：内部的EditText在代码里创建，hint和inputType取自布局里的android属性
 */
public class MEditText extends LinearLayout {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";
    private EditText editText;

    /**
     * attrs must be non-null, so the view can only be built from a layout or with explicit
     * attributes.
     */
    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        // hint可能是字符串资源，也可能是直接写的文字
        int hintRes = attrs.getAttributeResourceValue(NAMESPACE, "hint", 0);
        if (hintRes != 0) {
            editText.setHint(hintRes);
        } else {
            editText.setHint(attrs.getAttributeValue(NAMESPACE, "hint"));
        }
        // textPassword时输入内容被隐藏
        editText.setInputType(attrs.getAttributeIntValue(NAMESPACE, "inputType", InputType.TYPE_CLASS_TEXT));
        // Zero width with weight 1 makes the field take all the space the row has.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public String getText() {
        return editText.getText().toString();
    }
}
