package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK (not available): the outcome of a search.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
