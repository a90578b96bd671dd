// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), a device service:
// startLocation reports, on the main thread, the place set in SharedPreferences "amap_location"
// (keys province, city, district, adcode), the way the device would locate it. Without location
// permission it reports error 12, without a place error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    /**
     * The result is reported once per call. The real client, with onceLocation false (the
     * default), keeps reporting at each interval.
     */
    public void startLocation() {
        final AMapLocation location = locate();
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        SharedPreferences sp = context.getSharedPreferences("amap_location", Context.MODE_PRIVATE);
        String adCode = sp.getString("adcode", "");
        if (adCode == null || adCode.isEmpty()) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "定位失败，没有可用的位置");
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success", sp.getString("province", ""),
                sp.getString("city", ""), sp.getString("district", ""), adCode);
    }

    private static AMapLocation failure(int code, String info) {
        return new AMapLocation(code, info, "", "", "", "");
    }
}
