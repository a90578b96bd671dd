// Stand-in for the Umeng analytics SDK set-up (com.umeng.commonsdk.UMConfigure): it only records
// whether the SDK was started; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean init;

    public static void preInit(Context context, String appKey, String channel) {
        Log.i("UMConfigure", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        init = true;
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }

    public static boolean isInit() {
        return init;
    }
}
