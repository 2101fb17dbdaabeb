// Stand-in for the Baidu map SDK's WinRound: the map window in pixels.
package com.baidu.mapapi.map;

public final class WinRound {
    public int left, right, top, bottom;
}
