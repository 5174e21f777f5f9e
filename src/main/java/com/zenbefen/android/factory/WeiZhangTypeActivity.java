/*
 * Shows a list of vehicle types (the hpzl entries of a base-data payload) and returns the tapped
 * one to the caller. The list is filled first from a cached JSON record in the local database
 * stored under ModViolateStyle1AddActivity.BASEDATE, then refreshed from the network, and a
 * network response that passes the check overwrites that cache. Both paths parse into mBaseBean,
 * refill mHpzlList in place and notify the adapter, which holds that same list instance.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeizhangBaseBean;
import com.zenbefen.android.factory.bean.WeizhangBaseList;
import com.zenbefen.android.factory.bean.WeizhangHpzlBean;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangTypeActivity extends BaseSimpleActivity {
	
	/**
	 * Extra key under which the chosen WeizhangHpzlBean is returned in the result Intent.
	 */
	public static final String CARTYPE = "CARTYPE";
	/**
	 * Backing list shared with the adapter; it is only cleared and refilled, never replaced, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<WeizhangHpzlBean> mHpzlList = new ArrayList<WeizhangHpzlBean>();
	private WeizhangBaseList<WeizhangBaseBean> mBaseBean;
	private ListView mListView;
	private ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_list_layout);
		// Registers this activity in the shared menuList held by ModViolateStyle1AddActivity.
		ModViolateStyle1AddActivity.menuList.add(this);
		initBaseViews();
		initViews();
		setListener();
		// The adapter must exist before the two loaders below, since both notify it after filling
		// the list.
		setDate();
		getDataFromDB();
		// Cached rows appear first if there are any; the network response then replaces them.
		getDataFromNet();
	}
	
	private void initViews(){
		mListView = (ListView)findViewById(R.id.weizhang_select_list);
	}
	protected void initActionBar() {
		// 设置标题
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.weizhang_car_type));
	}
	
	private void setListener(){
		// Tapping the failure layout retries only the network request, not the cache.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataFromNet();
			}
		});
	}
	
	private void setDate(){
		adapter = new ListAdapter(mHpzlList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes mHpzlList directly because the adapter shows that same list, so
				// row and bean always match.
				Intent it = new Intent();
				// WeizhangHpzlBean is Serializable, so putExtra stores the bean itself.
				it.putExtra(CARTYPE, mHpzlList.get(position));
				setResult(RESULT_OK, it);
				goBack();
			}
			
		});
	}
	
	private void getDataFromDB(){
		// The progress view stays up when no cached record exists or it fails the check below; the
		// network callback then decides what is shown.
		showProgressView(true, mListView);
		DBListBean bean = Util.find(fdb, DBListBean.class, ModViolateStyle1AddActivity.BASEDATE);
		if (bean != null) {
			try {
				mBaseBean = JsonUtil.getJsonByTypeReference(bean.getData(), new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
				});

				// Rows are taken only when the result has at least one province entry, although
				// the rows shown come from getHpzl.
				if (mBaseBean != null && mBaseBean.getResult() != null && mBaseBean.getResult().getProvince().size() > 0) {
					showContentView(true, mListView);
					mHpzlList.clear();
					mHpzlList.addAll(mBaseBean.getResult().getHpzl());
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// A cache that fails to parse is only logged; the network load still follows in
				// onCreate.
				e.printStackTrace();
			}
		}
	}
	
	private void getDataFromNet(){
		String url = ConfigureUtils.getUrl(api_data, "weizhang_get_base");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

			@Override
			public void successResponse(final String response) {
				try {
					mBaseBean = JsonUtil.getJsonByTypeReference(response, new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
					});

					if (mBaseBean != null && mBaseBean.getResult() != null && mBaseBean.getResult().getProvince().size() > 0) {
						showContentView(true, mListView);
						// Only a response that passed the check is saved, so the next database
						// read starts from the same raw JSON.
						Util.save(fdb, DBListBean.class, response, ModViolateStyle1AddActivity.BASEDATE);
						mHpzlList.clear();
						mHpzlList.addAll(mBaseBean.getResult().getHpzl());
						adapter.notifyDataSetChanged();
					}else{
						// A response with no provinces shows the retry layout; a parse exception
						// is only logged and leaves the current view as it is.
						showLoadingFailureContainer(true,mListView);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new HGLNet.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				showLoadingFailureContainer(true,mListView);
			}
		});
	}
	
	/**
	 * Adapter over the shared hpzl list, one text row per entry showing its car name; holders are
	 * reused through the view tag.
	 */
	class ListAdapter extends BaseAdapter{

		private List<WeizhangHpzlBean> list;
		
		public ListAdapter(List<WeizhangHpzlBean> data) {
			list = data;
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
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.weizhang_selectlist_item, null);
				holder.Name = (TextView) convertView.findViewById(R.id.weizhang_selectlist_tv);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (!TextUtils.isEmpty(list.get(position).getCar())) {
				holder.Name.setText(list.get(position).getCar());
			}
			
			return convertView;
		}
		
		class ViewHolder{
			TextView Name;
		}
	}

}
