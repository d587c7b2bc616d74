package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK (not available): the point found for an address. This stand-in
 * only reverse-geocodes, so it never makes one.
 */
public class GeoCodeResult extends SearchResult {
}
