/*
 * A platform built with empty address and key strings.
 */
package com.zenbefen.android.statistics;

public class StatisticsJiceAccess extends StatisticsModuleAcess {
    public StatisticsJiceAccess() {
        super("", "");
    }
}
