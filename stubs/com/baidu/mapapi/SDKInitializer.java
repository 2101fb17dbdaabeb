// Stand-in for the Baidu map SDK's initializer: keeps the context and the coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    static Context context;
    static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context applicationContext) {
        context = applicationContext;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
