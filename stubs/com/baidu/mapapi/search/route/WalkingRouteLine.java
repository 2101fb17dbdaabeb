// Stand-in for the Baidu search SDK's WalkingRouteLine: one way to walk, step by step.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteLine {
    final List<WalkingStep> allStep;

    WalkingRouteLine(List<WalkingStep> allStep) {
        this.allStep = allStep;
    }

    public List<WalkingStep> getAllStep() {
        return allStep;
    }
}
