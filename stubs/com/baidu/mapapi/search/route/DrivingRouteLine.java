// Plain stand-in for the Baidu map route search, which these machines lack: one driving route, its steps as text.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine {
    private final List<String> allStep;

    public DrivingRouteLine(List<String> allStep) {
        this.allStep = allStep;
    }

    public List<String> getAllStep() {
        return allStep;
    }
}
