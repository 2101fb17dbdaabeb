package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import d.f.b.j;

final class MapLazy extends j<BaiduMap> implements d.f.a.a_2<BaiduMap> {
   final BaiduMapHouseView host;

   @Override
   public final BaiduMap b() {
      TextureMapView mapView = BaiduMapHouseView.getMapView(this.host);
      return mapView.getMap();
   }

   MapLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }
}
