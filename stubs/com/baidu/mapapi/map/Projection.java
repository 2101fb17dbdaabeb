// Stand-in for the Baidu map SDK's Projection: Web Mercator between degrees and the map window's
// pixels, 256 << zoom pixels around the world, the camera target at the window's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng target;
    private final float zoom;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    static double worldX(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double phi = Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude)));
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2 * 256 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng point) {
        double x = worldX(point.longitude, zoom) - worldX(target.longitude, zoom) + width / 2.0;
        double y = worldY(point.latitude, zoom) - worldY(target.latitude, zoom) + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = 256 * Math.pow(2, zoom);
        double x = point.x - width / 2.0 + worldX(target.longitude, zoom);
        double y = point.y - height / 2.0 + worldY(target.latitude, zoom);
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
