// Stand-in for the Umeng analytics event API (com.umeng.analytics.MobclickAgent): events are
// recorded in memory and logged once the SDK is started; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        if (!UMConfigure.isInit()) return;
        synchronized (EVENTS) {
            EVENTS.add(eventId);
        }
        Log.i("MobclickAgent", "event " + eventId);
    }
}
