package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not available): something drawn over the map.
 */
public abstract class OverlayOptions {
}
