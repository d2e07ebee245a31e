/*
 * Plain stand-in for the Baidu location SDK (a device service, not rebuilt here): start() delivers
 * one fix to the registered listeners on the main thread, from the settings location.lat,
 * location.lng and location.city (system properties; by default a seeded city).
 */
package com.baidu.location;

/** The options a real fix would be taken with; the stand-in's one fix needs none of them. */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setOpenGps(boolean open) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
