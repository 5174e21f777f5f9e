package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotBean;

import java.util.ArrayList;

/**
 * Lays a section of the style-15 spot list out in rows.
 */
public class Spot15Util {

    /**
     * A header row with the title (cssid 0), then the spots two to a row (cssid 2) and an odd last
     * one full width (cssid 3); no spots give an empty list.
     */
    public static ArrayList<SpotBean> getSpotBeans(String title, ArrayList<SpotBean> spots) {
        ArrayList<SpotBean> rows = new ArrayList<>();
        if (spots == null || spots.isEmpty()) {
            return rows;
        }
        SpotBean header = new SpotBean();
        header.setCssid("0");
        header.setTitle(title);
        rows.add(header);
        // Five spots give four rows after the header: pair (0,1), pair (2,3), then spot 4 alone.
        for (int i = 0; i < spots.size(); i += 2) {
            if (i + 1 < spots.size()) {
                // A pair row has no title of its own; its two spots are in spotBeans.
                SpotBean pair = new SpotBean();
                pair.setCssid("2");
                ArrayList<SpotBean> two = new ArrayList<>();
                two.add(spots.get(i));
                two.add(spots.get(i + 1));
                pair.setSpotBeans(two);
                rows.add(pair);
            } else {
                // The caller's own last spot gets cssid 3; it is not copied.
                spots.get(i).setCssid("3");
                rows.add(spots.get(i));
            }
        }
        return rows;
    }
}
