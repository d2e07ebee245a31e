/*
 * Plain stand-in for the Baidu location SDK (a device service, not rebuilt here): start() delivers
 * one fix to the registered listeners on the main thread, from the settings location.lat,
 * location.lng and location.city (system properties; by default a seeded city).
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
