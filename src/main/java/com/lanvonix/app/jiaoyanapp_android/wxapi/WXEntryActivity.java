/*
 * Receives the WeChat SDK's callback after a share. onCreate passes the launching Intent to the
 * app's IWXAPI, which calls onReq or onResp on this activity. onReq ignores requests. onResp turns
 * the result code into a Chinese toast: shared, cancelled, denied, or failed for any other code.
 * It then closes the activity.
 */
package com.lanvonix.app.jiaoyanapp_android.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lanvonix.app.jiaoyanapp_android.JiaoYanApplication;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IWXAPI weiXinApi = JiaoYanApplication.getInstance().getWeiXinApi();
        weiXinApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        String result = null;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "拒绝分享";
                break;
            default:
                result = "分享失败";
                break;
        }
        Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
        // Finishes right after showing the toast so this entry activity does not stay open.
        finish();
    }
}
