/*
 * Inherits all behavior from the Umeng WeChat callback activity and adds nothing of its own.
 */
package com.valbeza.app.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
