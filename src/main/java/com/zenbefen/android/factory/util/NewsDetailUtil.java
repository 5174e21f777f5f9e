package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The news detail screens' favourites (kept in the local database) and their share link.
 */
public class NewsDetailUtil {
    private final Context context;
    private final FinalDb fdb;

    public NewsDetailUtil(Context context, FinalDb fdb) {
        this.context = context;
        this.fdb = fdb;
    }

    /**
     * Matches on both module sign and article id. Single quotes are doubled so a value holding '
     * stays one SQL literal. A null sign or id is matched as the text "null".
     */
    private List<FavorBean> find(String sign, String id) {
        return fdb.findAllByWhere(FavorBean.class, "sign = '" + String.valueOf(sign).replace("'", "''")
                + "' AND content_id = '" + String.valueOf(id).replace("'", "''") + "'");
    }

    public boolean isFavor(String sign, String id) {
        return !find(sign, id).isEmpty();
    }

    /**
     * Favours the article, or unfavours it when it is favoured; true when it is favoured now.
     */
    public boolean toggleFavor(String sign, String id, NewsDetailBean bean) {
        // Every matching row is deleted, so duplicates from earlier saves all go at once.
        List<FavorBean> kept = find(sign, id);
        if (!kept.isEmpty()) {
            for (FavorBean favor : kept) {
                fdb.delete(favor);
            }
            return false;
        }
        FavorBean favor = new FavorBean();
        favor.setSign(sign);
        favor.setContent_id(id);
        // A null bean still saves the favourite, with an empty title.
        favor.setTitle(bean == null ? "" : bean.getTitle());
        fdb.save(favor);
        return true;
    }

    /**
     * Opens the share screen with the article's title, id, link and favoured state.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, String outlink, boolean isFavor) {
        Bundle bundle = new Bundle();
        bundle.putString("title", bean == null ? "" : bean.getTitle());
        bundle.putString("content_id", id);
        bundle.putString("outlink", outlink);
        bundle.putBoolean("isFavor", isFavor);
        Go2Util.goShareActivity(context, sign, bundle, null);
    }
}
