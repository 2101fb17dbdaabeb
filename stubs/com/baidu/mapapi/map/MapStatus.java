// Stand-in for the Baidu map SDK's MapStatus: the camera, with the visible bounds and window.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;
    public final WinRound winRound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound, WinRound winRound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
        this.winRound = winRound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = -1;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, null, null);
        }
    }
}
