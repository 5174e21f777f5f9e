/* Stand-in for the Baidu search SDK's BusLineResult: one direction of a line, its stations and path. */
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Carries only uid, name, stations and path; the SDK's result also gives running times, fare and
 * direction.
 */
public class BusLineResult extends SearchResult {

    private final String uid;
    private final String busLineName;
    private final List<BusStation> stations;
    private final List<BusStep> steps;

    BusLineResult(String uid, String busLineName, List<BusStation> stations, List<BusStep> steps) {
        this.uid = uid;
        this.busLineName = busLineName;
        this.stations = stations;
        this.steps = steps;
        if (stations == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public String getUid() {
        return uid;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public static class BusStation {
        private String title;
        private LatLng location;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public LatLng getLocation() {
            return location;
        }

        void setLocation(LatLng location) {
            this.location = location;
        }
    }

    /** A stretch of the line's path. */
    public static class BusStep {
        private final List<LatLng> wayPoints;

        BusStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
