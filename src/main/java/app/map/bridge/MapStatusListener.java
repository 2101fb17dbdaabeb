package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import d.a.y;
import d.f.b.i;
import d.j_2;
import d.n;

public final class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
   @Override
   public void onMapStatusChange(MapStatus mapStatus) {
      i.b(mapStatus, "mapStatus");
   }

   @Override
   public void onMapStatusChangeFinish(MapStatus mapStatus) {
      i.b(mapStatus, "mapStatus");
      LatLng center = mapStatus.target;
      // Radius of the visible area: distance from the center to the north-east corner
      double radius = DistanceUtil.getDistance(center, mapStatus.bound.northeast);
      BaiduMapHouseView target = this.host;
      j_2[] conditions = new j_2[8];
      conditions[0] = n.a("type", 2);
      conditions[1] = n.a("isDraw", false);
      conditions[2] = n.a("isSubway", BaiduMapHouseView.isSubwayMode(this.host));
      conditions[3] = n.a("zoomLevel", mapStatus.zoom);
      conditions[4] = n.a("radius", radius);
      conditions[5] = n.a("latitude", center.latitude);
      conditions[6] = n.a("longitude", center.longitude);
      Integer lineId = BaiduMapHouseView.getSubwayLineId(this.host);
      // With no subway line selected, lineId is sent as 0.
      conditions[7] = n.a("lineId", lineId != null ? lineId.intValue() : 0);
      // Stored on the host before sending, so the event carries the same eight-entry map that
      // getConditions returns afterwards.
      BaiduMapHouseView.setConditions(target, y.b(conditions));
      c.a.a.a.f_2.EventSink eventSink = BaiduMapHouseView.getEventSink(this.host);
      if (eventSink != null) {
         eventSink.a(BaiduMapHouseView.getConditions(this.host));
      }

   }

   @Override
   public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
      i.b(mapStatus, "mapStatus");
   }

   @Override
   public void onMapStatusChangeStart(MapStatus mapStatus) {
      i.b(mapStatus, "mapStatus");
   }

   MapStatusListener(BaiduMapHouseView host) {
      this.host = host;
   }

   final BaiduMapHouseView host;
}
