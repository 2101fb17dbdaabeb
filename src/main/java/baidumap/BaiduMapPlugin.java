/*
 * Registers a method channel that only reports the Android release. When attached, it also adds
 * three more plugins to the same Flutter engine: the house map bridge, the Baidu location plugin
 * and the map plugin. Adding it to an engine is therefore enough to bring in those other channels.
 * Detaching clears only this plugin's own handler.
 */
package baidumap;

import android.os.Build;

import app.map.bridge.HouseMapPlugin;
import baidulocation.BaiduLocationPlugin;
import app.map.plugin.BdMapPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaiduMapPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static final Companion Companion = new Companion(null);
    private MethodChannel channel;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");
        // The Dart side must use this channel name for getPlatformVersion calls to arrive here.
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "yxr_baidu_map");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        methodChannel.setMethodCallHandler(this);
        FlutterEngine engine = flutterPluginBinding.getFlutterEngine();
        Intrinsics.checkExpressionValueIsNotNull(engine, "flutterPluginBinding.flutterEngine");
        // Each added plugin gets its own onAttachedToEngine call from the engine, so each one sets
        // up its own channels.
        engine.getPlugins().add(new HouseMapPlugin());
        engine = flutterPluginBinding.getFlutterEngine();
        Intrinsics.checkExpressionValueIsNotNull(engine, "flutterPluginBinding.flutterEngine");
        engine.getPlugins().add(new BaiduLocationPlugin());
        engine = flutterPluginBinding.getFlutterEngine();
        Intrinsics.checkExpressionValueIsNotNull(engine, "flutterPluginBinding.flutterEngine");
        engine.getPlugins().add(new BdMapPlugin());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "binding");
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }
        // Only this channel's handler is cleared here; the plugins added on attach are left to the
        // engine.
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        if (Intrinsics.areEqual(call.method, "getPlatformVersion")) {
            // The reply is a string such as "Android 13" when the release string is "13".
            result.success("Android " + Build.VERSION.RELEASE);
            return;
        }
        // Any method other than getPlatformVersion gets notImplemented.
        result.notImplemented();
    }
}
