/* Stand-in for the Baidu search SDK's BikingRouteResult: the answer of a cycling route search, which the app never asks for. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
