/*
 * Lists categories, each row showing an icon, a title and a nested grid of the category's
 * children. Rows come from sortsList, which appendData fills and clearData empties; each of these
 * re-binds the list. getView turns the children into single-key maps for a SimpleAdapter and pads
 * them to a multiple of four. It then wires cell clicks to open a module list for the tapped
 * child, keyed by the module's uniqueid.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CategoryBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 全部分类adapter
*/

public class GroupBuyAllSortsAdapter extends DataListAdapter {

    private Context mContext;
    private Map<String,String> module_data;
    private ArrayList<CategoryBean>  sortsList = new ArrayList<CategoryBean>();
    private String sign;

	public GroupBuyAllSortsAdapter(Context mContext,Map<String,String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // module_data must not be null, since it is dereferenced here; sign is passed along with
        // every navigation from a grid cell.
        sign = module_data.get("uniqueid");
	}

	@Override
	public void appendData(ArrayList data){
        sortsList.addAll(data);
        notifyDataSetChanged();
	}

    @Override
    public void clearData(){
        sortsList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sortsList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_allsorts_item,null);
            holder.img = (CircleImageView) convertView.findViewById(R.id.sorts_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.sorts_item_title);
            holder.sortsGrid = (NoScrollGridView) convertView.findViewById(R.id.sorts_item_gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CategoryBean bean = sortsList.get(position);
        // The icon loads only when the category has an index picture with a non-empty URL, at a
        // size of Util.toDip(20) by Util.toDip(20).
        if(bean.getIndexpic()!=null && !Util.isEmpty(bean.getIndexpic().getUrl())){
            ImageLoaderUtil.loadingImg(mContext,bean.getIndexpic().getUrl(),holder.img,ImageLoaderUtil.loading_50, Util.toDip(20),Util.toDip(20));
        }
        holder.title.setText(bean.getTitle());

        final ArrayList<CategoryBean> list = bean.getSon();
        final ArrayList<Map<String, String>> data = new ArrayList<>();

        // A category with no children takes the grid's adapter and click listener away, so a
        // recycled row keeps none of the previous category's.
        if(list!=null && list.size()>0){
            for(CategoryBean child : list){
                Map<String, String> map = new HashMap<>();
                map.put("name",child.getTitle());
                data.add(map);
            }
            // Pads the child list so the four-column grid ends on a full row; e.g. 5 children
            // leave 5 % 4 = 1, so three blank cells are added for 8 in total. Each blank entry is
            // the same map instance holding an empty name.
            Map<String, String> mapEmpty = new HashMap<>();
            if ( data!= null && data.size()%4 != 0) {
                if (data.size() % 4 == 3) {
                    mapEmpty.put("name", "");
                    data.add(mapEmpty);
                } else if (data.size() % 4 == 2) {
                    for (int i = 0; i < 2; i++) {
                        mapEmpty.put("name", "");
                        data.add(mapEmpty);
                    }
                } else if (data.size() % 4 == 1) {
                    for (int i = 0; i < 3; i++) {
                        mapEmpty.put("name", "");
                        data.add(mapEmpty);
                    }
                }
            }
            holder.sortsGrid.setAdapter(new SimpleAdapter(mContext,data,R.layout.groupbuy_allsort_grid_item,new String[]{"name"},new int[]{R.id.allsort_grid_item_tv}){
                @Override
                public void setViewText(TextView v, String text) {
                    // Each cell is a quarter of Variable.WIDTH wide and Util.toDip(40) tall, so
                    // four cells span the width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Variable.WIDTH/4,Util.toDip(40));
                    v.setLayoutParams(lp);
                    v.setText(text);
                }
            });

            holder.sortsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the padded data list. Padded cells have an empty name and
                    // are skipped by the isEmpty check, so list.get(position) is reached only for
                    // real children, whose indexes match. A child titled "全部" opens the list under
                    // the parent category's title instead of its own.
                    Map<String,String> map = data.get(position);
                    for(Map.Entry<String, String> entry: map.entrySet()){
                        if(!Util.isEmpty(entry.getValue())){
                            if(entry.getValue().equals("全部")){
                                GroupBuyApi.goModuleListDetail(mContext, sign, bean.getTitle(), list.get(position).getId());
                            }else{
                                GroupBuyApi.goModuleListDetail(mContext, sign, entry.getValue(), list.get(position).getId());
                            }
                        }
                    }

                }
            });
        } else {
            holder.sortsGrid.setAdapter(null);
            holder.sortsGrid.setOnItemClickListener(null);
        }
        return convertView;
    }

    /**
     * Holds the row's views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        CircleImageView img;
        TextView title;
        NoScrollGridView sortsGrid;
    }

}
