package app.map.platformview;

import c.a.a.a.n;

final class ResultRunnable implements Runnable {
   @Override
   public final void run() {
      // Reads the POI items when run, not when the runnable was created.
      this.result.a(BaiduMapPlatformView.getPoiItems(this.view));
   }

   ResultRunnable(BaiduMapPlatformView view, n.Result result) {
      this.view = view;
      this.result = result;
   }

   final BaiduMapPlatformView view;

   final n.Result result;
}
