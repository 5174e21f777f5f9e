/*
 * A platform with a given address and key, with no added behaviour.
 */
package com.zenbefen.android.statistics;

public class StatisticsTrafficAccess extends StatisticsModuleAcess {
    public StatisticsTrafficAccess(String url, String key) {
        super(url, key);
    }
}
