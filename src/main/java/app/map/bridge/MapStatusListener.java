/*
 * Turns the end of each map move or zoom into a query description for Flutter. Only
 * onMapStatusChangeFinish acts. It builds an eight-entry map from the new center, zoom, visible
 * radius and the host's subway mode and line. It stores that map on the host as the current
 * conditions, then sends the stored map through the event sink if one is attached. The start and
 * in-progress callbacks only check their argument.
 */
package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
   @Override
   public void onMapStatusChange(MapStatus mapStatus) {
      Intrinsics.checkParameterIsNotNull(mapStatus, "mapStatus");
   }

   @Override
   public void onMapStatusChangeFinish(MapStatus mapStatus) {
      Intrinsics.checkParameterIsNotNull(mapStatus, "mapStatus");
      LatLng center = mapStatus.target;
      // Radius of the visible area: distance from the center to the north-east corner
      double radius = DistanceUtil.getDistance(center, mapStatus.bound.northeast);
      // All eight slots are filled below before mapOf reads the array, and their order sets the
      // key order of the map.
      Pair[] conditions = new Pair[8];
      // Type 2 marks a status event, distinct from the type 3 that MapClickListener sends for
      // taps.
      conditions[0] = TuplesKt.to("type", 2);
      conditions[1] = TuplesKt.to("isDraw", false);
      conditions[2] = TuplesKt.to("isSubway", BaiduMapHouseView.isSubwayMode(this.host));
      conditions[3] = TuplesKt.to("zoomLevel", mapStatus.zoom);
      conditions[4] = TuplesKt.to("radius", radius);
      conditions[5] = TuplesKt.to("latitude", center.latitude);
      conditions[6] = TuplesKt.to("longitude", center.longitude);
      Integer lineId = BaiduMapHouseView.getSubwayLineId(this.host);
      conditions[7] = TuplesKt.to("lineId", lineId != null ? lineId.intValue() : 0);
      BaiduMapHouseView.setConditions(this.host, MapsKt.mapOf(conditions));
      io.flutter.plugin.common.EventChannel.EventSink eventSink = BaiduMapHouseView.getEventSink(this.host);
      if (eventSink != null) {
         eventSink.success(BaiduMapHouseView.getConditions(this.host));
      }

   }

   @Override
   public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
      Intrinsics.checkParameterIsNotNull(mapStatus, "mapStatus");
   }

   @Override
   public void onMapStatusChangeStart(MapStatus mapStatus) {
      Intrinsics.checkParameterIsNotNull(mapStatus, "mapStatus");
   }

   MapStatusListener(BaiduMapHouseView host) {
      this.host = host;
   }

   final BaiduMapHouseView host;
}
