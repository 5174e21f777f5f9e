package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.SpecialContent;

import java.util.ArrayList;

/**
 * Parses a special's (or a column's) contents.
 */
public class SpecialListJsonUtil {
    /** The contents in the answer's order; throws when the answer is no list of contents. */
    public static ArrayList<SpecialContent> getSpecialContent(String json) {
        // Copied so the result meets the ArrayList return type.
        return new ArrayList<SpecialContent>(JSON.parseArray(json, SpecialContent.class));
    }
}
