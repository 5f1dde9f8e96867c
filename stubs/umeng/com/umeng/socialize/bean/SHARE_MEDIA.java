// Stand-in for Umeng's share and sign-in SDK (not served): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    FACEBOOK, TWITTER, LINKEDIN
}
