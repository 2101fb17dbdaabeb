package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

import d.a.y;
import d.n;

import java.util.Collection;

public final class MapClickListener implements BaiduMap.OnMapClickListener {
   @Override
   public void onMapClick(LatLng latLng) {
      Integer type = BaiduMapHouseView.getSelectedLevel(this.host);
      // A tap sends a type 3 event only when the selected level is 1 and at least one id is
      // selected. Without an event sink, the event is dropped.
      if (type != null && type == 1 && !((Collection) BaiduMapHouseView.getSelectedIds(this.host)).isEmpty()) {
         c.a.a.a.f_2.EventSink eventSink = BaiduMapHouseView.getEventSink(this.host);
         if (eventSink != null) {
            eventSink.a(y.a(n.a("type", 3)));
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
