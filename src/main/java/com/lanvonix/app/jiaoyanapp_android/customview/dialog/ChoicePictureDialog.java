/*
 * Shows a picture-source dialog with camera, album and cancel options, and forwards each tap and
 * the back key to one registered OnClickListener. The views are looked up in onCreate, which runs
 * when the dialog is first shown, so the listener can be set before or after showing. Taps on the
 * options do not dismiss the dialog, so closing it is left to the caller.
 */
package com.lanvonix.app.jiaoyanapp_android.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanvonix.app.jiaoyanapp_android.R;

public class ChoicePictureDialog extends Dialog implements View.OnClickListener {


    private TextView tv_title;
    private TextView tv_camera;
    private TextView tv_ablum;
    private TextView tv_cancle;

    private OnClickListener mOnClickListener;

    public ChoicePictureDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customview_popwindow_choice_picture);
        // Touches outside the dialog do not cancel it, so it closes only through the back key or
        // through the caller's handlers.
        setCanceledOnTouchOutside(false);
        initView();
    }


    private void initView() {
        tv_title = findViewById(R.id.tv_title);

        tv_camera = findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(this);

        tv_ablum = findViewById(R.id.tv_ablum);
        tv_ablum.setOnClickListener(this);

        tv_cancle = findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Reported once, on the key-up, and the event still reaches super afterwards.
                if (event.getAction() == KeyEvent.ACTION_UP && null != mOnClickListener) mOnClickListener.OnCancle();
                break;

        }
        // Passing every key to super keeps the default back handling of Dialog, which cancels a
        // cancelable dialog after OnCancle has been reported.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on the options do nothing.
        switch (v.getId()) {
            case R.id.tv_ablum:
                if (null != mOnClickListener) mOnClickListener.OnClickAblum();
                break;

            case R.id.tv_camera:
                if (null != mOnClickListener) mOnClickListener.OnClickCamera();
                break;

            case R.id.tv_cancle:
                if (null != mOnClickListener) mOnClickListener.OnCancle();
                break;
        }

    }

    public void setmOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void OnClickCamera();

        void OnClickAblum();

        void OnCancle();
    }
}
