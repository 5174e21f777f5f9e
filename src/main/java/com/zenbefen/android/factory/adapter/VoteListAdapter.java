/*
 * Binds one list row per VoteBean from the base adapter's data: picture, title and status text. A
 * tap calls Go2Util with the vote's url and the title given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.Map;

/**
 * The vote list's rows: picture, title and status text; a tap opens the vote's link.
 */
public class VoteListAdapter extends DataListAdapter {
    private final Context mContext;
    /**
     * Every row's tap opens its link under this one screen title, not under the vote's own title.
     */
    private final String title;
    private final String sign;
    private Map<String, String> module_data;

    public VoteListAdapter(Context context, String title, String sign) {
        this.mContext = context;
        this.title = title;
        this.sign = sign;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only for a missing recycled row; attachToRoot false leaves adding the row
            // to the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_list_item, parent, false);
        }
        // The cast requires every item to be a VoteBean, else it throws ClassCastException.
        final VoteBean bean = (VoteBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.vote_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.vote_status)).setText(bean.getStatus_text());
        ImageView pic = (ImageView) convertView.findViewById(R.id.vote_pic);
        // An empty picture address collapses the image with GONE; the load call below still runs
        // either way.
        Util.setVisibility(pic, Util.isEmpty(bean.getPicUrl()) ? View.GONE : View.VISIBLE);
        // Asks for the image at 80 by 60 dp, which dip2px converts to pixels for the screen
        // density.
        ImageLoaderUtil.loadingImg(mContext, bean.getPicUrl(), pic, Util.dip2px(80), Util.dip2px(60));
        // Set on every bind, so a recycled row opens the vote it now shows; bean is final for the
        // capture.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", bean.getUrl(), title, null);
            }
        });
        return convertView;
    }
}
