package app.map.bridge;

import android.content.Context;

import app.map.overlay.MapViewHolder;

import d.f.b.j;

final class OverlayLazy extends j<MapViewHolder> implements d.f.a.a_2<MapViewHolder> {

   @Override
   public final MapViewHolder b() {
      // Built from the host's activity and its BaiduMap, so both must be available when this runs.
      return new MapViewHolder((Context) BaiduMapHouseView.getActivity(this.host), BaiduMapHouseView.getBaiduMap(this.host));
   }

   OverlayLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }

   final BaiduMapHouseView host;
}
