// Stand-in for the Baidu search SDK's WalkingRouteLine: one way to walk, step by step.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteLine {
    final List<WalkingStep> allStep;
    final int distance;

    WalkingRouteLine(List<WalkingStep> allStep, int distance) {
        this.allStep = allStep;
        this.distance = distance;
    }

    public List<WalkingStep> getAllStep() {
        return allStep;
    }

    public int getDistance() {
        return distance;
    }
}
