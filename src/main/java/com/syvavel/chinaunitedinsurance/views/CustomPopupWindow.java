/*
 * Full-width popup with two buttons that forwards each tap, with the tapped button, to one
 * listener set by the caller.
 */
package com.syvavel.chinaunitedinsurance.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syvavel.chinaunitedinsurance.R;

/**
 * 请求失败时弹出的窗口：重新加载 / 取消
 */
public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {
    private Button btn_take_photo, btn_select;
    private OnItemClickListener mListener;

    public CustomPopupWindow(Activity context) {
        super(context);
        // Inflated with no parent, so the width and height set below size the window.
        View mPopView = LayoutInflater.from(context).inflate(R.layout.lay_popup, null);
        btn_take_photo = mPopView.findViewById(R.id.id_btn_take_photo);
        btn_select = mPopView.findViewById(R.id.id_btn_select);
        btn_take_photo.setOnClickListener(this);
        btn_select.setOnClickListener(this);

        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, such as back, while it is shown.
        this.setFocusable(true);
        // 设置背景后点击窗口外部才能关闭
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, so the listener tells them apart by the view's id; taps
        // before a listener is set are dropped.
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }
}
