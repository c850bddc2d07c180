/*
 * Shows a bottom share popup with two platform entries and a cancel button, and reports the chosen
 * entry as a PlatformType code through OnPlatformClick. Building the popup dims the host activity
 * window straight away by lowering its alpha and setting dimAmount. The dismiss listener sets both
 * back to 1.0, so the dimming lasts from construction until the popup is dismissed. A platform tap
 * reports its code and then dismisses, while cancel only dismisses.
 */
package com.lanvonix.app.jiaoyanapp_android.customview.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvonix.app.jiaoyanapp_android.R;

public class SharePopWindow extends PopupWindow implements View.OnClickListener {


    private Activity mActivity;


    private TextView tv_cancle;

    private View ll_wxcircle_share;
    private ImageView iv_wxcircle_icon;
    private TextView tv_wxcircle_name;

    private View ll_weixin_share;
    private ImageView iv_weixin_icon;
    private TextView tv_weixin_name;

    /**
     * Codes passed to onPlatformClick, so callers compare against these constants rather than view
     * ids.
     */
    public interface PlatformType {
        int WEIXIN = 1001;
        int WEIXIN_CIRCLE = 1000;
    }

    private OnPlatformClick mOnPlatformClick;

    public SharePopWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because outside touch and focus are on and a background drawable is set, a tap outside
        // or the back key dismisses the popup, which also runs the restore listener.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        if (mActivity.getParent() != null) {
            mActivity = mActivity.getParent();
        }

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.8f;
        mActivity.getWindow().setAttributes(lp);
        setOnDismissListener(onDismiss);


        View view = LayoutInflater.from(mActivity).inflate(R.layout.customview_popwindow_share, null);
        tv_cancle = view.findViewById(R.id.tv_cancle);

        ll_wxcircle_share = view.findViewById(R.id.ll_wxcircle_share);
        iv_wxcircle_icon = view.findViewById(R.id.iv_wxcircle_icon);
        tv_wxcircle_name = view.findViewById(R.id.tv_wxcircle_name);

        ll_weixin_share = view.findViewById(R.id.ll_weixin_share);
        iv_weixin_icon = view.findViewById(R.id.iv_weixin_icon);
        tv_weixin_name = view.findViewById(R.id.tv_weixin_name);

        setContentView(view);
        initListener();
    }

    private void initListener() {
        tv_cancle.setOnClickListener(this);
        ll_wxcircle_share.setOnClickListener(this);
        ll_weixin_share.setOnClickListener(this);
    }

    private PopupWindow.OnDismissListener onDismiss = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Looks up the parent again when mActivity is embedded, then resets alpha and
            // dimAmount to 1.0 on that window.
            if (mActivity.getParent() != null) {
                mActivity = mActivity.getParent();
            }
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 1.0f;
            mActivity.getWindow().setAttributes(lp);
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.ll_wxcircle_share:
                // With no listener set, a platform tap neither reports nor dismisses, so the popup
                // stays open.
                if (null != mOnPlatformClick) {
                    mOnPlatformClick.onPlatformClick(PlatformType.WEIXIN_CIRCLE);
                    dismiss();
                }
                break;
            case R.id.ll_weixin_share:
                if (null != mOnPlatformClick) {
                    mOnPlatformClick.onPlatformClick(PlatformType.WEIXIN);
                    dismiss();
                }
                break;
        }
    }

    /**
     * The animation style is applied just before showing, and the popup sits at the bottom centre
     * of the window holding v.
     */
    public void show(View v) {
        setAnimationStyle(R.style.pop_show_hide_style);
        showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setOnPlatformClick(OnPlatformClick onPlatformClick) {
        mOnPlatformClick = onPlatformClick;
    }

    public interface OnPlatformClick {
        void onPlatformClick(int platformType);
    }


}
