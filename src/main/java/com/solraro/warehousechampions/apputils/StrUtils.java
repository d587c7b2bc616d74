/*
 * Reports whether a value holds content. Null is empty, strings count only after trimming,
 * collections and maps are judged by size, and any other non-null object is non-empty.
 */
package com.solraro.warehousechampions.apputils;

import java.util.Collection;
import java.util.Map;

/**
 *判断对象非空
 */
public class StrUtils {

    public static boolean isNotEmpty(Object pObj) {
        if (pObj == null) {
            return false;
        }
        if (pObj instanceof String) {
            return ((String) pObj).trim().length() != 0;
        }
        if (pObj instanceof Collection<?>) {
            return ((Collection<?>) pObj).size() != 0;
        }
        if (pObj instanceof Map<?, ?>) {
            return ((Map<?, ?>) pObj).size() != 0;
        }
        return true;
    }
}
