/*
 * Shows a list of provinces, filling it first from a cached JSON record in the local database and
 * then from a network request that refreshes both the list and the cache. Both loaders parse the
 * same response shape and clear and refill mProvinceList in place, which the adapter reads by
 * reference. Tapping a row opens the "WeiZhangCity" screen with that province's code under the
 * "CITY" key. setDate must run before either loader, because both call
 * adapter.notifyDataSetChanged.
 */
package com.zenbefen.android.factory;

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
import com.zenbefen.android.factory.bean.WeizhangProvinceBean;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class WeiZhangProvinceActivity extends BaseSimpleActivity {
	public static final String PROVINCE = "PROVINCE";
	/**
	 * Holds the last parsed response, whether it came from the cache or from the network; each
	 * loader overwrites it.
	 */
	private WeizhangBaseList<WeizhangBaseBean> mBaseBean;
	/**
	 * Backing list handed to ListAdapter; it is only cleared and refilled, never replaced, so the
	 * adapter keeps seeing current data.
	 */
	private ArrayList<WeizhangProvinceBean> mProvinceList = new ArrayList<WeizhangProvinceBean>();
	private ListView mListView;
	private ListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_list_layout);
		ModViolateStyle1AddActivity.menuList.add(this);
		initBaseViews();
		initViews();
		setListener();
		setDate();
		// The cache is read before the network call so a saved list can appear while the request
		// is still pending.
		getDataFromDB();
		getDataFromNet();
	}
	private void initViews() {
		mListView=(ListView)findViewById(R.id.weizhang_select_list);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.weizhang_province));
	}
	private void setListener() {
		// Tapping the failure layout retries only the network request, not the cache read.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			getDataFromNet();
				
			}
		});
	}
	private void setDate() {
		adapter=new ListAdapter(mProvinceList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes mProvinceList directly, which matches the rows because the
				// adapter reads the same list.
				String mCityCode=mProvinceList.get(position).getProvince_code();
				Bundle bundle=new Bundle();
				bundle.putString("CITY", mCityCode);
				Go2Util.startDetailActivity(mContext, sign, "WeiZhangCity", null, bundle);
			}
		});
		
	}
	
	private void getDataFromDB() {
		// If the cache has no usable record, the progress view stays until the network response
		// decides what is shown.
		showProgressView(true, mListView);
		// Reads the record stored under ModViolateStyle1AddActivity.BASEDATE, the same key the
		// network success path saves under.
		DBListBean bean = Util.find(fdb, DBListBean.class, ModViolateStyle1AddActivity.BASEDATE);
		if(bean!=null){
			try {
				 mBaseBean=JsonUtil.getJsonByTypeReference(bean.getData(), new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
				});;
				// getProvince() is not null-checked, so a null province list raises an exception
				// that the catch below prints, leaving the view unchanged.
				if(mBaseBean!=null&&mBaseBean.getResult()!=null&&mBaseBean.getResult().getProvince().size()>0){					 
					showContentView(true, mListView);
					mProvinceList.clear();
					mProvinceList.addAll(mBaseBean.getResult().getProvince());
					adapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void getDataFromNet() {
		String url = ConfigureUtils.getUrl(api_data, "weizhang_get_base");
		mDataRequestUtil .request(url, new HGLNet.SuccessResponseListener() {
					
					@Override
					public void successResponse(String response) {
						try {
							 mBaseBean=JsonUtil.getJsonByTypeReference(response, new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
							});
							if(mBaseBean!=null&&mBaseBean.getResult()!=null&&mBaseBean.getResult().getProvince().size()>0){
								showContentView(true, mListView);
								// The raw response text is cached rather than the parsed bean, so
								// the next launch re-parses it the same way; a response without
								// provinces never reaches this save.
								Util.save(fdb, DBListBean.class, response, ModViolateStyle1AddActivity.BASEDATE);								 
								mProvinceList.clear();
								mProvinceList.addAll(mBaseBean.getResult().getProvince());
								adapter.notifyDataSetChanged();
							}else {
								// Valid JSON with no provinces shows the failure layout even when
								// a cached list is on screen, unlike a parse failure.
								showLoadingFailureContainer(true, mListView);
							}
						} catch (Exception e) {
							// A parse failure shows the failure layout when no province list is
							// shown; a shown list stays.
							e.printStackTrace();
							if (mProvinceList.isEmpty()) {
								showLoadingFailureContainer(true, mListView);
							}
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A network error shows the failure layout whether or not a cached list is
						// displayed.
						showLoadingFailureContainer(true, mListView);		
					}
				});
	}

	
	class ListAdapter extends BaseAdapter{
		private List<WeizhangProvinceBean> list;
		public ListAdapter(List<WeizhangProvinceBean> items) {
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
			// A fresh row is inflated and its TextView is kept in a ViewHolder tag, so recycled
			// rows skip findViewById.
			if(convertView==null){
				mViewHolder=new ViewHolder();
				convertView=LayoutInflater.from(mContext).inflate(R.layout.weizhang_selectlist_item, null);
				mViewHolder.Name=(TextView)convertView.findViewById(R.id.weizhang_selectlist_tv);
				convertView.setTag(mViewHolder);
			}else {
				mViewHolder=(ViewHolder)convertView.getTag();
			}
			// Text is set only for a non-empty name, so a recycled row otherwise keeps the text it
			// last held.
			if(!TextUtils.isEmpty(list.get(position).getProvince_name())){
				mViewHolder.Name.setText(list.get(position).getProvince_name());
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView Name;
		}
	}
}
