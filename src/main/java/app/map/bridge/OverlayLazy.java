/*
 * Creates a bus-line overlay on demand, bound to the host's activity and map controller; each
 * invoke() builds a fresh BusLineOverlay.
 */
package app.map.bridge;

import app.map.overlay.BusLineOverlay;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OverlayLazy extends Lambda<BusLineOverlay> implements Function0<BusLineOverlay> {

   @Override
   public final BusLineOverlay invoke() {
      return new BusLineOverlay(BaiduMapHouseView.getActivity(this.host), BaiduMapHouseView.getBaiduMap(this.host));
   }

   OverlayLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }

   final BaiduMapHouseView host;
}
