// Stand-in for the Baidu map SDK's PoiIndoorResult (the stand-in search gives no indoor results).
package com.baidu.mapapi.search.poi;

public class PoiIndoorResult {
}
