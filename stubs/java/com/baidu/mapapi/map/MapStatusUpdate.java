/* Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the camera, applied to its status. */
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    /** Zoom levels run from 3 to 21. */
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    abstract MapStatus apply(MapStatus status);
}
