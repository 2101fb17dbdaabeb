/*
 * Final step of a location request: when a fix arrives, it stops the plugin's client and answers
 * the waiting Flutter call with the reply map. It reaches the plugin, the call and the result
 * through the PermissionResultCallback that created it.
 */
package baidulocation;

import com.baidu.location.BDLocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocationResultCallback extends Lambda implements Function1 {
    final PermissionResultCallback outer;

    public final void sendLocation(BDLocation location) {
        Intrinsics.checkParameterIsNotNull(location, "it");
        // Stopping first makes isStarted false, so the next request builds a new client instead of
        // joining this finished one.
        BaiduLocationPlugin.stopLocation(this.outer.plugin);
        this.outer.result.success(BaiduLocationPlugin.resultOf(this.outer.plugin, this.outer.call, location));
    }

    @Override
    public /* bridge */ /* synthetic */ Object invoke(Object obj) {
        sendLocation((BDLocation)obj);
        return Unit.INSTANCE;
    }

    LocationResultCallback(PermissionResultCallback permissionResultCallback) {
        super(1);
        this.outer = permissionResultCallback;
    }
}
