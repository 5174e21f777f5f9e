/* Stand-in for the Baidu search SDK's WalkingRouteResult: the answer of a walking route search, which the app never asks for. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
