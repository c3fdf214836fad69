// Stand-in for Baidu Cloud Push's com.baidu.android.pushservice.CustomPushNotificationBuilder (the
// Baidu push SDK is not served): keeps the notification layout, view ids and settings it is given.
package com.baidu.android.pushservice;

public class CustomPushNotificationBuilder {

    private final int mLayoutId;
    private final int mIconId;
    private final int mTitleId;
    private final int mTextId;
    private int mFlags;
    private int mDefaults;
    private int mStatusbarIcon;
    private int mLayoutDrawable;
    private String mSound;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        mLayoutId = layoutId;
        mIconId = layoutIconId;
        mTitleId = layoutTitleId;
        mTextId = layoutTextId;
    }

    public void setNotificationFlags(int flags) {
        mFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        mDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        mStatusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawableId) {
        mLayoutDrawable = drawableId;
    }

    public void setNotificationSound(String soundUri) {
        mSound = soundUri;
    }
}
