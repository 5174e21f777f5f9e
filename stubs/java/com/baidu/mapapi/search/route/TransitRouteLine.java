/*
 * Stand-in for the Baidu search SDK's TransitRouteLine: one transit plan, its steps (walk, ride),
 * distance in metres and duration in seconds. Parcelled whole through Java serialization.
 */
package com.baidu.mapapi.search.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TransitRouteLine implements Parcelable, Serializable {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final ArrayList<TransitStep> steps;

    TransitRouteLine(RouteNode starting, RouteNode terminal, ArrayList<TransitStep> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<TransitStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        int sum = 0;
        for (TransitStep step : steps) sum += step.distance;
        return sum;
    }

    public int getDuration() {
        int sum = 0;
        for (TransitStep step : steps) sum += step.duration;
        return sum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<TransitRouteLine> CREATOR = new Creator<TransitRouteLine>() {
        @Override
        public TransitRouteLine createFromParcel(Parcel in) {
            return (TransitRouteLine) in.readSerializable();
        }

        @Override
        public TransitRouteLine[] newArray(int size) {
            return new TransitRouteLine[size];
        }
    };

    public static class TransitStep implements Serializable {

        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        private final TransitRouteStepType type;
        private final RouteNode entrance;
        private final RouteNode exit;
        private final VehicleInfo vehicleInfo;
        private final ArrayList<LatLng> wayPoints;
        final int distance;
        final int duration;
        private final String instructions;

        TransitStep(TransitRouteStepType type, RouteNode entrance, RouteNode exit, VehicleInfo vehicleInfo,
                    ArrayList<LatLng> wayPoints, int distance, int duration, String instructions) {
            this.type = type;
            this.entrance = entrance;
            this.exit = exit;
            this.vehicleInfo = vehicleInfo;
            this.wayPoints = wayPoints;
            this.distance = distance;
            this.duration = duration;
            this.instructions = instructions;
        }

        public TransitRouteStepType getStepType() {
            return type;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        /** The line ridden; null for a walk. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }

        public int getDistance() {
            return distance;
        }

        public int getDuration() {
            return duration;
        }

        public String getInstructions() {
            return instructions;
        }
    }
}
