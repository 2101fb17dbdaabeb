/*
 * Reports map taps to Flutter. A tap sends the event map {type: 3} through the host view's event
 * sink, but only when the host's selected level is 1 and its selected-id collection is non-empty.
 */
package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MapClickListener implements BaiduMap.OnMapClickListener {
   @Override
   public void onMapClick(LatLng latLng) {
      Integer level = BaiduMapHouseView.getSelectedLevel(this.host);
      // The null check on level comes first, so a null Integer is never unboxed by the == 1
      // comparison.
      if (level != null && level == 1 && !BaiduMapHouseView.getSelectedIds(this.host).isEmpty()) {
         io.flutter.plugin.common.EventChannel.EventSink eventSink = BaiduMapHouseView.getEventSink(this.host);
         if (eventSink != null) {
            eventSink.success(MapsKt.mapOf(TuplesKt.to("type", 3)));
         }
      }
   }

   @Override
   public void onMapPoiClick(MapPoi mapPoi) {
   }

   MapClickListener(BaiduMapHouseView host) {
      this.host = host;
   }

   final BaiduMapHouseView host;
}
