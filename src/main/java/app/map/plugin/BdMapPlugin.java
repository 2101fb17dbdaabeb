package app.map.plugin;

import android.app.Activity;
import android.os.Build;

import app.map.platformview.PoiMapViewFactory;

import c.a.a.a.d_2;
import c.a.a.a.l;
import c.a.a.a.n;

import d.f.b.g_2;
import d.f.b.i;

import io.flutter.embedding.engine.c.a.c_2;
import io.flutter.plugin.platform.h_2;

public final class BdMapPlugin implements io.flutter.embedding.engine.c.a_2, n.MethodCallHandler,
        io.flutter.embedding.engine.c.a.a_2 {
   private n channel;
   private io.flutter.embedding.engine.c.a_2.FlutterPluginBinding pluginBinding;
   public static final BdMapPlugin.Companion companion = new BdMapPlugin.Companion(null);

   @Override
   public void a(io.flutter.embedding.engine.c.a_2.FlutterPluginBinding flutterPluginBinding) {
      i.b(flutterPluginBinding, "flutterPluginBinding");
      // Dart code must open its method channel under this exact name.
      String channelName = "yxr_bd_map";
      n methodChannel = new n((d_2) flutterPluginBinding.d().d(), channelName);
      this.channel = methodChannel;
      n currentChannel = this.channel;
      if (currentChannel == null) {
         i.b("channel");
      }

      n.MethodCallHandler handler = (n.MethodCallHandler) this;
      currentChannel.a(handler);
      this.pluginBinding = flutterPluginBinding;
   }

   @Override
   public void b(io.flutter.embedding.engine.c.a_2.FlutterPluginBinding binding) {
      i.b(binding, "binding");
      n currentChannel = this.channel;
      if (currentChannel == null) {
         i.b("channel");
      }
      // Detaching only removes the call handler; pluginBinding keeps its reference.
      currentChannel.a(null);
   }

   @Override
   public void a(l call, n.Result result) {
      i.b(call, "call");
      i.b(result, "result");
      // Only getPlatformVersion is answered with a value. Every other method gets the
      // argument-less result.a() reply.
      if (i.a((Object) call.a, (Object) "getPlatformVersion")) {
         // The reply is the device's OS release string prefixed with "Android ".
         result.a("Android " + Build.VERSION.RELEASE);
      } else {
         result.a();
      }
   }

   @Override
   public void a(c_2 binding) {
      i.b(binding, "binding");
      io.flutter.embedding.engine.c.a_2.FlutterPluginBinding flutterBinding = this.pluginBinding;
      // Registration needs the engine binding stored by a(FlutterPluginBinding). Without it, no
      // POI view type is registered.
      if (flutterBinding != null) {
         io.flutter.plugin.platform.i registry = flutterBinding.e();
         Activity activity = binding.e();
         i.a(activity, "binding.activity");
         // Dart code must create platform views with this exact type string.
         String viewType = "YXRMapPoiView";
         d_2 messenger = flutterBinding.b();
         i.a(messenger, "it.binaryMessenger");
         PoiMapViewFactory factory = new PoiMapViewFactory(activity, messenger);
         registry.a(viewType, (h_2) factory);
      }

   }

   @Override
   public void b(c_2 binding) {
      i.b(binding, "binding");
   }

   @Override
   public void a() {
   }

   @Override
   public void b() {
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(g_2 constructorMarker) {
         this();
      }
   }
}
