/*
 * Supplies the host view's map controller on demand: each invoke() fetches the host's texture map
 * view and returns its map.
 */
package app.map.bridge;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.TextureMapView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MapLazy extends Lambda<BaiduMap> implements Function0<BaiduMap> {
   final BaiduMapHouseView host;

   @Override
   public final BaiduMap invoke() {
      TextureMapView mapView = BaiduMapHouseView.getMapView(this.host);
      return mapView.getMap();
   }

   MapLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }
}
