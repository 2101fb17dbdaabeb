/*
 * Turns a bus line search result into map overlay options: station markers that share one icon
 * inflated from a layout, and a single polyline through the way points of all steps.
 * createOverlayOptions builds these from whatever setData last stored, while addToMap, zoomToSpan
 * and onDestroy go through the base class's reloadOverlays, zoomToFit and clearOverlays.
 */
package app.map.overlay;

import android.content.Context;
import android.view.LayoutInflater;

import app.map.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a subway line: a station mark at each station and one polyline through the line's points.
 */
public class BusLineOverlay extends BaseOverlayManager {
   private final Context context;
   /**
    * Null until setData is called; while it is null, createOverlayOptions returns null instead of
    * an empty list.
    */
   private BusLineResult busLineResult = null;

   public BusLineOverlay(Context context, BaiduMap map) {
      super(map);
      this.context = context;
   }

   public void setData(BusLineResult busLineResult) {
      this.busLineResult = busLineResult;
   }

   public void addToMap() {
      this.reloadOverlays();
   }

   public void zoomToSpan() {
      this.zoomToFit();
   }

   /**
    * Removes what this overlay drew. The map itself stays.
    */
   public void onDestroy() {
      this.clearOverlays();
   }

   @Override
   public final List<OverlayOptions> createOverlayOptions() {
      if (this.busLineResult == null || this.busLineResult.getStations() == null) {
         return null;
      }
      List<OverlayOptions> options = new ArrayList<>();
      // The icon is inflated once and shared by every station marker; an anchor of 0.5, 0.5
      // centres it on the station.
      BitmapDescriptor icon = BitmapDescriptorFactory.fromView(LayoutInflater.from(this.context).inflate(R.layout.view_bus, null));
      for (BusLineResult.BusStation station : this.busLineResult.getStations()) {
         options.add(new MarkerOptions().position(station.getLocation()).icon(icon).anchor(0.5f, 0.5f).zIndex(10));
      }
      List<LatLng> points = new ArrayList<>();
      for (BusLineResult.BusStep step : this.busLineResult.getSteps()) {
         // The way points of all steps are joined into one list, so the line runs on from the end
         // of one step to the start of the next.
         points.addAll(step.getWayPoints());
      }
      // A polyline needs at least two points; with fewer, only the station markers are drawn.
      if (points.size() >= 2) {
         options.add(new PolylineOptions().points(points).width(10).color(0xFF3072F6));
      }
      return options;
   }

   /**
    * Marker and polyline clicks return false and are left unhandled here.
    */
   @Override
   public boolean onMarkerClick(Marker marker) {
      return false;
   }

   @Override
   public boolean onPolylineClick(Polyline polyline) {
      return false;
   }
}
