// Stand-in for the Baidu search SDK's TransitRouteResult; nothing here searches for it.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
