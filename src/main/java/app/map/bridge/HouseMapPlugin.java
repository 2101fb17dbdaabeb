package app.map.bridge;

import android.app.Activity;

import c.a.a.a.d_2;

import d.f.b.i;

import io.flutter.embedding.engine.c.a.c_2;
import io.flutter.embedding.engine.c.a_2.FlutterPluginBinding;

public final class HouseMapPlugin implements io.flutter.embedding.engine.c.a_2, io.flutter.embedding.engine.c.a.a_2 {
   private FlutterPluginBinding pluginBinding;
   public static final HouseMapPlugin.Companion companion = new HouseMapPlugin.Companion(null);

   @Override
   public void a(FlutterPluginBinding flutterPluginBinding) {
      i.b(flutterPluginBinding, "flutterPluginBinding");
      // Kept so the view factory can be registered once an activity attaches.
      this.pluginBinding = flutterPluginBinding;
   }

   @Override
   public void a() {
      // Delegates to the no-argument b(), which is empty.
      b();
   }

   @Override
   public void b(FlutterPluginBinding binding) {
      i.b(binding, "binding");
      // After detaching from the engine, a later activity attach registers nothing.
      this.pluginBinding = (FlutterPluginBinding) null;
   }

   @Override
   public void b() {
   }

   @Override
   public void a(c_2 binding) {
      i.b(binding, "binding");
      FlutterPluginBinding currentBinding = this.pluginBinding;
      // Without an engine binding or a registry, the view type is skipped silently.
      if (currentBinding != null) {
         io.flutter.plugin.platform.i registry = currentBinding.e();
         if (registry != null) {
            Activity activity = binding.e();
            i.a(activity, "binding.activity");
            FlutterPluginBinding attachedBinding = this.pluginBinding;
            if (attachedBinding == null) {
               i.a();
               throw null;
            }

            d_2 messenger = attachedBinding.b();
            MapViewFactory factory = new MapViewFactory(activity, messenger);
            // Dart code must request platform views with this exact type string.
            registry.a("YXRMapHouseView", (io.flutter.plugin.platform.h_2) factory);
         }
      }
   }

   @Override
   public void b(c_2 binding) {
      i.b(binding, "binding");
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(d.f.b.g_2 constructorMarker) {
         this();
      }
   }
}
