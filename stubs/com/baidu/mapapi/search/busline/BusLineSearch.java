// Stand-in for the Baidu bus line search server: the line of that city and uid from buslines.json (or
// the file that the system property baidu.buslines names), else RESULT_NOT_FOUND; the result arrives
// later on the main looper.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StubData;

import org.json.JSONArray;
import org.json.JSONObject;

public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (option == null || option.city == null || option.uid == null) {
            return false;
        }
        // The file is read and matched on the calling thread at each search; only the answer is
        // deferred, while Baidu's search runs off the caller.
        JSONArray lines = StubData.load("baidu.buslines", "/com/baidu/mapapi/search/busline/buslines.json");
        BusLineResult result = new BusLineResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            if (!option.city.equals(line.optString("city")) || !option.uid.equals(line.optString("uid"))) {
                continue;
            }
            result.error = SearchResult.ERRORNO.NO_ERROR;
            JSONArray stations = line.optJSONArray("stations");
            for (int s = 0; s < stations.length(); s++) {
                JSONObject station = stations.optJSONObject(s);
                result.stations.add(new BusLineResult.BusStation(
                        new LatLng(station.optDouble("latitude"), station.optDouble("longitude"))));
            }
            JSONArray points = line.optJSONArray("path");
            BusLineResult.BusStep step = new BusLineResult.BusStep();
            for (int p = 0; p < points.length(); p++) {
                JSONArray point = points.optJSONArray(p);
                step.wayPoints.add(new LatLng(point.optDouble(0), point.optDouble(1)));
            }
            result.steps.add(step);
        }
        StubData.later(() -> {
            if (listener != null) {
                listener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
