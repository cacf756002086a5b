package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Umeng share SDK's WeChat callback screen: WeChat never calls it here, so it
 * only closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
