/*
 * Shows the locally saved car records in a pull-to-refresh list, with an add button above the list
 * and another in its footer, both opening the "ModViolateStyle1Add" screen. Each resume posts a
 * refresh that reloads every record from the local database 300 ms later, into the one list the
 * adapter reads. It then switches between the list and the empty view. Each row shows the car's
 * note or its province and plate, the unhandled count, the amount and the points. A tap opens the
 * record screen with the car's fields, and a confirmed long press deletes every record for that
 * plate and reloads.
 */
package com.zenbefen.android.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WeiZhangHistoryBean;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ModViolateStyle1Fragment extends BaseSimpleFragment implements IXListViewListener {
    /**
     * Posts each refresh with a 300 ms delay on the thread that created the fragment.
     */
    private Handler handler = new Handler();
    private FrameLayout mContentLayout;
    private RelativeLayout mEmptyView;
    private XListView mListView;
    private Button mAddCar;
    /**
     * The adapter holds this same list, so it must be cleared and refilled in place; assigning a
     * new list here would leave the adapter showing the old one.
     */
    private List<WeiZhangHistoryBean> dbRecordList = new ArrayList<>();
    private LayoutInflater mInflater;
    private WeiZhangHistoryAdapter adapter;
    /**
     * Only the first load shows the progress view; later refreshes reload behind the
     * pull-to-refresh header.
     */
    private boolean isFirst = true;
    private String but_color;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.weizhang_layout, null);
        mInflater = inflater;
        initBaseViews(mContentView);
        initView();
        setListener();
        return mContentView;
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    private void initView() {

        mAddCar = (Button) mContentView.findViewById(R.id.weizhang_addbut);
        // This is read before addFooter runs so that the footer button gets the same configured
        // background; without a module value it defaults to "#ffffff".
        but_color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#ffffff");
        if (!TextUtils.isEmpty(but_color)) {
            mAddCar.setBackgroundColor(ConfigureUtils.parseColor(but_color));
        }
        mContentLayout = (FrameLayout) mContentView.findViewById(R.id.content_layout);
        mEmptyView = (RelativeLayout) mContentView.findViewById(R.id.weizhang_emptylayout);
        mListView = (XListView) mContentView.findViewById(R.id.xlistview);
        mListView.init(0, 0);
        addFooter();

        mListView.setXListViewListener(this);
        // The argument is 60 scaled by Variable.DESITY, e.g. 120 on a density of 2.
        mListView.showRefreshProgress((int) (60 * Variable.DESITY));
        adapter = new WeiZhangHistoryAdapter(dbRecordList);
        mListView.setAdapter(adapter);

        mListView.setXListViewListener(this);
        mListView.showRefreshProgress((int) (60 * Variable.DESITY));
        // Paging is off because all records come from one database read, and onLoadMore does
        // nothing.
        mListView.setPullLoadEnable(false);
    }

    /**
     * The footer has its own add button, which takes the same configured color and opens the same
     * add screen as the top button; mInflater and but_color must be set before this runs.
     */
    private void addFooter() {
        View mFooterView = mInflater.inflate(R.layout.weizhang_listfooter, null);
        Button mAddCaBut = (Button) mFooterView.findViewById(R.id.weizhang_addbut);
        if (!TextUtils.isEmpty(but_color)) {
            mAddCaBut.setBackgroundColor(ConfigureUtils.parseColor(but_color));
        }
        mListView.addFooterView(mFooterView);
        mAddCaBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModViolateStyle1Add", null, null);
            }
        });
    }

    private void setListener() {
        mAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModViolateStyle1Add", null, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added on the add screen, and it is also how a
        // deletion becomes visible.
        onRefresh();
    }

    /**
     * Runs on the handler's thread, reads the database synchronously and then updates the views
     * directly.
     */
    private void getDataFromDB() {
        if (isFirst) {
            showProgressView(true, mContentLayout);
            isFirst = false;
        }
        // Clearing and re-adding within the shared list keeps the adapter pointing at current
        // data.
        dbRecordList.clear();
        fdb = Util.getFinalDb();
        dbRecordList.addAll(fdb.findAll(WeiZhangHistoryBean.class, "time"));
        // With no records the list is hidden and the empty view is shown; the adapter is notified
        // only when there are rows.
        if (dbRecordList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            adapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
        // The refresh time passed is the current epoch milliseconds as text.
        mListView.setRefreshTime(System.currentTimeMillis() + "");
        mListView.stopRefresh();
        showContentView(true, mContentLayout);
    }

    @Override
    public void onRefresh() {
        // Each call posts its own reload, so two quick resumes reload twice.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getDataFromDB();
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Binds the fragment's record list to rows and reuses row views through ViewHolder tags.
     */
    private class WeiZhangHistoryAdapter extends BaseAdapter {
        private List<WeiZhangHistoryBean> dbRecordList;

        public WeiZhangHistoryAdapter(List<WeiZhangHistoryBean> dbRecordList) {
            this.dbRecordList = dbRecordList;
        }

        @Override
        public int getCount() {
            return dbRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            return dbRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and its child views are cached in a holder only when no recycled
            // view is offered.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.weizhang_list_item, null);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.weizhang_list_itemiv);
                holder.mCarNo = (TextView) convertView.findViewById(R.id.weizhang_list_itemname);
                holder.mInfo = (TextView) convertView.findViewById(R.id.weizhang_list_iteminfo);
                holder.mMoney = (TextView) convertView.findViewById(R.id.weizhang_list_itemmoney);
                holder.mFen = (TextView) convertView.findViewById(R.id.weizhang_list_itemfen);
                holder.mMark = (ImageView) convertView.findViewById(R.id.weizhang_list_itemmark);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bean is final so that the listeners set below act on this row's record; they are
            // replaced each time the row is rebound.
            final WeiZhangHistoryBean bean = dbRecordList.get(position);

            // Stored values may be the literal text "null", so it is rejected along with empty
            // strings. When there is no usable photo, a recycled row shows none.
            holder.mPhoto.setImageDrawable(null);
            // The photo is decoded from the saved path each time the row is bound; a null bitmap
            // leaves it blank.
            if (!TextUtils.isEmpty(bean.getFilepath()) && !"null".equals(bean.getFilepath())) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                Bitmap bitmap = ImageUtils.getBitMapFromFile(bean.getFilepath());
                if (bitmap != null) {
                    holder.mPhoto.setImageBitmap(bitmap);
                }
            }
            // The title is the note when one is set, otherwise province and plate joined with no
            // separator.
            if (TextUtils.isEmpty(bean.getNote()) | "null".equals(bean.getNote())) {
                holder.mCarNo.setText(bean.getCar_province() + bean.getHphm());
            } else {
                holder.mCarNo.setText(bean.getNote());
            }
            // The info line is HTML: two string resources around the count, which getHtmlStr
            // colors by whether it is zero.
            Spanned sp = Html.fromHtml(Util.getString(R.string.weizhang_unhandle_illegal)
                    + getHtmlStr(bean.getTotal())
                    + Util.getString(R.string.weizhang_time));
            holder.mInfo.setText(sp);

            String total = bean.getTotal();
            String totalmoney = bean.getTotalmoney();
            String totalfen = bean.getTotalfen();

            // Non-zero amounts are shown as deductions, e.g. "200" becomes "-200"; empty, "null"
            // and "0" all show "0".
            if (TextUtils.isEmpty(totalmoney) | "null".equals(totalmoney) | "0".equals(totalmoney)) {
                totalmoney = "0";
            } else {
                totalmoney = "-" + totalmoney;
            }

            // Points follow the same rule, e.g. "6" shows "-6".
            if (TextUtils.isEmpty(totalfen) | "null".equals(totalfen) | "0".equals(totalfen)) {
                totalfen = "0";
            } else {
                totalfen = "-" + totalfen;
            }
            holder.mMoney.setText(totalmoney);
            holder.mFen.setText(totalfen);

            // An empty, "0" or "null" total picks the good icon and the handled color for amount
            // and points; any other total picks the warning icon and the unhandled color.
            if (TextUtils.isEmpty(total) | "0".equals(total) | "null".equals(total)) {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.weizhang_icon_good2x);
                holder.mMoney.setTextColor(getResources().getColor(R.color.weizhang_handle));
                holder.mFen.setTextColor(getResources().getColor(R.color.weizhang_handle));
            } else {
                ThemeUtil.setImageResource(mContext, holder.mMark, R.drawable.weizhang_icon_jinggao2x);
                holder.mMoney.setTextColor(getResources().getColor(R.color.weizhang_unhandle));
                holder.mFen.setTextColor(getResources().getColor(R.color.weizhang_unhandle));
            }


            // A tap passes the record's stored fields, under the keys below, to the
            // "WeiZhangRecord" detail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("filepath", bean.getFilepath());
                    bundle.putString("city", bean.getCity());
                    bundle.putString("hpzl", bean.getHpzl());
                    bundle.putString("hphm", bean.getHphm());
                    bundle.putString("engineno", bean.getEngineno());
                    bundle.putString("car_province", bean.getCar_province());
                    bundle.putString("classno", bean.getClassno());
                    bundle.putString("note", bean.getNote());
                    bundle.putString("last_date", bean.getLast_date());
                    Go2Util.startDetailActivity(
                            mContext, sign, "WeiZhangRecord", null, bundle);
                }
            });
            // A long press asks for confirmation before anything is deleted.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MMAlert.showAlert(mContext, null, Util.getString(R.string.app_tip),
                            Util.getString(R.string.weizhang_delete_ornot) + "？", null, null, new MMAlert.OnDialogClick() {
                                @Override
                                public void onOkListener(String editContent) {
                                    // This deletes every stored record whose plate matches, not
                                    // only this row, and then calls onResume to post a reload.
                                    deleteWeiZhangHistory(bean.getHphm());
                                    onResume();
                                }

                                @Override
                                public void onCancelListener(EditText et) {
                                }

                                @Override
                                public void onClickPreListener(EditText et) {
                                }
                            }, true
                    );

                    // Returning true consumes the long press so the tap listener does not also
                    // fire.
                    return true;
                }
            });
            return convertView;
        }

        /**
         * Wraps the count in a font tag: "0", empty and "null" all give "0" in one color, and any
         * other value keeps its text in a second color, e.g. "3" becomes <font
         * color=#ee6034>3</font>.
         */
        private String getHtmlStr(String content) {

            if (TextUtils.isEmpty(content) | "null".equals(content)) {
                content = "0";
            }
            return "0".equals(content) ? "<font color=#9edfc0>" + content + "</font>" : "<font color=#ee6034>" + content + "</font>";
        }

        class ViewHolder {
            ImageView mPhoto;
            TextView mCarNo;
            TextView mInfo;
            TextView mMoney;
            TextView mFen;
            ImageView mMark;
        }
    }

    /**
     * Matches on the plate only, so all records sharing it are removed; fdb is assigned in
     * getDataFromDB on each refresh.
     */
    private void deleteWeiZhangHistory(String carno) {
        List<WeiZhangHistoryBean> historylist = fdb
                .findAll(WeiZhangHistoryBean.class);
        if (historylist != null && historylist.size() > 0) {
            for (WeiZhangHistoryBean info : historylist) {
                if (carno.equals(info.getHphm())) {
                    fdb.delete(info);
                }
            }
        }
    }
}
