// Stand-in for the Baidu search SDK's PoiDetailInfo: the details of a place, with its distance in
// metres from the search's centre.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
    private final int distance;
    private final int detail;
    private final String address;

    public PoiDetailInfo(int distance, int detail, String address) {
        this.distance = distance;
        this.detail = detail;
        this.address = address;
    }

    public int getDistance() {
        return distance;
    }

    public int getDetail() {
        return detail;
    }

    public String getAddress() {
        return address;
    }
}
