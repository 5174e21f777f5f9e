package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BusSearchDataBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The bus favourites in the local store: BusSearchDataBean rows of type 2 with collected set, a line
 * (by linename and lineDirect) or a station (by stationName and stationId).
 */
public class CollectUtil {
    private static final String COLLECTED = "collected = 1 AND type = 2";

    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private static String lineWhere(String linename, String direct) {
        return COLLECTED + " AND linename = " + quote(linename) + " AND lineDirect = " + quote(direct);
    }

    private static String stationWhere(String stationName, String stationId) {
        return COLLECTED + " AND stationName = " + quote(stationName) + " AND stationId = " + quote(stationId);
    }

    public static boolean isLineSave(FinalDb fdb, String linename, String direct) {
        return !fdb.findAllByWhere(BusSearchDataBean.class, lineWhere(linename, direct)).isEmpty();
    }

    /**
     * Saves the line as a favourite; false when it has no name or is saved already.
     */
    public static boolean saveLine(FinalDb fdb, BusSearchDataBean bean) {
        if (bean.getLinename() == null || isLineSave(fdb, bean.getLinename(), bean.getLineDirect())) {
            return false;
        }
        bean.setType(2);
        bean.setCollected(true);
        fdb.save(bean);
        return true;
    }

    public static void delLine(FinalDb fdb, BusSearchDataBean bean) {
        fdb.deleteByWhere(BusSearchDataBean.class, lineWhere(bean.getLinename(), bean.getLineDirect()));
    }

    public static boolean isStationSave(FinalDb fdb, String stationName, String stationId) {
        return !fdb.findAllByWhere(BusSearchDataBean.class, stationWhere(stationName, stationId)).isEmpty();
    }

    /**
     * Saves the station as a favourite; false when it has no name or is saved already.
     */
    public static boolean saveStation(FinalDb fdb, BusSearchDataBean bean) {
        if (bean.getStationName() == null || isStationSave(fdb, bean.getStationName(), bean.getStationId())) {
            return false;
        }
        bean.setType(2);
        bean.setCollected(true);
        fdb.save(bean);
        return true;
    }

    public static void delStation(FinalDb fdb, BusSearchDataBean bean) {
        fdb.deleteByWhere(BusSearchDataBean.class, stationWhere(bean.getStationName(), bean.getStationId()));
    }
}
