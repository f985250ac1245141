/*
 * Inflates lay_mytitle into itself, reads titleText and rightText from its styleable attributes
 * once in the constructor, and lets callers attach click listeners for the back and right-hand
 * views.
 */
package com.syvavel.chinaunitedinsurance.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.chinaunitedinsurance.R;

/**
 * 标题栏：返回键、标题、右侧按钮（只有设置了rightText才显示）
 */
public class MytitleView_ extends RelativeLayout {
    private ImageView title_back;
    private TextView title_text;
    private TextView title_right;

    public MytitleView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so findViewById below can reach the inflated children.
        LayoutInflater.from(context).inflate(R.layout.lay_mytitle, this, true);
        title_back = findViewById(R.id.title_back);
        title_text = findViewById(R.id.title_text);
        title_right = findViewById(R.id.title_right);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MytitleView_);
        String titleText = a.getString(R.styleable.MytitleView__titleText);
        String rightText = a.getString(R.styleable.MytitleView__rightText);
        // The typed array is recycled once both strings are read, before they are used.
        a.recycle();

        title_text.setText(titleText);
        // isEmpty is true for a missing attribute too, so with no rightText the right view takes
        // no space.
        if (TextUtils.isEmpty(rightText)) {
            title_right.setVisibility(View.GONE);
        } else {
            title_right.setText(rightText);
            title_right.setVisibility(View.VISIBLE);
        }
    }

    public void setBackOnClickListener(OnClickListener listener) {
        title_back.setOnClickListener(listener);
    }

    public void setRightObjClickListener(OnClickListener listener) {
        title_right.setOnClickListener(listener);
    }
}
