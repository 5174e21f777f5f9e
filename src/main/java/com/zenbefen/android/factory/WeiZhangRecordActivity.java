/*
 * Queries the violation records of one vehicle whose details arrive in the launch bundle, and
 * shows the totals and a list of records. getDataFromNet builds the query URL from those fields
 * and parses the response into mBaseBean. On an accepted result, addCardInfo fills the header and
 * list, and saveCarDate then writes a history row and sends a broadcast. Pull-to-refresh and the
 * failure layout both re-run the same request, and tapping a record opens the detail screen with
 * that record serialized in a bundle. getIntentDate runs first because the request and the history
 * row read the fields it sets.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeiZhangHistoryBean;
import com.zenbefen.android.factory.bean.WeiZhangRecodBean;
import com.zenbefen.android.factory.bean.WeiZhangRecodDetailBean;
import com.zenbefen.android.factory.bean.WeizhangBaseList;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiZhangRecordActivity extends BaseSimpleActivity implements IXListViewListener{
	private String filepath="";
	private String city;
	private String hpzl;
	private String hphm;
	private String engineno; // 发动机
	private String classno; // 车架号
	private String note="";
	private String car_province;
	private String last_date;
	public static final String GET_WEIZHANG_URL="getWeiZhangHistory";
	private LinearLayout mContentView;
	private LinearLayout mTitleTopView;
	private RelativeLayout mListLayout;
	private TextView mNoRecord;
	private TextView mCarNo;
	private TextView mRecordNo;
	private TextView mRecordMark;
	private TextView mRecordMoney;
	private XListView mRecordList;
	/**
	 * If parsing throws, this keeps the value from an earlier response, and the branches after the
	 * parse act on that value.
	 */
	private WeizhangBaseList<WeiZhangRecodBean> mBaseBean;
	/**
	 * Backing list shared with RecordListAdapter; it is refilled in place so the adapter's
	 * reference stays current.
	 */
	private List<WeiZhangRecodDetailBean> recordList=new ArrayList<WeiZhangRecodDetailBean>();
	private RecordListAdapter adapter;
	/**
	 * Created during activity construction, so it is bound to the main thread's Looper and
	 * onRefresh's delayed request starts there.
	 */
	private Handler handler=new Handler();
	private String total;//未处理的违章
	private String totalmoney;//未处理罚款
	private String totalfen;//未处理扣分
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_checkout_layout);
		getIntentDate();
		initBaseViews();
		initView();
		setDate();
		setListener();
		// The progress view covers the content until the success or error callback replaces it.
		showProgressView(true,mContentView);
		getDataFromNet();
	}
	private void getIntentDate(){
		filepath=bundle.getString("filepath");
		city=bundle.getString("city");
		hphm=bundle.getString("hphm");
		hpzl=bundle.getString("hpzl");
		engineno=bundle.getString("engineno");
		classno=bundle.getString("classno");
		note=bundle.getString("note");
		car_province=bundle.getString("car_province");
		last_date=bundle.getString("last_date");
	}
	private void initView() {
		mContentView=(LinearLayout)findViewById(R.id.content_layout);
		mTitleTopView=(LinearLayout)findViewById(R.id.weizhangrecord_top);
		mListLayout=(RelativeLayout)findViewById(R.id.listview_layout);
		mNoRecord=(TextView)findViewById(R.id.weizhang_checkout_norecord);
		mCarNo=(TextView)findViewById(R.id.weizhang_checkout_no);
		mRecordNo=(TextView)findViewById(R.id.weizhang_checkout_num);
		mRecordMark=(TextView)findViewById(R.id.weizhang_checkout_fen);
		mRecordMoney=(TextView)findViewById(R.id.weizhang_checkout_money);
		mRecordList=(XListView)findViewById(R.id.weizhang_checkout_list);
		mRecordList.init(0, 0);
		mRecordList.setXListViewListener(this);
		// The argument is 60 scaled by Variable.DESITY and truncated: with a factor of 1.5 it
		// receives 90.
		mRecordList.showRefreshProgress((int) (60*Variable.DESITY));
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.weizhang_illegal_record));
	}
	private void setDate(){
		adapter=new RecordListAdapter(recordList);
		mRecordList.setAdapter(adapter);
		
	}
	private void setListener(){
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDataFromNet();
			}
		});
	}
	
	private void getDataFromNet() {
		try {
			if(TextUtils.isEmpty(car_province)){
				car_province=Util.enCodeUtf8(car_province);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Each vehicle field becomes a query parameter, with null values passed to
		// ConfigureUtils.getUrl as they are.
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", city);
		map.put("hphm", hphm);
		map.put("hpzl", hpzl);
		map.put("car_province", car_province);
		map.put("engineno", engineno);
		map.put("classno", classno);
		map.put("last_date", last_date);		
		// Spaces are removed from the whole URL, parameter values included, so an hphm of "A 123"
		// is sent as "A123".
		String url = ConfigureUtils.getUrl(api_data, "weizhang_get_query", map).replace(" ", "");
		mDataRequestUtil .request(url, new HGLNet.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						try {
							mBaseBean=JsonUtil.getJsonByTypeReference(response, new TypeReference<WeizhangBaseList<WeiZhangRecodBean>>() {
							});
							
						} catch (Exception e) {
							e.printStackTrace();							
						}						
						// The content view is shown before the outcome is checked so that each
						// branch below draws inside it.
						showContentView(true,mContentView);
						if(mBaseBean!=null){							
							// error_code "0" is accepted outright. "1" is accepted only when the
							// raw text contains "total". Any other code, including null, hides the
							// header and list and shows the response message instead.
							if("0".equals(mBaseBean.getError_code())){							
								addCardInfo();
							}else if("1".equals(mBaseBean.getError_code())&&response.contains("total")){								
								addCardInfo();								
							}else {
								mListLayout.setVisibility(View.GONE);
								mTitleTopView.setVisibility(View.GONE);
								mNoRecord.setVisibility(View.VISIBLE);
								mNoRecord.setText(mBaseBean.getResponse()+"");
							}
						}else {
							// Reached when parsing produced null, and no earlier value remained;
							// the fixed no-record string is shown.
							mListLayout.setVisibility(View.GONE);
							mTitleTopView.setVisibility(View.GONE);
							mNoRecord.setVisibility(View.VISIBLE);
							mNoRecord.setText(Util.getString(R.string.weizhang_no_record));
						}						
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						showLoadingFailureContainer(true, mContentView);
						// Ends any pull-refresh gesture that triggered this request.
						mRecordList.stopRefresh();	
					}
				});
	
		
	}
	/**
	 * Callers reach this only after checking that mBaseBean is non-null; the untreated totals
	 * copied here are later stored by saveCarDate.
	 */
	private void addCardInfo() {	
		WeiZhangRecodBean mBean=mBaseBean.getResult();
		total=mBean.getUntreated();
		totalmoney=mBean.getUntreated_money();
		totalfen=mBean.getUntreated_fen();
		mCarNo.setText(Util.getString(R.string.weizhang_car_num)+"："+mBean.getHphm());
		// getHtmlStr wraps each total in a coloured font tag and turns an empty value into "0"
		// before Html.fromHtml renders it.
		mRecordNo.setText(Html.fromHtml(Util.getString(R.string.weizhang_total_illegal)+getHtmlStr(mBean.getTotal())));	
		mRecordMark.setText(Html.fromHtml(Util.getString(R.string.weizhang_total_point)+getHtmlStr(mBean.getTotal_fen())));	
		mRecordMoney.setText(Html.fromHtml(Util.getString(R.string.weizhang_total_fine)+getHtmlStr(mBean.getTotal_money())));
		// Without records, the response message replaces the list, but the header totals stay
		// visible; the rejection branch in getDataFromNet hides them.
		if(mBaseBean!=null&&mBaseBean.getResult()!=null&&mBaseBean.getResult().getLists()!=null&&mBaseBean.getResult().getLists().size()>0){
			recordList.clear();
			recordList.addAll(mBean.getLists());
		    adapter.notifyDataSetChanged();
		    mListLayout.setVisibility(View.VISIBLE);
			mNoRecord.setVisibility(View.GONE);
		}else {
			mListLayout.setVisibility(View.GONE);
			mNoRecord.setVisibility(View.VISIBLE);
			mNoRecord.setText(mBaseBean.getResponse()+"");
		}
	    // The refresh time is passed as epoch milliseconds in text form.
	    mRecordList.setRefreshTime("" + System.currentTimeMillis());
	    mRecordList.stopRefresh();
	    // Loading more is switched off because every record comes in one response; onLoadMore does
	    // nothing.
	    mRecordList.setPullLoadEnable(false);
		// A history row is written on every accepted response, refreshes included.
		saveCarDate();
	}
	private void saveCarDate(){
		String time=System.currentTimeMillis()+"";
		WeiZhangHistoryBean whbean=new WeiZhangHistoryBean();
		whbean.setFilepath(filepath);
		whbean.setCity(city);
		whbean.setHpzl(hpzl);
		whbean.setHphm(hphm);
		whbean.setEngineno(engineno);
		whbean.setCar_province(car_province);
		whbean.setClassno(classno);	
		whbean.setNote(note);	
		whbean.setTotal(total);
		whbean.setTotalmoney(totalmoney);
		whbean.setTotalfen(totalfen);
		whbean.setTime(time);		
		// The history row is stored before the ModViolateStyle1AddActivity.DESTORYACTBR broadcast
		// is sent.
		checkCar(whbean);
		Intent intent=new Intent();
		intent.setAction(ModViolateStyle1AddActivity.DESTORYACTBR);
		sendBroadcast(intent);
		
	}
	class RecordListAdapter extends BaseAdapter{
		private List<WeiZhangRecodDetailBean> list;
		public RecordListAdapter(List<WeiZhangRecodDetailBean> items) {
			list=items;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if(convertView==null){
				mViewHolder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.weizhang_checkout_listitem, null);
				mViewHolder.point=convertView.findViewById(R.id.weizhang_list_point);
				mViewHolder.status=(TextView)convertView.findViewById(R.id.weizhang_list_status);
				mViewHolder.money=(TextView)convertView.findViewById(R.id.weizhang_list_itemmoney);
				mViewHolder.fen=(TextView)convertView.findViewById(R.id.weizhang_list_itemfen);
				mViewHolder.place=(TextView)convertView.findViewById(R.id.weizhang_list_place);
				mViewHolder.type=(TextView)convertView.findViewById(R.id.weizhang_list_type);
				mViewHolder.time=(TextView)convertView.findViewById(R.id.weizhang_list_time);
				convertView.setTag(mViewHolder);
			}else {
				 mViewHolder=(ViewHolder)convertView.getTag();
			}
			final WeiZhangRecodDetailBean mBean =list.get(position);
			// Only "1" counts as handled; any other value, null included, gets the unhandled text,
			// colour and red point.
			if("1".equals(mBean.getHandled())){
				mViewHolder.status.setText(Util.getString(R.string.weizhang_deal));
				mViewHolder.status.setTextColor(getResources().getColor(R.color.weizhang_handle));
				ThemeUtil.setBackground(mContext, mViewHolder.point, R.drawable.weizhang_greenpoint);
			}else {
				mViewHolder.status.setText(Util.getString(R.string.weizhang_no_deal));
				mViewHolder.status.setTextColor(getResources().getColor(R.color.weizhang_unhandle));
				ThemeUtil.setBackground(mContext, mViewHolder.point, R.drawable.weizhang_redpoint);
			}
			String money=mBean.getMoney();
			// An empty or "0" amount shows "0"; anything else gets a minus sign, so "200" shows
			// "-200". Points below follow the same rule.
			if(TextUtils.isEmpty(money)|"0".equals(money)){
				money="0";
			}else {
				money="-"+money;
			}
			mViewHolder.money.setText(money);
			String fen=mBean.getFen();
			if(TextUtils.isEmpty(fen)|"0".equals(fen)){
				fen="0";
			}else {
				fen="-"+fen;
			}
			mViewHolder.fen.setText(fen);
			mViewHolder.place.setText(mBean.getArea()+"");
			mViewHolder.type.setText(mBean.getAct()+"");
			mViewHolder.time.setText(mBean.getDate()+"");
			// The listener is replaced on every bind, so a recycled row opens the record it now
			// shows, captured in the final mBean.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle=new  Bundle();
					bundle.putSerializable(WeiZhangRecordDetailActivity.RecordDetail, mBean);
					Go2Util.startDetailActivity(mContext, sign, "WeiZhangRecordDetail", null, bundle);
				}
			});
			return convertView;
		}	
		class ViewHolder{
			View point;
			TextView status;
			TextView money;
			TextView fen;
			TextView place;
			TextView type;
			TextView time;
		}
	}
	/**
	 * For example, "3" becomes <font color=#9edfc0>3</font>, and an empty or null value becomes
	 * the same tag around "0".
	 */
	private String getHtmlStr(String content){
		if(TextUtils.isEmpty(content)){
			content="0";
		}
		return "<font color=#9edfc0>"+content+"</font>";
	}
	@Override
	public void onRefresh() {
		// The request starts 300 ms after the pull gesture.
		handler.postDelayed(new Runnable() {	
			@Override
			public void run() {
				getDataFromNet();
			}
		}, 300);
	}

	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Deletes every stored history row whose hphm exactly equals the new one, then saves the new
	 * row, so each hphm keeps at most one row, the latest.
	 */
	private void checkCar(WeiZhangHistoryBean whbean){
		fdb=Util.getFinalDb();
		ArrayList<WeiZhangHistoryBean> historylist=(ArrayList<WeiZhangHistoryBean>) fdb.findAll(WeiZhangHistoryBean.class);
		if(historylist!=null&&historylist.size()>0){
			for(WeiZhangHistoryBean b:historylist){
				if(whbean.getHphm().equals(b.getHphm())){
					fdb.delete(b);
				}
			}
		}
		fdb.save(whbean);
	}

}
