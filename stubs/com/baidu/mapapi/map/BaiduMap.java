// Stand-in for the Baidu map SDK's BaiduMap, a renderer that is not rebuilt here: it records the
// overlays, the camera, the my-location layer and the listeners (each setter adds one), moves the
// camera through Projection, and lets a tap reach the listeners: a tap on a marker goes to the marker
// listeners, any other to the map click listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    static final float MIN_ZOOM = 4, MAX_ZOOM = 21;
    /** A tap this close to a marker's position, in pixels, is a tap on that marker. */
    private static final int TAP_SLOP = 24;

    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMapStatusChangeListener> statusListeners = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListeners.add(listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    private int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, width(), height());
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        WinRound winRound = new WinRound();
        winRound.right = width();
        winRound.bottom = height();
        LatLngBounds bound = new LatLngBounds(projection.fromScreenLocation(new Point(winRound.right, 0)),
                projection.fromScreenLocation(new Point(0, winRound.bottom)));
        return new MapStatus(target, zoom, bound, winRound);
    }

    /** Moves the camera at once and tells the status listeners. */
    public void setMapStatus(MapStatusUpdate update) {
        MapStatus next = update.apply(target, zoom);
        MapStatus before = getMapStatus();
        for (OnMapStatusChangeListener listener : new ArrayList<>(statusListeners)) {
            listener.onMapStatusChangeStart(before);
            listener.onMapStatusChangeStart(before, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
        }
        target = next.target;
        zoom = next.zoom;
        MapStatus after = getMapStatus();
        for (OnMapStatusChangeListener listener : new ArrayList<>(statusListeners)) {
            listener.onMapStatusChange(after);
            listener.onMapStatusChangeFinish(after);
        }
    }

    /** The animation ends on the main looper, after this call returns. */
    public void animateMapStatus(MapStatusUpdate update) {
        // The camera then jumps to the end in one step, so each status listener hears one
        // onMapStatusChange, unlike the SDK, which moves the camera over several frames and
        // reports the steps as it goes.
        handler.post(() -> setMapStatus(update));
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<? extends OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) {
            added.add(addOverlay(option));
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.remove();
        }
    }

    /** Host side: the overlays on the map now, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /** Host side: the user taps the map at a point. */
    public void performTap(LatLng point) {
        Projection projection = getProjection();
        Point tap = projection.toScreenLocation(point);
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlays.get(i);
            Point at = projection.toScreenLocation(marker.getPosition());
            if (Math.hypot(at.x - tap.x, at.y - tap.y) <= TAP_SLOP) {
                for (OnMarkerClickListener listener : new ArrayList<>(markerClickListeners)) {
                    if (listener.onMarkerClick(marker)) {
                        break;
                    }
                }
                return;
            }
        }
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            listener.onMapClick(point);
        }
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
