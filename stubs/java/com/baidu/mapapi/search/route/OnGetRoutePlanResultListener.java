/* Stand-in for the Baidu search SDK's route search listener. */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {

    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    /** Cycling plans; listeners written before cycling search may leave it out. */
    default void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
