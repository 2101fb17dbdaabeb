// Stand-in for the Baidu map SDK's initializer. The stand-ins need no setup and work in BD09LL
// degrees only, so both calls are accepted and nothing is kept.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    public static void initialize(Context applicationContext) {
    }

    public static void setCoordType(CoordType type) {
    }
}
