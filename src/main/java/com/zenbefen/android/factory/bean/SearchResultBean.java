package com.zenbefen.android.factory.bean;

/**
 * A search match: an item of any module, opened by its outlink or by its module, id and source id.
 */
public class SearchResultBean extends ItemBaseBean {
}
