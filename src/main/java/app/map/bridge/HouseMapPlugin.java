/*
 * Flutter plugin that registers a native map platform view under the type name "YXRMapHouseView".
 * onAttachedToActivity reads the engine binding stored by onAttachedToEngine. From it, it takes
 * the view registry and messenger for a MapViewFactory built with the current activity, so the
 * engine attach must come first or no factory is registered. Detaching from the engine drops the
 * binding. The activity detach and reattach callbacks do nothing beyond checking their argument.
 */
package app.map.bridge;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

public final class HouseMapPlugin implements io.flutter.embedding.engine.plugins.FlutterPlugin, io.flutter.embedding.engine.plugins.activity.ActivityAware {
   /**
    * Set on engine attach and cleared on engine detach; it is null before the first attach and
    * after a detach.
    */
   private FlutterPluginBinding pluginBinding;
   public static final HouseMapPlugin.Companion companion = new HouseMapPlugin.Companion(null);

   @Override
   public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
      Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
      this.pluginBinding = flutterPluginBinding;
   }

   @Override
   public void onDetachedFromActivityForConfigChanges() {
      // Delegates to onDetachedFromActivity(), which is empty.
      onDetachedFromActivity();
   }

   @Override
   public void onDetachedFromEngine(FlutterPluginBinding binding) {
      Intrinsics.checkParameterIsNotNull(binding, "binding");
      this.pluginBinding = null;
   }

   @Override
   public void onDetachedFromActivity() {
   }

   @Override
   public void onAttachedToActivity(ActivityPluginBinding binding) {
      Intrinsics.checkParameterIsNotNull(binding, "binding");
      FlutterPluginBinding currentBinding = this.pluginBinding;
      if (currentBinding != null) {
         io.flutter.plugin.platform.PlatformViewRegistry registry = currentBinding.getPlatformViewRegistry();
         if (registry != null) {
            Activity activity = binding.getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "binding.activity");
            BinaryMessenger messenger = currentBinding.getBinaryMessenger();
            MapViewFactory factory = new MapViewFactory(activity, messenger);
            // This runs on every activity attach that finds a stored binding, so each such attach
            // registers a new factory under the same name.
            registry.registerViewFactory("YXRMapHouseView", factory);
         }
      }
   }

   @Override
   public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
      // Only checks the argument; the factory registered earlier is not rebuilt for the new
      // activity.
      Intrinsics.checkParameterIsNotNull(binding, "binding");
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
