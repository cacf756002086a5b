package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platforms: the two the app uses.
 */
public enum SHARE_MEDIA {
    FACEBOOK,
    WEIXIN
}
