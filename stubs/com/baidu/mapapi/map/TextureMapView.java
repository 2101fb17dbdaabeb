// Stand-in for the Baidu map SDK's TextureMapView, a renderer that is not rebuilt here: a plain view
// with the map surface and the logo as its two children, holding a recording BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private int destroyCount;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        addView(new View(context));
        addView(new View(context));
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The real view releases its map for good, but here only the overlays are cleared and the map
     * keeps working.
     */
    public void onDestroy() {
        destroyCount++;
        map.clear();
    }

    /** Host side: how often the map was destroyed. */
    public int getDestroyCount() {
        return destroyCount;
    }
}
