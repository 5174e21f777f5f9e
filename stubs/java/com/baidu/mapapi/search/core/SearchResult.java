/* Stand-in for the Baidu search SDK's SearchResult: the error status of a search answer. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    /**
     * This stub has only three codes; the SDK's enum also includes network errors.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
    }
}
