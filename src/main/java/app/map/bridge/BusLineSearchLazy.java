package app.map.bridge;

import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;

import d.f.b.j;

final class BusLineSearchLazy extends j<BusLineSearch> implements d.f.a.a_2<BusLineSearch> {
   @Override
   public final BusLineSearch b() {
      BusLineSearch busLineSearch = BusLineSearch.newInstance();
      // The host is cast to the result listener, so BaiduMapHouseView must implement
      // OnGetBusLineSearchResultListener or this throws ClassCastException.
      busLineSearch.setOnGetBusLineSearchResultListener((OnGetBusLineSearchResultListener) this.host);
      return busLineSearch;
   }

   BusLineSearchLazy(BaiduMapHouseView host) {
      super(0);
      this.host = host;
   }

   final BaiduMapHouseView host;
}
