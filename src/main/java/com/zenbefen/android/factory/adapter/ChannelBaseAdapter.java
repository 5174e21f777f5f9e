/*
 * Lays out channel groups (ShakeBean, each with a sub-list of ShakeChannelBean) as rows of up to
 * two channels under sticky headers, one header label per group. The constructor derives
 * everything once from the given list: each group's last row index, each group's first fid, the
 * paired rows with a parallel list of header names, and the group names used as section labels.
 * Row cells post the tapped channel to the given Handler. Rows share a sticky header when the fid
 * of their first channel parses to the same number.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeChannelBean;
import com.zenbefen.android.factory.modshakebase.R;
import com.zenbefen.android.factory.ui.views.stickylistheaders.StickyListHeadersAdapter;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{
	/**
	 * Last row index of each non-empty group, cumulative over groups; null when no group has
	 * channels.
	 */
	private int[] mSectionIndices;
	/**
	 * First fid of each non-empty group as an int, in group order; the section methods use only
	 * its length.
	 */
	private int[] mSectionIndicesTest;
	/**
	 * Names of every group, including empty ones, returned as section labels.
	 */
	private String[] names;
	private List<ShakeBean> list = new ArrayList<ShakeBean>();
	/**
	 * Rows of one or two channels; headerNames holds the group name for the row at the same index.
	 */
	private List<List<ShakeChannelBean>> allList = new ArrayList<List<ShakeChannelBean>>();
	private List<String> headerNames = new ArrayList<String>();
	private final Context mContext;
	private LayoutInflater mInflater;
	private Handler changeChannelHandler;

	public ChannelBaseAdapter(Context context,List<ShakeBean> _list,Handler changeChannelHandler){   
		mContext = context;
		mInflater=LayoutInflater.from(context); 
		this.changeChannelHandler = changeChannelHandler;
		list = _list;
		// All derived data is built once here, so a later change to the passed list is not
		// reflected in rows or sections.
		mSectionIndices = getSectionIndices();
		mSectionIndicesTest = mSectionIndicesTest();
		allList = getNewList();
		names = getNames();
	}   

	/**
	 * Each non-empty group takes ceil(n/2) rows and its last row is the running total minus one.
	 * Example: groups of 3, 4 and 1 channels take 2, 2 and 1 rows, giving {1, 3, 4}. Null or empty
	 * sub-lists add nothing.
	 */
	private int[] getSectionIndices() {
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		int size = 0;
		if (list != null && list.size() >0) {
			for(int i=0;i<list.size();i++){
				List<ShakeChannelBean> tvList = list.get(i).getSubList();
				if (tvList != null && tvList.size()>0) {
					if(tvList.size()%2 == 0){
						size =size + tvList.size()/2; 
						sectionIndices.add(size-1);
					}else{
						size = size + tvList.size()/2+1;
						sectionIndices.add(size-1);
					}
				}
				
			}
		}
		int[] sections = null;
		if (sectionIndices != null && sectionIndices.size()>0) {
			sections = new int[sectionIndices.size()];
			for (int i = 0; i < sectionIndices.size(); i++) {
				sections[i] = sectionIndices.get(i);
			}
		}
		return sections;
	}

	/**
	 * Integer.parseInt throws NumberFormatException when a fid is not a decimal integer, which
	 * would fail the constructor.
	 */
	private int[] mSectionIndicesTest(){
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		if (list != null && list.size() >0) {
			for(int i=0;i<list.size();i++){
				List<ShakeChannelBean> tvList = list.get(i).getSubList();
				if (tvList != null && tvList.size()>0) {
					//排序采用的是tvList的第一个条目fid，所以tvList不能是空
					sectionIndices.add(Integer.parseInt(tvList.get(0).getFid()));
				}
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Pairs consecutive channels of each group into rows and appends the group name to headerNames
	 * once per row; an even count of n yields n/2 pairs.
	 */
	private List<List<ShakeChannelBean>> getNewList(){
		List<List<ShakeChannelBean>> allList = new ArrayList<List<ShakeChannelBean>>();
		if (list != null && list.size() >0) {
			for(int k=0;k<list.size();k++){
				List<ShakeChannelBean> pList = list.get(k).getSubList();
				if(pList != null && pList.size() >0){
					if(pList.size()%2 == 0){
						for( int i =0;i+1<pList.size();){
							List<ShakeChannelBean> channelDoubleList = new ArrayList<ShakeChannelBean>();
							channelDoubleList.add(pList.get(i));
							channelDoubleList.add(pList.get(i+1));
							allList.add(channelDoubleList);
							headerNames.add(list.get(k).getName());
							i = i+2;
						}
					}else{
						// The loop pairs items while i+1 < n-1 and leaves j at the last index,
						// which becomes a single-channel row. Example: 5 channels give (0,1),
						// (2,3) and single 4; 1 channel skips the loop, so j stays 0.
						int j = 0;
						for( int i =0;i<pList.size()-1&&i+1<pList.size()-1;){
							List<ShakeChannelBean> channelDoubleList = new ArrayList<ShakeChannelBean>();
							channelDoubleList.add(pList.get(i));
							channelDoubleList.add(pList.get(i+1));
							allList.add(channelDoubleList);
							headerNames.add(list.get(k).getName());
							i = i+2;
							j = i;
						}
						List<ShakeChannelBean> channelDoubleList = new ArrayList<ShakeChannelBean>();
						channelDoubleList.add(pList.get(j));
						allList.add(channelDoubleList);
						headerNames.add(list.get(k).getName());
					}
				}
			}
		}
		return allList;
	}

	/**
	 * Null when the list is null or empty, otherwise one entry per group whether or not it has
	 * channels.
	 */
	private String[] getNames() {
		String[] letters = null;
		if (list != null && list.size()>0) {
			letters = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				letters[i] = list.get(i).getName();
			}			
		}
		return letters;
	}

	@Override
	public int getCount() {
		return allList.size();
	}

	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shake_channel_new_list_item, parent, false);
			holder.shake_item_icon_1 = (ImageView) convertView.findViewById(R.id.shake_item_icon_1);
			holder.shake_item_name_1 = (TextView) convertView.findViewById(R.id.shake_item_name_1);
			holder.shake_item_icon_2 = (ImageView) convertView.findViewById(R.id.shake_item_icon_2);
			holder.shake_item_name_2 = (TextView) convertView.findViewById(R.id.shake_item_name_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row is bound when position is at most some section's last row and within allList;
		// the bind runs once for each section whose last row is at or after position.
		if (mSectionIndices != null && mSectionIndices.length>0) {
			for(int i=0;i<mSectionIndices.length;i++){
				if (position<=mSectionIndices[i] && allList.size()>position) {
					setDataToView(holder, allList.get(position));
				}
			}
		}
		return convertView;
	}

	/**
	 * The first cell is always filled and its icon hidden when the picture or url is missing. The
	 * second cell shows only for a two-channel row; otherwise its name and icon are hidden so a
	 * view recycled from a full row shows nothing stale.
	 */
	private void setDataToView(ViewHolder holder, final List<ShakeChannelBean> dataList) {
		holder.shake_item_name_1.setText(dataList.get(0).getName());
		Util.setVisibility(holder.shake_item_name_1, View.VISIBLE);
		if (dataList.get(0).getPic() != null && !TextUtils.isEmpty(dataList.get(0).getPic().url)) {
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, dataList.get(0).getPic().url, holder.shake_item_icon_1);
			Util.setVisibility(holder.shake_item_icon_1, View.VISIBLE);
		}else {
			Util.setVisibility(holder.shake_item_icon_1, View.GONE);
		}
		holder.shake_item_name_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// Posts the tapped channel as obj with what set to 11 to the Handler from the
				// constructor; only the name views get click listeners.
				msg.what = 11;
				msg.obj = dataList.get(0);
				changeChannelHandler.sendMessage(msg);
			}
		});

		if (dataList.size()>1 && dataList.get(1) != null) {
			holder.shake_item_name_2.setText(dataList.get(1).getName());
			Util.setVisibility(holder.shake_item_name_2, View.VISIBLE);
			if (dataList.get(1).getPic() != null && !TextUtils.isEmpty(dataList.get(1).getPic().url)) {
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, dataList.get(1).getPic().url, holder.shake_item_icon_2);
				Util.setVisibility(holder.shake_item_icon_2, View.VISIBLE);
			}else {
				Util.setVisibility(holder.shake_item_icon_2, View.GONE);
			}
			holder.shake_item_name_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 11;
					msg.obj = dataList.get(1);
					changeChannelHandler.sendMessage(msg);
				}
			});
		}else {
			Util.setVisibility(holder.shake_item_name_2, View.GONE);
			Util.setVisibility(holder.shake_item_icon_2, View.GONE);
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(R.layout.shake_channel_list_header, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.live_item_time);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// headerNames runs parallel to allList, so a row position yields its group's name.
		String headerChar =  headerNames.get(position);
		holder.name.setText(TextUtils.isEmpty(headerChar)?"":headerChar);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Long.parseLong throws on a non-numeric fid; rows returning equal ids are grouped under
		// one header by the sticky list.
		return Long.parseLong(allList.get(position).get(0).getFid());
	}

	@Override
	public int getPositionForSection(int section) {
		// Out-of-range sections are clamped first. With last rows {1, 3, 4}, section 1 starts at
		// row 2 and section 2 at row 4.
		if (section >= mSectionIndicesTest.length) {
			section = mSectionIndicesTest.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		// The section's first row: the row after the previous section's last row.
		return section == 0 ? 0 : mSectionIndices[section - 1] + 1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// With last rows {1, 3, 4}, position 2 maps to section 1 and position 4 to section 2; a
		// position past the last row falls back to the final section.
		for (int i = 0; i < mSectionIndicesTest.length; i++) {
			// The first section whose last row is at or after the position.
			if (position <= mSectionIndices[i]) {
				return i;
			}
		}
		return mSectionIndicesTest.length - 1;
	}


	@Override
	public Object[] getSections() {
		return names;
	}

	/**
	 * Only asks attached views to redraw; no data is removed.
	 */
	public void clear() {
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView shake_item_icon_1;
		TextView shake_item_name_1;
		ImageView shake_item_icon_2;
		TextView shake_item_name_2;
	}

	class HeaderViewHolder {
		TextView name;
	}

}
