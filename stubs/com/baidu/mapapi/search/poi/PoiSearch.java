// Stand-in for the Baidu POI search server: a nearby search over the places in pois.json (or the file
// that the system property baidu.pois names). Places whose name or address holds the keyword, within
// the radius when it limits, nearest first, one page; the result arrives later on the main looper.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubData;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null || option.keyword.isEmpty()) {
            return false;
        }
        // The file is read and filtered on the calling thread at each search; only the answer is
        // deferred, while Baidu's search runs off the caller.
        JSONArray places = StubData.load("baidu.pois", "/com/baidu/mapapi/search/poi/pois.json");
        List<PoiInfo> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            PoiInfo info = new PoiInfo();
            info.name = place.optString("name");
            info.address = place.optString("address");
            info.location = new LatLng(place.optDouble("latitude"), place.optDouble("longitude"));
            int distance = (int) Math.round(DistanceUtil.getDistance(option.location, info.location));
            boolean inRange = !option.radiusLimit || option.radius < 0 || distance <= option.radius;
            if (inRange && (info.name.contains(option.keyword) || info.address.contains(option.keyword))) {
                if (option.scope == 2) {
                    info.setPoiDetailInfo(new PoiDetailInfo(distance, 1, info.address));
                }
                found.add(info);
            }
        }
        found.sort(Comparator.comparingDouble(info -> DistanceUtil.getDistance(option.location, info.location)));
        PoiResult result = new PoiResult();
        int from = option.pageNum * option.pageCapacity;
        if (found.isEmpty() || from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        }
        StubData.later(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
