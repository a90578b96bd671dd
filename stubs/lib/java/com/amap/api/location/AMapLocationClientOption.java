// Stand-in for the AMap location SDK (com.amap.api.location): the options of a location request,
// kept as set (the stand-in reports one place per start whatever they say).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean needAddress = true, onceLocation, wifiActiveScan = true;
    private long interval = 2000;

    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean b) { needAddress = b; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean b) { onceLocation = b; }
    public boolean isWifiActiveScan() { return wifiActiveScan; }
    public void setWifiActiveScan(boolean b) { wifiActiveScan = b; }
    public long getInterval() { return interval; }
    public void setInterval(long ms) { interval = ms; }
}
