/*
 * Supplies a bus-line search object on demand: each invoke() creates a new BusLineSearch and
 * registers the host view as its result listener, so search results are delivered to that view.
 */
package app.map.bridge;

import com.baidu.mapapi.search.busline.BusLineSearch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BusLineSearchLazy extends Lambda<BusLineSearch> implements Function0<BusLineSearch> {
   @Override
   public final BusLineSearch invoke() {
      BusLineSearch busLineSearch = BusLineSearch.newInstance();
      busLineSearch.setOnGetBusLineSearchResultListener(this.host);
      return busLineSearch;
   }

   BusLineSearchLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }

   final BaiduMapHouseView host;
}
