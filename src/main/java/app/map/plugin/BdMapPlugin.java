/*
 * Flutter plugin with two jobs: it answers calls on the "yxr_bd_map" method channel and registers
 * the POI map view type "YXRMapPoiView". onAttachedToEngine creates the channel, makes this object
 * its handler and stores the engine binding. onAttachedToActivity then reads that binding to
 * register a PoiMapViewFactory built with the current activity, so the engine attach must come
 * first. Engine detach removes the handler from the channel. The activity detach and reattach
 * callbacks do nothing beyond checking their argument.
 */
package app.map.plugin;

import android.app.Activity;
import android.os.Build;

import app.map.platformview.PoiMapViewFactory;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class BdMapPlugin implements io.flutter.embedding.engine.plugins.FlutterPlugin, MethodChannel.MethodCallHandler,
        io.flutter.embedding.engine.plugins.activity.ActivityAware {
   private MethodChannel channel;
   private io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding pluginBinding;
   public static final BdMapPlugin.Companion companion = new BdMapPlugin.Companion(null);

   @Override
   public void onAttachedToEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
      Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
      String channelName = "yxr_bd_map";
      // The channel is bound to the engine's Dart executor, and its name must match the channel
      // name used on the Dart side.
      MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), channelName);
      this.channel = methodChannel;
      MethodChannel currentChannel = this.channel;
      // The field was assigned just above, so this branch is not taken here.
      if (currentChannel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("channel");
      }

      currentChannel.setMethodCallHandler(this);
      this.pluginBinding = flutterPluginBinding;
   }

   @Override
   public void onDetachedFromEngine(io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding binding) {
      Intrinsics.checkParameterIsNotNull(binding, "binding");
      MethodChannel currentChannel = this.channel;
      // Throws if the engine detaches before any attach, since the channel would then be unset.
      if (currentChannel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("channel");
      }
      // Clearing the handler stops further calls on this channel from reaching this plugin.
      currentChannel.setMethodCallHandler(null);
   }

   @Override
   public void onMethodCall(MethodCall call, MethodChannel.Result result) {
      Intrinsics.checkParameterIsNotNull(call, "call");
      Intrinsics.checkParameterIsNotNull(result, "result");
      // Only getPlatformVersion is answered with a value. Every other method gets the
      // argument-less result.notImplemented() reply.
      if (Intrinsics.areEqual(call.method, "getPlatformVersion")) {
         // The reply is the device's OS release string prefixed with "Android ".
         result.success("Android " + Build.VERSION.RELEASE);
      } else {
         result.notImplemented();
      }
   }

   @Override
   public void onAttachedToActivity(ActivityPluginBinding binding) {
      Intrinsics.checkParameterIsNotNull(binding, "binding");
      io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding flutterBinding = this.pluginBinding;
      // Registration needs the engine binding stored by onAttachedToEngine. Without it, no
      // POI view type is registered.
      if (flutterBinding != null) {
         io.flutter.plugin.platform.PlatformViewRegistry registry = flutterBinding.getPlatformViewRegistry();
         Activity activity = binding.getActivity();
         Intrinsics.checkExpressionValueIsNotNull(activity, "binding.activity");
         String viewType = "YXRMapPoiView";
         BinaryMessenger messenger = flutterBinding.getBinaryMessenger();
         Intrinsics.checkExpressionValueIsNotNull(messenger, "it.binaryMessenger");
         // Constructing the factory initialises the map SDK, so every activity attach with a
         // stored binding runs that initialisation again before registering.
         PoiMapViewFactory factory = new PoiMapViewFactory(activity, messenger);
         registry.registerViewFactory(viewType, factory);
      }

   }

   @Override
   public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      // Only checks the argument; the factory registered earlier keeps the activity it was built
      // with.
      Intrinsics.checkParameterIsNotNull(binding, "binding");
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
   }

   @Override
   public void onDetachedFromActivity() {
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
