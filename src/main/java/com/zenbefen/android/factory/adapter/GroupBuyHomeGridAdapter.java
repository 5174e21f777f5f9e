/*
 * Fills a grid of category cells, each a round icon with a title, followed by one "全部分类" cell that
 * opens the full category list. getCount decides how many cells show. getView and the click
 * handler use the same position test to tell the extra cell from a category cell. A category cell
 * opens the module list for that category's title and id, with sign as the route key.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HomeBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class GroupBuyHomeGridAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private  Context mContext;
	private  ArrayList<HomeBean.HomeCategoryBean> gridlist = null;
	private String sign;
	private  int width ;
	public GroupBuyHomeGridAdapter(Context mContext,ArrayList<HomeBean.HomeCategoryBean> gridlist,String sign){
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext  = mContext;
		this.gridlist  = gridlist;
		this.sign      = sign;
		// The icon side is 12.25% of Variable.WIDTH, so a width of 1080 gives 132; it is used both
		// for the layout and for image loading.
		width = (int) (((Variable.WIDTH - (4 * 0f) * Variable.DESITY)) * 0.1225);
	}
	// one extra cell for the "all categories" entry, at most 8 cells in total
	public int getCount(){

		// With up to six categories all of them show plus the extra cell, so 5 categories give 6
		// cells; seven or more give 8 cells, the first seven being categories.
		if(gridlist !=null && gridlist.size() <= 3){
			return gridlist.size()+1;
		}else if(gridlist.size() >= 4 && gridlist.size() < 7){
			return gridlist.size()+1;
		}else if(gridlist.size()<7 && gridlist.size()!=8){
			return 0;
		}
		return 8;
	}
	public Object getItem(int position) {
		return gridlist.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = mInflater.inflate(R.layout.groupbuy_home_grid_item,
					null);
			holder.gridContent = (LinearLayout) convertView.findViewById(R.id.grid_layout);
			holder.gridIcon = (CircleImageView) convertView.findViewById(R.id.grid_icon);
			holder.gridName = (TextView) convertView.findViewById(R.id.grid_name);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// New layout params on each bind keep the icon square at width, whatever the recycled view
		// held.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
		holder.gridIcon.setLayoutParams(params);
		HomeBean.HomeCategoryBean bean = null;
		// bean stays null at the extra cell's position, and that case is caught by the check below
		// before bean is read.
		if(position<gridlist.size()){
			bean = gridlist.get(position);
		}
		// The extra cell sits just after the last category, or at position 7 once there are seven
		// or more; with 10 categories, positions 0 to 6 are categories and 7 is the extra cell.
		if((gridlist.size() <= 3 && position == gridlist.size()) || (gridlist.size() >= 4 && gridlist.size() < 7 && position == gridlist.size()) || gridlist.size() >= 7 && position == 7){
			ThemeUtil.setImageResource(mContext, holder.gridIcon, R.drawable.groupbuy_home_module_more_2x);
			holder.gridName.setText("全部分类");
		}else{
			holder.gridName.setText(bean.getTitle());
			GroupBuyApi.loadImage(mContext, bean.getIndexpic(), holder.gridIcon, width, width, 0);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((gridlist.size() <= 3 && position == gridlist.size()) || (gridlist.size() >= 4 && gridlist.size() < 7 && position == gridlist.size()) || gridlist.size() >= 7 && position == 7){
					GroupBuyApi.goAllSortDetail(mContext, sign);
				}else{
					GroupBuyApi.goModuleListDetail(mContext, sign,gridlist.get(position).getTitle(),gridlist.get(position).getId());
				}
			}
		});
		return convertView;
	}
	class GridViewHolder {
		LinearLayout gridContent;
		CircleImageView gridIcon;
		TextView gridName;
	}
	
	
}
