package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the text being written, shared by the screens that pick and show them.
 */
public class Bimp {
    /** The picked pictures' file paths, in the order they were picked. */
    public static List<String> drr = new ArrayList<String>();
}
