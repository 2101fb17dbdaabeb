// Stand-in for the Baidu map SDK's MapStatusUpdate: a camera change, worked out against the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width, height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The camera's new target and zoom, from the current ones. */
    MapStatus apply(LatLng target, float zoom) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : target, status.zoom >= 0 ? status.zoom : zoom, null, null);
        }
        // The largest zoom at which the bounds fit in width x height pixels.
        double dx = Projection.worldX(bounds.northeast.longitude, 0) - Projection.worldX(bounds.southwest.longitude, 0);
        double dy = Projection.worldY(bounds.southwest.latitude, 0) - Projection.worldY(bounds.northeast.latitude, 0);
        double fit = Math.min(dx > 0 ? Math.log(width / dx) / Math.log(2) : BaiduMap.MAX_ZOOM,
                dy > 0 ? Math.log(height / dy) / Math.log(2) : BaiduMap.MAX_ZOOM);
        return new MapStatus(bounds.getCenter(), Math.max(BaiduMap.MIN_ZOOM, (float) Math.min(BaiduMap.MAX_ZOOM, fit)), null, null);
    }
}
