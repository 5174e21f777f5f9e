/*
 * Shows the locally stored vehicle records in a pull-to-refresh list and lets the user open an add
 * screen, a record screen, or delete a record. onResume calls onRefresh, which posts getDataFromDB
 * 300 ms later. That method refills the dbRecordList shared with the inner adapter from the local
 * database, then switches between the empty view and the list. Each row shows a photo, a plate or
 * note, an unprocessed count, and money and points values. Tapping a row passes its fields in a
 * Bundle to a record screen. A long press asks for confirmation, deletes every record with that
 * hphm, and reloads.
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
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangFragment extends BaseSimpleFragment implements IXListViewListener{
	
	private RelativeLayout mEmptyView;
	private Button mAddCar;
	private String but_color;
	private FrameLayout mContentLayout;
	private XListView mListView;
	private WeiZhangHistoryAdapter adapter;
	private LayoutInflater mInflater;
	/**
	 * Created with the fragment and used only to delay reloads in onRefresh.
	 */
	private Handler handler=new Handler();
	/**
	 * The adapter holds this exact list instance, so reloads must clear and refill it rather than
	 * assign a new list.
	 */
	private List<WeiZhangHistoryBean> dbRecordList=new ArrayList<WeiZhangHistoryBean>();
	/**
	 * Only the first load shows the progress view; later reloads swap data in place.
	 */
	private boolean isFirst=true;
	@Override
	protected View getContentView(LayoutInflater inflater) {
		mContentView=inflater.inflate(R.layout.weizhang_layout, null);
		// Stored before initView runs, because addFooter and the adapter's getView inflate through
		// mInflater.
		mInflater=inflater;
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
		mAddCar=(Button)mContentView.findViewById(R.id.weizhang_addbut);
		// Read before addFooter runs, so the footer button gets the same background as the top
		// button; "#ffffff" is used when the attribute is absent.
		but_color=ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#ffffff");
		if(!TextUtils.isEmpty(but_color)){
			mAddCar.setBackgroundColor(ConfigureUtils.parseColor(but_color));
		}
		mContentLayout = (FrameLayout) mContentView.findViewById(R.id.content_layout);
		mEmptyView = (RelativeLayout) mContentView.findViewById(R.id.weizhang_emptylayout);
		mListView = (XListView) mContentView.findViewById(R.id.xlistview);
		mListView.init(0, 0);
		addFooter();
		mListView.setXListViewListener(this);
		mListView.showRefreshProgress((int) (Variable.DESITY*60));
		adapter = new WeiZhangHistoryAdapter(dbRecordList);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.showRefreshProgress((int) (Variable.DESITY*60));
		// Paging is off, which matches the empty onLoadMore.
		mListView.setPullLoadEnable(false);
	}
	/**
	 * 添加listview的脚尖试图
	 */
	private void addFooter(){
		// The footer holds a second add button that sits below the rows and opens the same
		// "WeiZhangAdd" screen as mAddCar.
		View mFooterView=mInflater.inflate(R.layout.weizhang_listfooter, null);
		Button mAddCaBut=(Button)mFooterView.findViewById(R.id.weizhang_addbut);
		if(!TextUtils.isEmpty(but_color)){
			mAddCaBut.setBackgroundColor(ConfigureUtils.parseColor(but_color));
		}
		mListView.addFooterView(mFooterView);
		mAddCaBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.startDetailActivity(mContext, sign, "WeiZhangAdd",null,null);
			}
		});
	}
	/**
	 * 点添加车辆按钮监听事件
	 */
	private void setListener(){
		mAddCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Go2Util.startDetailActivity(mContext, sign, "WeiZhangAdd",null,null);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so a record saved on the add screen appears when the user
		// returns.
		onRefresh();
	}
	
	/**
	 * 从本地数据库中获取车辆记录
	 */
	private void getDataFromDB() {
		if(isFirst){
			showProgressView(true, mContentLayout);
			isFirst=false;
		}
		// Clear and addAll keep the list instance the adapter reads from.
		dbRecordList.clear();
		fdb =Util.getFinalDb();
		// "time" is passed as the ordering argument, so rows come back in that column's order.
		dbRecordList.addAll(fdb.findAll(WeiZhangHistoryBean.class, "time"));
		
		// With no records, the list is hidden and the adapter is not notified, so it still reports
		// the cleared size of 0.
		if (dbRecordList.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			adapter.notifyDataSetChanged();
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
		mListView.setRefreshTime(System.currentTimeMillis()+"");
		// Ends the pull gesture and reveals the content whether or not any records were found.
		mListView.stopRefresh();
		showContentView(true, mContentLayout);
	}
	private class WeiZhangHistoryAdapter extends BaseAdapter{
		
		/**
		 * Same instance as the fragment's dbRecordList, so changes made in getDataFromDB show on
		 * the next notify.
		 */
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
			return position;
		}
		
		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=mInflater.inflate(R.layout.weizhang_list_item, null);
				holder.mPhoto=(ImageView)convertView.findViewById(R.id.weizhang_list_itemiv);
				holder.mCarNo=(TextView)convertView.findViewById(R.id.weizhang_list_itemname);
				holder.mInfo=(TextView)convertView.findViewById(R.id.weizhang_list_iteminfo);
				holder.mMoney=(TextView)convertView.findViewById(R.id.weizhang_list_itemmoney);
				holder.mFen=(TextView)convertView.findViewById(R.id.weizhang_list_itemfen);
				holder.mMark=(ImageView)convertView.findViewById(R.id.weizhang_list_itemmark);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// Final so the click and long-click listeners below capture the bean for this bind.
			final WeiZhangHistoryBean bean=dbRecordList.get(position);
			// A stored path can hold the literal text "null", so that is treated like a missing
			// path. A recycled row shows no photo when there is no path or no bitmap.
			holder.mPhoto.setImageDrawable(null);
			if (!TextUtils.isEmpty(bean.getFilepath()) && !"null".equals(bean.getFilepath())){
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap bitmap=Util.getBitMapFromFile(bean.getFilepath());
				if(bitmap!=null){
					holder.mPhoto.setImageBitmap(bitmap);
				}
			}
			// A missing note falls back to province plus plate; for example, province "A" and hphm
			// "12345" show "A12345".
			if(TextUtils.isEmpty(bean.getNote())|"null".equals(bean.getNote())){
				holder.mCarNo.setText(bean.getCar_province()+bean.getHphm());
			}else{
				holder.mCarNo.setText(bean.getNote());
			}
			Spanned sp=Html.fromHtml("未处理违章"+getHtmlStr(bean.getTotal())+"次");
			holder.mInfo.setText(sp);
			String total=bean.getTotal();
			String totalmoney=bean.getTotalmoney();
			String totalfen=bean.getTotalfen();
			// Empty, "null" or "0" shows "0", and any other value is shown negated as text; for
			// example, "200" becomes "-200".
			if(TextUtils.isEmpty(totalmoney)|"null".equals(totalmoney)|"0".equals(totalmoney)){
				totalmoney="0";
			}else{
				totalmoney="-"+totalmoney;
			}
			if(TextUtils.isEmpty(totalfen)|"null".equals(totalfen)|"0".equals(totalfen)){
				totalfen="0";
			}else{
				totalfen="-"+totalfen;
			}
			holder.mMoney.setText(totalmoney);
			holder.mFen.setText(totalfen);
			// A total that is empty, "0" or "null" gets the good icon and handled colors; any
			// other value gets the warning icon and unhandled colors.
			if(TextUtils.isEmpty(total)|"0".equals(total)|"null".equals(total)){
				ThemeUtil.setImageResource(mContext, holder.mMark,R.drawable.weizhang_icon_good2x);
				holder.mMoney.setTextColor(getResources().getColor(R.color.weizhang_handle));
				holder.mFen.setTextColor(getResources().getColor(R.color.weizhang_handle));
			}else{
				ThemeUtil.setImageResource(mContext, holder.mMark,R.drawable.weizhang_icon_jinggao2x);
				holder.mMoney.setTextColor(getResources().getColor(R.color.weizhang_unhandle));
				holder.mFen.setTextColor(getResources().getColor(R.color.weizhang_unhandle));
			}
			// Listeners are set on every bind, so a recycled row acts on its current bean.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					bundle.putString("filepath",bean.getFilepath());
					bundle.putString("city",bean.getCity());
					bundle.putString("hpzl", bean.getHpzl());
					bundle.putString("hphm",bean.getHphm());
					bundle.putString("engineno",bean.getEngineno());
					bundle.putString("car_province",bean.getCar_province());
					bundle.putString("classno",bean.getClassno());
					bundle.putString("note",bean.getNote());
					bundle.putString("last_date",bean.getLast_date());
					Go2Util.startDetailActivity(mContext, sign,"WeiZhangRecord",null,bundle);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					MMAlert.showAlert(mContext, null, "提示", "是否删除？", null, null, new MMAlert.OnDialogClick() {
						
						@Override
						public void onOkListener(String text) {
							// Removes all records sharing this plate, then calls onResume, which
							// queues a reload through onRefresh.
							deleteWeiZhangHistory(bean.getHphm());
							onResume();
						}

						@Override
						public void onClickPreListener(EditText editText) {

						}

						@Override
						public void onCancelListener(EditText editText) {

						}
					},true);
					// Returning true consumes the long press, so the row's click listener does not
					// also fire.
					return true;
				}
			});
			return convertView;
		}

		/**
		 * Builds a font-tagged count for Html.fromHtml. Empty or "null" becomes "0" and gets one
		 * color, and any other value gets the other color; for example, "3" becomes <font
		 * color=#ee6034>3</font>.
		 */
		private String getHtmlStr(String content) {
			if(TextUtils.isEmpty(content)|"null".equals(content)){
				content="0";
			}
			if ("0".equals(content)) {
				content = "<font color=#".concat("9edfc0")
						.concat(">").concat(content).concat("</font>");
			} else {
				content = "<font color=#".concat("ee6034")
						.concat(">").concat(content).concat("</font>");
			}
			return content;
		}

		class ViewHolder{
			ImageView mPhoto;
			TextView mCarNo,mInfo,mMoney,mFen;
			ImageView mMark;
		}
	}
	@Override
	public void onRefresh() {
		// Each call posts its own runnable, so several calls within 300 ms each run a full reload.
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
	 * Scans every stored record and deletes each one whose hphm equals carno; carno must be
	 * non-null because equals is called on it.
	 */
	private void deleteWeiZhangHistory(String carno){
		ArrayList<WeiZhangHistoryBean> historylist=(ArrayList<WeiZhangHistoryBean>) fdb.findAll(WeiZhangHistoryBean.class);
		if(historylist!=null&&historylist.size()>0){
			for(WeiZhangHistoryBean b:historylist){
				if(carno.equals(b.getHphm())){
					fdb.delete(b);
				}
			}
		}
	}
}
