package app.map.bridge;

import android.content.Context;

import app.map.overlay.MapViewHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OverlayLazy extends Lambda<MapViewHolder> implements Function0<MapViewHolder> {

   @Override
   public final MapViewHolder invoke() {
      // Built from the host's activity and its BaiduMap, so both must be available when this runs.
      return new MapViewHolder((Context) BaiduMapHouseView.getActivity(this.host), BaiduMapHouseView.getBaiduMap(this.host));
   }

   OverlayLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }

   final BaiduMapHouseView host;
}
