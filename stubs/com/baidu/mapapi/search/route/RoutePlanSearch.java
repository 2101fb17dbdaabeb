// Stand-in for the Baidu route planning server: a walking route is the straight segment from start
// to end, one line of one step; the result arrives later on the main looper.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.StubData;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) {
            return false;
        }
        WalkingRouteResult result = new WalkingRouteResult();
        // The route holds only its two ends, with no distance, duration or instructions, which
        // Baidu's lines and steps carry.
        WalkingStep step = new WalkingStep(Arrays.asList(option.from.location, option.to.location));
        result.routeLines.add(new WalkingRouteLine(Collections.singletonList(step)));
        StubData.later(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
