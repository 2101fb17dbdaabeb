package app.map.platformview;

import android.app.Activity;
import android.content.Context;

import c.a.a.a.d_2;
import c.a.a.a.k;
import c.a.a.a.q;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import d.f.b.i;

import io.flutter.plugin.platform.g_2;
import io.flutter.plugin.platform.h_2;

import java.util.Map;

public final class PoiMapViewFactory extends h_2 {
   private final Activity activity;
   private final d_2 messenger;

   @Override
   public g_2 a(Context context, int viewId, Object o) {
      i.b(context, "context");
      i.b(o, "o");
      // Creation params must be a Map, or the cast throws ClassCastException.
      Map params = (Map) o;
      return (g_2) (new BaiduMapPlatformView(this.activity, context, this.messenger, params, viewId));
   }

   public PoiMapViewFactory(Activity activity, d_2 messenger) {
      super((k) q.a);
      i.b(activity, "activity");
      i.b(messenger, "messenger");
      this.activity = activity;
      this.messenger = messenger;
      // The SDK is set up when the factory is built, before any view exists. Every view it creates
      // works in BD09LL coordinates.
      SDKInitializer.initialize(this.activity.getApplicationContext());
      SDKInitializer.setCoordType(CoordType.BD09LL);
   }
}
