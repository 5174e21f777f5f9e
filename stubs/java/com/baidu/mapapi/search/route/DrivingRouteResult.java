/* Stand-in for the Baidu search SDK's DrivingRouteResult: the answer of a driving route search, which the app never asks for. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
