/*
 * A platform with a given address and key, with no added behaviour.
 */
package com.zenbefen.android.statistics;

public class StatisticsCloudAccess extends StatisticsModuleAcess {
    public StatisticsCloudAccess(String url, String key) {
        super(url, key);
    }
}
