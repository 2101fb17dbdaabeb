// Stand-in for the Baidu search SDK's PoiInfo: one place found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    /**
     * Baidu's PoiInfo also carries uid, city and phone fields.
     */
    public String name;
    public String address;
    public LatLng location;
    PoiDetailInfo poiDetailInfo;

    public PoiDetailInfo getPoiDetailInfo() {
        return poiDetailInfo;
    }

    public void setPoiDetailInfo(PoiDetailInfo poiDetailInfo) {
        this.poiDetailInfo = poiDetailInfo;
    }
}
