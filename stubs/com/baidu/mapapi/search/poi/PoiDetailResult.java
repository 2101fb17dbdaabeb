// Stand-in for the Baidu search SDK's PoiDetailResult; nothing here searches for it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
