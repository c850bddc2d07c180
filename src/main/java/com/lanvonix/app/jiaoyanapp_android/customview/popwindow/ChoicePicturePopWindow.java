/*
 * Builds a full-screen popup offering camera, album and cancel, and passes each tap to one
 * OnClickListener. The constructor inflates the layout and wires the clicks at once, so after
 * construction only show is needed. The popup never dismisses itself on a tap, so closing is left
 * to the caller through dismiss.
 */
package com.lanvonix.app.jiaoyanapp_android.customview.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonix.app.jiaoyanapp_android.R;

public class ChoicePicturePopWindow extends PopupWindow implements View.OnClickListener {


    private Activity mActivity;

    private TextView tv_ablum;
    private TextView tv_camera;
    private TextView tv_cancle;

    private OnClickListener mOnClickListener;

    public ChoicePicturePopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With outside touch off, tapping outside the content does not close the popup.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

        // When the activity is embedded in a parent activity, the parent's window and context are
        // used instead.
        if (mActivity.getParent() != null) {
            mActivity = mActivity.getParent();
        }

        // The window attributes are read and written back unchanged, so the activity window keeps
        // its current alpha and dim.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        mActivity.getWindow().setAttributes(lp);

        View view = LayoutInflater.from(mActivity).inflate(R.layout.customview_popwindow_choice_picture, null);
        tv_camera = view.findViewById(R.id.tv_camera);
        tv_ablum = view.findViewById(R.id.tv_ablum);
        tv_cancle = view.findViewById(R.id.tv_cancle);
        setContentView(view);
        initListener();
    }

    private void initListener() {
        tv_camera.setOnClickListener(this);
        tv_ablum.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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

    public void show(View v) {
        setAnimationStyle(R.style.pop_show_hide_style);
        // The popup is anchored at the bottom centre of the window that holds v, using the
        // pop_show_hide_style animation set just before.
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
