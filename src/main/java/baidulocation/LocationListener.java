/*
 * Adapts the SDK's location listener to a one-argument function, forwarding every location it
 * receives to that function.
 */
package baidulocation;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LocationListener extends BDAbstractLocationListener {
    final Function1 callback;

    @Override
    public void onReceiveLocation(BDLocation location) {
        Intrinsics.checkParameterIsNotNull(location, "location");
        // The callback's return value is ignored; the listener only passes the location on.
        this.callback.invoke(location);
    }

    LocationListener(Function1 callback) {
        super();
        this.callback = callback;
    }
}
