/*
 * Creates the texture map view on demand from the host's activity and the options captured at
 * construction; every invoke() builds a new view with those same options.
 */
package app.map.bridge;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.TextureMapView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TextureMapLazy extends Lambda<TextureMapView> implements Function0<TextureMapView> {
   @Override
   public final TextureMapView invoke() {
      return new TextureMapView(BaiduMapHouseView.getActivity(this.host), this.options);
   }

   TextureMapLazy(BaiduMapHouseView host, BaiduMapOptions options) {
      super(0);
      this.host = host;
      this.options = options;
   }

   final BaiduMapOptions options;

   final BaiduMapHouseView host;
}
