// Plain stand-in for the Baidu map route search, which these machines lack: receives the answer of a search.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(DrivingRouteResult result);
}
