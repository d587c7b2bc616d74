/*
 * Holds the key that EncodeHelper passes to every DESUtils encode and decode call.
 */
package com.solraro.warehousechampions.engine.encode;

public class EncodeConstDefine
{
	public static String DEFAULT_SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

}
