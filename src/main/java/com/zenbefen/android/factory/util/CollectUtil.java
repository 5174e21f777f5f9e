/*
 * Builds SQL where-clauses for the bus favourites and runs them through FinalDb. Every query ANDs
 * the shared collected/type filter with either the line key or the station key. save tags the bean
 * so that later lookups and deletes match it, and refuses a bean with no name or one already
 * saved.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BusSearchDataBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The bus favourites in the local store: BusSearchDataBean rows of type 2 with collected set, a line
 * (by linename and lineDirect) or a station (by stationName and stationId).
 */
public class CollectUtil {
    /**
     * The filter that every favourite query starts with; rows written by save match it.
     */
    private static final String COLLECTED = "collected = 1 AND type = 2";

    /**
     * Wraps the value in single quotes and doubles any quote inside it, e.g. O'Hare becomes
     * 'O''Hare'.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * A line is keyed by name and direction, so each direction is a separate favourite.
     */
    private static String lineWhere(String linename, String direct) {
        return COLLECTED + " AND linename = " + quote(linename) + " AND lineDirect = " + quote(direct);
    }

    private static String stationWhere(String stationName, String stationId) {
        return COLLECTED + " AND stationName = " + quote(stationName) + " AND stationId = " + quote(stationId);
    }

    /**
     * Any matching row counts as saved.
     */
    private static boolean isSaved(FinalDb fdb, String where) {
        return !fdb.findAllByWhere(BusSearchDataBean.class, where).isEmpty();
    }

    /**
     * Saves the bean as a favourite; false when it has no name or is saved already.
     */
    private static boolean save(FinalDb fdb, BusSearchDataBean bean, String name, String where) {
        // A null name, or a match already in the store, means nothing is written.
        if (name == null || isSaved(fdb, where)) {
            return false;
        }
        // Type and collected are set on the caller's bean before saving, so the new row matches
        // the COLLECTED filter.
        bean.setType(2);
        bean.setCollected(true);
        fdb.save(bean);
        return true;
    }

    public static boolean isLineSave(FinalDb fdb, String linename, String direct) {
        return isSaved(fdb, lineWhere(linename, direct));
    }

    public static boolean saveLine(FinalDb fdb, BusSearchDataBean bean) {
        return save(fdb, bean, bean.getLinename(), lineWhere(bean.getLinename(), bean.getLineDirect()));
    }

    public static void delLine(FinalDb fdb, BusSearchDataBean bean) {
        // Removes every favourite row with this name and direction; rows that are not favourites
        // are left alone.
        fdb.deleteByWhere(BusSearchDataBean.class, lineWhere(bean.getLinename(), bean.getLineDirect()));
    }

    public static boolean isStationSave(FinalDb fdb, String stationName, String stationId) {
        return isSaved(fdb, stationWhere(stationName, stationId));
    }

    public static boolean saveStation(FinalDb fdb, BusSearchDataBean bean) {
        // A station is keyed by name and id together.
        return save(fdb, bean, bean.getStationName(), stationWhere(bean.getStationName(), bean.getStationId()));
    }

    public static void delStation(FinalDb fdb, BusSearchDataBean bean) {
        fdb.deleteByWhere(BusSearchDataBean.class, stationWhere(bean.getStationName(), bean.getStationId()));
    }
}
