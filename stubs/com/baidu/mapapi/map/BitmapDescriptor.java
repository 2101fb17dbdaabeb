// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon's bitmap, with the view it was drawn
// from kept for the host to read.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final View source;

    BitmapDescriptor(Bitmap bitmap, View source) {
        this.bitmap = bitmap;
        this.source = source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Host side: the view the icon was drawn from. */
    public View getSourceView() {
        return source;
    }
}
