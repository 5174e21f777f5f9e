package com.zenbefen.android.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered statistics platforms; initStatistics starts each one once all are registered.
 */
public class HGLNewsReport {
    private static final List<StatisticsModuleAcess> plats = new ArrayList<StatisticsModuleAcess>();

    public static void setStatisticsPlat(StatisticsModuleAcess plat) {
        // Duplicates are not checked; a platform added twice is started twice. Platforms added
        // after initStatistics are not started.
        plats.add(plat);
    }

    public static void initStatistics(Context context) {
        for (StatisticsModuleAcess plat : plats) {
            plat.init(context);
        }
    }
}
