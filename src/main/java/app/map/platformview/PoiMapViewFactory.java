/*
 * Builds the Flutter POI map views: each create call passes the view id and the creation
 * arguments, cast to a Map, into a BaiduMapPlatformView. That view is tied to the stored activity
 * and messenger. Building the factory also initialises the Baidu map SDK with the application
 * context and sets BD09LL as its coordinate type, so that setup runs before any view is created.
 */
package app.map.platformview;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public final class PoiMapViewFactory extends PlatformViewFactory {
   private final Activity activity;
   private final BinaryMessenger messenger;

   @Override
   public PlatformView create(Context context, int viewId, Object o) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(o, "o");
      // The creation arguments must be a Map; any other type fails this cast.
      Map params = (Map) o;
      return new BaiduMapPlatformView(this.activity, context, this.messenger, params, viewId);
   }

   public PoiMapViewFactory(Activity activity, BinaryMessenger messenger) {
      super(StandardMessageCodec.INSTANCE);
      Intrinsics.checkParameterIsNotNull(activity, "activity");
      Intrinsics.checkParameterIsNotNull(messenger, "messenger");
      this.activity = activity;
      this.messenger = messenger;
      SDKInitializer.initialize(this.activity.getApplicationContext());
      SDKInitializer.setCoordType(CoordType.BD09LL);
   }
}
