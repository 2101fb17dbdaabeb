/*
 * Answers a pending method-channel call with the POI items the view holds when run() executes, not
 * when the runnable was constructed.
 */
package app.map.platformview;

import io.flutter.plugin.common.MethodChannel;

final class ResultRunnable implements Runnable {
   @Override
   public final void run() {
      this.result.success(BaiduMapPlatformView.getPoiItems(this.view));
   }

   ResultRunnable(BaiduMapPlatformView view, MethodChannel.Result result) {
      this.view = view;
      this.result = result;
   }

   final BaiduMapPlatformView view;

   final MethodChannel.Result result;
}
