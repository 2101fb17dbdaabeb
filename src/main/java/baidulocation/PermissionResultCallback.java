/*
 * Holds one Flutter call's plugin, call and result while the permission request is pending. When
 * the permission answer arrives, it starts the location request with a LocationResultCallback that
 * replies to that same result.
 */
package baidulocation;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PermissionResultCallback extends Lambda implements Function1 {
    final BaiduLocationPlugin plugin;
    final MethodCall call;
    final MethodChannel.Result result;

    public final void onPermissionResult(boolean granted) {
        // The new callback keeps a reference to this object, so it can reach the result and the
        // call's arguments when the fix arrives.
        BaiduLocationPlugin.requestLocation(this.plugin, this.call, new LocationResultCallback(this));
    }

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object obj) {
        // The permission helper's answer comes in as a Boolean object and is unboxed here.
        onPermissionResult(((Boolean)obj).booleanValue());
        return Unit.INSTANCE;
    }

    PermissionResultCallback(BaiduLocationPlugin baiduLocationPlugin, MethodCall call, MethodChannel.Result result) {
        super(1);
        this.plugin = baiduLocationPlugin;
        this.call = call;
        this.result = result;
    }
}
