/*
 * Builds the overlay options for a set of walking routes. The step way points of each route line
 * are joined in order into one polyline, and a line with fewer than two points is left out.
 * setRouteLines replaces the list that createOverlayOptions reads, and clicks are not handled.
 */
package app.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws walking routes, one polyline per route line through the points of its steps.
 */
public class RouteOverlay extends BaseOverlayManager {
   /**
    * Starts empty, so drawing before setRouteLines yields an empty list instead of null.
    */
   private List<WalkingRouteLine> routeLines = new ArrayList<>();

   public RouteOverlay(BaiduMap map) {
      super(map);
   }

   public void setRouteLines(List<WalkingRouteLine> routeLines) {
      this.routeLines = routeLines;
   }

   @Override
   public final List<OverlayOptions> createOverlayOptions() {
      List<OverlayOptions> options = new ArrayList<>();
      for (WalkingRouteLine line : this.routeLines) {
         List<LatLng> points = new ArrayList<>();
         for (WalkingStep step : line.getAllStep()) {
            points.addAll(step.getWayPoints());
         }
         // The check is made per route: a route with fewer than two points draws nothing, and the
         // other routes are still drawn.
         if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xFF2BB24C));
         }
      }
      return options;
   }

   @Override
   public boolean onMarkerClick(Marker marker) {
      return false;
   }

   @Override
   public boolean onPolylineClick(Polyline polyline) {
      return false;
   }
}
