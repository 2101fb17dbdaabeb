// Stand-in for the Baidu map SDK's map options: the controls and gestures a map view starts with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    boolean compass = true, scaleControl = true, zoomControls = true, overlooking = true, rotate = true;

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControl = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
        return this;
    }
}
