// Stand-in for the Baidu search SDK's WalkingStep: a stretch of a walk.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingStep {
    final List<LatLng> wayPoints;

    WalkingStep(List<LatLng> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }
}
