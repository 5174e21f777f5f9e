/*
 * Renders a Baidu transit route as a list with one row per route step, drawing walking legs as a
 * distance and time and bus or subway legs as their boarding and alighting stops. appendData
 * stores the route and starts a chain of bus line searches: searchLineTo queries the first vehicle
 * line, and each onGetBusLineResult stores its result in lineInfos, redraws the list and queries
 * the next uid left in uids, calling the refresh listener when the last one returns. getView reads
 * lineInfos to show each line's terminus and, when a station block is tapped, opens a dialog
 * listing that line's stops. Tapping a row's navigate block fills the shared endStep and end_place
 * fields and shows a selector that hands that destination to an installed map app.
 */
package com.zenbefen.android.factory.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class BusTransferAdapter extends BaseAdapter implements OnGetBusLineSearchResultListener{

	private Context context;
	private BusLineSearch search;
	private boolean isInteract = false;
	private TransitRouteLine line;
	/**
	 * Line uids still waiting to be searched, each key mapped to itself so that a line used by
	 * several steps is searched once; entries are removed as their searches are issued.
	 */
	private Map<String, String> uids = new HashMap<String, String>();
	/**
	 * Search results keyed by line uid; rows and popups look here for the terminus and stop list,
	 * and draw without them until the result has arrived.
	 */
	private Map<String, BusLineResult> lineInfos = new HashMap<String, BusLineResult>();
	private String start;
	private String end;
	private String cityname;
	private CustomDialog selectorDialog;
	private LinearLayout baidu_layout, gaode_layout, cancel_layout;
	private TextView baidu,gaode;
	/**
	 * Set by the navigate tap and read later by the selector's click listeners, which are created
	 * once and so must read fields rather than values captured at creation.
	 */
	private TransitRouteLine.TransitStep startStep,endStep;
	private String start_place = "";
	private String end_place = "";

    private int horizontal_space,vertical_space;
    
    private int divider_color;
    
    private android.widget.LinearLayout.LayoutParams layout_params,line_params;
    private Map<String, String> module_data;
    
    private int textColor;

    public BusTransferAdapter(){
    	
    }
    
	public BusTransferAdapter(Context context,Map<String, String> module_data,String cityname,String start,String end){
		this.context = context;
		this.module_data = module_data;
		this.line = line;
		this.start = start;
		this.end = end;
		this.cityname = cityname;
		search = BusLineSearch.newInstance();
		
		// isInteract is read from the api entry of module_data, parsed as a nested map; with a
		// null module_data a null map is passed along with an empty default.
		isInteract = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null, "isInteract", ""));

        horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/card_horizontal_space", "0"));
        vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data,"attrs/card_vertical_space", "0"));

        // Theme colour for middle-row station names and the line-detail link, falling back to
        // #03b6a7 when the template gives no colorScheme/main.
        textColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#03b6a7");
	}
	
	/**
	 * Both maps are reset before the new search chain starts, so termini found for the previous
	 * route are dropped and every vehicle line of this route is queued again.
	 */
	public void appendData(TransitRouteLine line){
		this.line = line;
		uids.clear();
		lineInfos.clear();
		searchLineTo(line);
	}
	
	// Queries the first vehicle line now; the remaining ones are queried one by one in onGetBusLineResult
	public void searchLineTo(TransitRouteLine line){
		int index = 0;
		List<TransitStep> steps = line.getAllStep();
		String uid1 = null;
		for(int i=0;i<steps.size();i++){
			TransitStep step = steps.get(i);
			if(step.getStepType() == TransitStep.TransitRouteStepType.BUSLINE || step.getStepType() == TransitStep.TransitRouteStepType.SUBWAY){
				VehicleInfo info = step.getVehicleInfo();
				if(info != null){
					String uid = info.getUid();
					if(index == 0){
						index ++;
						uid1 = uid;
					}
					uids.put(uid, uid);
				}
			}
		}
		// Only the first vehicle uid is searched here, and it is removed from uids first so that
		// uids holds just the lines still to query; onGetBusLineResult relies on that to tell when
		// the last result is in. A route with only walking steps, or whose first uid is null,
		// starts no search.
		if(uids.size()>0){
			if(uid1 != null){
				uids.remove(uid1);
				search.searchBusLine(new BusLineSearchOption()
				.city(cityname)
				.uid(uid1));
				search.setOnGetBusLineSearchResultListener(this);
			}
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows map one-to-one onto route steps; getCount returns 0 while line is null, so this
		// only runs after appendData has set a route.
		final TransitStep step = line.getAllStep().get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_transfer_item_detail_main, null);
		}
		LinearLayout topview = BusViewHolder.getView(convertView,R.id.bus_transfer_top_view);
		LinearLayout stationview = BusViewHolder.getView(convertView,R.id.bus_transfer_station_view);
		LinearLayout walkview = BusViewHolder.getView(convertView,R.id.bus_transfer_walk_view);
		LinearLayout bottomview = BusViewHolder.getView(convertView,R.id.bus_transfer_bottom_view);
		LinearLayout naviview = BusViewHolder.getView(convertView,R.id.bus_transfer_step_navigator);
		TextView topstation = BusViewHolder.getView(convertView,R.id.bus_transfer_top_station);
		TextView toptype = BusViewHolder.getView(convertView,R.id.bus_transfer_top_type);
		ImageView topicon = BusViewHolder.getView(convertView,R.id.bus_transfer_top_icon);
		TextView stepdistance = BusViewHolder.getView(convertView,R.id.bus_transfer_step_distance);
		TextView stepduration = BusViewHolder.getView(convertView,R.id.bus_transfer_step_duration);
		TextView stationname = BusViewHolder.getView(convertView,R.id.bus_transfer_station_name);
		TextView stationto = BusViewHolder.getView(convertView,R.id.bus_transfer_station_to);
		TextView stationnum = BusViewHolder.getView(convertView,R.id.bus_transfer_station_num);
		TextView bottomstation = BusViewHolder.getView(convertView,R.id.bus_transfer_bottom_station);
		TextView bottomtype = BusViewHolder.getView(convertView,R.id.bus_transfer_bottom_type);
		ImageView bottomicon = BusViewHolder.getView(convertView, R.id.bus_transfer_bottom_icon);
		
        // Only bus and subway steps react to a tap; walking rows hide this block anyway. Each tap
        // builds a new popup and detail adapter rather than reusing one.
        stationview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(step.getStepType() == TransitStep.TransitRouteStepType.BUSLINE || step.getStepType() == TransitStep.TransitRouteStepType.SUBWAY){
					VehicleInfo info = step.getVehicleInfo();
					String uid = info.getUid();
					final BusTransferLineDetailAdapter adapter = new BusTransferLineDetailAdapter(context,module_data);
					final Dialog dialog = new Dialog(context, R.style.myDialogTheme);
					View popview = LayoutInflater.from(context).inflate(R.layout.bus_transfer_pop_window, null);
					dialog.setContentView(popview);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					TextView linename = (TextView) popview.findViewById(R.id.bus_transfer_line_name);
					TextView lineto = (TextView) popview.findViewById(R.id.bus_transfer_line_to);
					TextView stationnum = (TextView) popview.findViewById(R.id.bus_transfer_station_num);
					TextView lineDetail = (TextView) popview.findViewById(R.id.bus_transfer_turn_line_detail);
					ImageView closeWindow = (ImageView) popview.findViewById(R.id.bus_transfer_popwindow_close);
					ListView list = (ListView) popview.findViewById(R.id.bus_transfer_station_list);
					
					linename.setText(info.getTitle());
					lineDetail.setTextColor(textColor);
					// Subway lines get a disabled grey detail link; bus lines open the BusDetail
					// page only once their search result is in lineInfos, otherwise the popup
					// closes and a toast asks for a refresh.
					if(step.getStepType() != TransitStep.TransitRouteStepType.SUBWAY ){
						lineDetail.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(lineInfos.get(step.getVehicleInfo().getUid()) != null){
									Bundle bundle = new Bundle();
									bundle.putString("bus", info.getTitle());
									bundle.putString("direct", "1");
									bundle.putString("line_id", info.getTitle());
									bundle.putString("start", "");
									bundle.putString("end", "");
									Go2Util.startDetailActivity(context,"", "BusDetail", module_data, bundle);
	                    			dialog.dismiss();
								} else {
									dialog.dismiss();
									Toast.makeText(context, "请刷新数据!", Toast.LENGTH_SHORT).show();
								}	
							}
						});
					} else {
						lineDetail.setEnabled(false);
						lineDetail.setTextColor(Color.DKGRAY);
					}
					closeWindow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					stationnum.setText("经过"+info.getPassStationNum()+"站");
					// The heading after the line name shows the last stop of the searched line as
					// its direction, and stays empty until that result has arrived.
					if(lineInfos.containsKey(info.getUid())){
						BusLineResult result = lineInfos.get(info.getUid());
						lineto.setText("(开往 "+result.getStations().get(result.getStations().size()-1).getTitle()+")");
					}
					list.setAdapter(adapter);
					BusLineResult result = lineInfos.get(uid);
					if(result != null){
						// Finds the boarding stop's index on the searched line by adding the 站
						// suffix to names that lack it before comparing with the entrance title;
						// the last match wins and 0 is kept if none matches. For stops A, B, C and
						// an entrance titled B站, the index is 1.
						int startstation = 0;
						for(int i=0;i<result.getStations().size();i++){
							String name = result.getStations().get(i).getTitle();
							name = name.endsWith("站")?name:name+"站";
							if(name.equals(step.getEntrance().getTitle())){
								startstation = i;
							}
						}
						// The detail adapter is given the whole line result plus the boarding
						// index and the number of stops the step passes.
						adapter.appendData(lineInfos.get(uid),startstation,info.getPassStationNum());
					}
				}
			}
		});
        
        naviview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first row pairs the route's start text with the next step's entrance, and
				// the last row pairs the previous step's exit with the end text. A single step is both
				// first and last, so it pairs the start text with the end text.
				if(position == 0){
					startStep = line.getAllStep().get(0);
					start_place = start;
					endStep = line.getAllStep().get(line.getAllStep().size() > 1 ? 1 : 0);
					end_place = line.getAllStep().size() > 1 ? endStep.getEntrance().getTitle() : end;
				}else if(position == line.getAllStep().size() - 1){
					startStep = line.getAllStep().get(position - 1);
					endStep = line.getAllStep().get(position);
					start_place = startStep.getExit().getTitle();
					end_place = end;
				}else{						
					startStep = line.getAllStep().get(position - 1);
					endStep = line.getAllStep().get(position+1);
					start_place = startStep.getExit().getTitle();
					end_place = endStep.getEntrance().getTitle();
				}
				// Whatever branch ran, the destination step is reset to the tapped step, so the
				// map apps receive this step's exit coordinates while end_place keeps the name
				// picked above; tapping row 0 of a three-step route targets step 0's exit,
				// labelled with step 1's entrance.
				endStep = line.getAllStep().get(position);
				showNaviSelector();
			}
		});
      
        // Rows are recycled, so all four sections are made visible first and each case below hides
        // only what it does not use.
        topview.setVisibility(View.VISIBLE);
        stationview.setVisibility(View.VISIBLE);
        walkview.setVisibility(View.VISIBLE);
        bottomview.setVisibility(View.VISIBLE);
        // Row 0 shows the start text at the top whatever its step type.
        if(position == 0){
        	topicon.setImageResource(R.drawable.bustypetwo_start_line_2x);
        	topstation.setText(start);
        	topstation.setTextColor(Color.BLACK);
        	toptype.setText("");
        	if(step.getStepType() == TransitStep.TransitRouteStepType.WAKLING){
				bottomview.setVisibility(View.GONE);
        		stationview.setVisibility(View.GONE);
				String walk;
				if(step.getDistance() > 1000){
					// A distance over 1000 m is shown as km with two digits after the point, e.g.
					// 1234 gives 1 and 234/10 = 23, so "1.23公里", and 1050 gives "1.05公里". Anything
					// up to 1000 is shown in metres.
					walk = step.getDistance()/1000+(step.getDistance()%1000 < 100 ? ".0" : ".")+step.getDistance()%1000/10+"公里";
				}else{
					walk = step.getDistance()%1000+"米";
				}
				stepdistance.setText("步行"+walk);
				// The seconds are divided as integers before the float cast, so 150 s shows as
				// 约2.0分钟 and any part of a minute is dropped.
				stepduration.setText("约"+(float)(step.getDuration()/60)+"分钟");
			}else{
				walkview.setVisibility(View.GONE);
	    		// A first vehicle step alights at the route's terminal title, shown in the bottom
	    		// section.
	    		bottomstation.setText(line.getTerminal().getTitle());
	    		bottomtype.setText("下车");
	    		if(step.getStepType() == TransitStep.TransitRouteStepType.BUSLINE){
		        	bottomicon.setImageResource(R.drawable.bustypetwo_bus_circle_2x);
		        }else{
		        	bottomicon.setImageResource(R.drawable.bustypetwo_metro_2x);
		        }
	    		VehicleInfo info = step.getVehicleInfo();
	    		if(info != null){
	    			stationname.setText(step.getEntrance().getTitle());
	    			stationnum.setText(info.getPassStationNum()+"站");
	    			if(lineInfos.containsKey(info.getUid())){
						BusLineResult result = lineInfos.get(info.getUid());
						stationto.setText("(开往 "+result.getStations().get(result.getStations().size()-1).getTitle()+")");
					}
	    		}
			}
			// A single-step route's only row is also its last, but the last-row branch below is
			// never reached for position 0, so the end icon is set here.
			if(line.getAllStep().size() == 1){
				bottomicon.setImageResource(R.drawable.bustypetwo_end_line_2x);
			}
		}else if(position == line.getAllStep().size() -1){
			bottomicon.setImageResource(R.drawable.bustypetwo_end_line_2x);
        	bottomstation.setText(end);
        	bottomstation.setTextColor(Color.BLACK);
			bottomtype.setText("");
			if(step.getStepType() == TransitStep.TransitRouteStepType.WAKLING){
				topview.setVisibility(View.GONE);
        		stationview.setVisibility(View.GONE);
				String walk;
				if(step.getDistance() > 1000){
					walk = step.getDistance()/1000+(step.getDistance()%1000 < 100 ? ".0" : ".")+step.getDistance()%1000/10+"公里";
				}else{
					walk = step.getDistance()%1000+"米";
				}
				stepdistance.setText("步行"+walk);
				stepduration.setText("约"+(float)(step.getDuration()/60)+"分钟");
			}else{
        		topstation.setText(step.getEntrance().getTitle());
        		toptype.setText(" 上车");
        		VehicleInfo info_a = step.getVehicleInfo();
				if(info_a != null){
					stationname.setText(info_a.getTitle()); 
					stationnum.setText(info_a.getPassStationNum()+"站");
					if(lineInfos.containsKey(info_a.getUid())){
						BusLineResult result = lineInfos.get(info_a.getUid());
						stationto.setText("(开往 "+result.getStations().get(result.getStations().size()-1).getTitle()+")");
					}
				}
        		if(step.getStepType() == TransitStep.TransitRouteStepType.BUSLINE){
		        	topicon.setImageResource(R.drawable.bustypetwo_bus_circle_2x);
		        }else{
		        	topicon.setImageResource(R.drawable.bustypetwo_metro_2x);
		        }
        		// Reading the same VehicleInfo again overwrites the station name set above with
        		// the entrance title, so the last vehicle row shows where to board rather than the
        		// line title.
        		VehicleInfo info = step.getVehicleInfo();
        		if(info != null){
        			walkview.setVisibility(View.GONE);
        			stationname.setText(step.getEntrance().getTitle());
        			stationnum.setText(info.getPassStationNum()+"站");
        		}
			}
		}else{
        	// Middle rows show both their boarding and alighting stops in the theme colour.
        	topstation.setTextColor(textColor);
        	bottomstation.setTextColor(textColor);
        	topstation.setText(step.getEntrance().getTitle());
    		toptype.setText(" 上车");
    		bottomstation.setText(step.getExit().getTitle());
    		bottomtype.setText(" 下车");
    		// A middle walking step keeps only the walk section, with distance and time.
    		if(step.getStepType() == TransitStep.TransitRouteStepType.WAKLING){
        		stationview.setVisibility(View.GONE);
				topview.setVisibility(View.GONE);
				bottomview.setVisibility(View.GONE);
				String walk;
				if(step.getDistance() > 1000){
					walk = step.getDistance()/1000+(step.getDistance()%1000 < 100 ? ".0" : ".")+step.getDistance()%1000/10+"公里";
				}else{
					walk = step.getDistance()%1000+"米";
				}
				stepdistance.setText("步行"+walk);
				stepduration.setText("约"+(float)(step.getDuration()/60)+"分钟");
			}else{
	        	if(step.getStepType() == TransitStep.TransitRouteStepType.BUSLINE){
		        	topicon.setImageResource(R.drawable.bustypetwo_bus_circle_2x);
		        	bottomicon.setImageResource(R.drawable.bustypetwo_bus_circle_2x);
		        }else{
		        	topicon.setImageResource(R.drawable.bustypetwo_metro_2x);
		        	bottomicon.setImageResource(R.drawable.bustypetwo_metro_2x);
		        }
	        	walkview.setVisibility(View.GONE);
				VehicleInfo info = step.getVehicleInfo();
				if(info != null){
					stationname.setText(info.getTitle());
					stationnum.setText(info.getPassStationNum()+"站");
					if(lineInfos.containsKey(info.getUid())){
						BusLineResult result = lineInfos.get(info.getUid());
						stationto.setText("(开往 "+result.getStations().get(result.getStations().size()-1).getTitle()+")");
					}
				}
			}
		}
		return convertView;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null while no route is set, matching the zero count from getCount.
		return line == null ? null : line.getAllStep().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return line == null ? 0 : line.getAllStep().size();
	}
	
	/**
	 * Called from onGetBusLineResult when the result for the last queued line arrives, that is
	 * when uids is already empty.
	 */
	public interface OnRefreshListener{
		public void onRefressSucess();
	}
	
	private OnRefreshListener mOnRefreshListener;
	
	public OnRefreshListener getmOnRefreshListener() {
		return mOnRefreshListener;
	}

	public void setmOnRefreshListener(OnRefreshListener mOnRefreshListener) {
		this.mOnRefreshListener = mOnRefreshListener;
	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		// The result is stored before the check: an empty uids means this was the last search
		// issued, since each uid is removed before its search starts.
		lineInfos.put(result.getUid(), result);
		if(uids.size() == 0){
			if(mOnRefreshListener != null){
				mOnRefreshListener.onRefressSucess();
			}
		}
		// Redraws the list so that rows drawn before this result now show its terminus.
		notifyDataSetChanged();
		Set<Entry<String, String>> set = uids.entrySet();
		Iterator<Entry<String, String>> iter = set.iterator();
		// Only one further search is issued per result, so line searches run one after another;
		// the uid is removed before the search to keep the emptiness check above correct.
		if(iter.hasNext()){
			Entry<String,String> itemkey = iter.next();
			uids.remove(itemkey.getKey());
			search.searchBusLine(new BusLineSearchOption()
			.city(cityname)
			.uid(itemkey.getKey()));
		}
	}

	public void showNaviSelector(){
		// The selector and its listeners are built on first use only; later calls just grey the
		// labels of apps found missing and show the dialog again, and the listeners read endStep
		// and end_place when clicked, so they follow the latest navigate tap.
		if(selectorDialog==null){
			View popview = LayoutInflater.from(context).inflate(R.layout.bus_typetwo_selector_navi_layout, null);
			selectorDialog = new CustomDialog(context, popview, R.style.myDialogTheme);
			baidu_layout = (LinearLayout) popview.findViewById(R.id.baidu_navi_layout);
			gaode_layout = (LinearLayout) popview.findViewById(R.id.gaode_navi_layout);
			cancel_layout = (LinearLayout) popview.findViewById(R.id.cancel_layout);
			baidu = (TextView) popview.findViewById(R.id.baidu_navi);
			gaode = (TextView) popview.findViewById(R.id.gaode_navi);
			
			// A missing map app only has its label greyed; the option stays clickable and shows a
			// toast instead.
			if(! BusUtil.isInstallBaiMap()){
				baidu.setTextColor(Color.parseColor("#aaaaaa"));
			}
			if(! BusUtil.isInstallGaoDeMap()){
				gaode.setTextColor(Color.parseColor("#aaaaaa"));
			}
			baidu_layout.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					if(! BusUtil.isInstallBaiMap()){
						CustomToast.showToast(context, "未安装百度地图!", 0);
					}else{
					try {
						  // The destination is the tapped step's exit location, labelled with
						  // end_place, in walking mode with cityname as region; Intent.getIntent
						  // parses this intent: URI into an intent for the Baidu map package with
						  // the bdapp scheme.
						  Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"+endStep.getExit().getLocation().latitude+","+endStep.getExit().getLocation().longitude
								  +"|name:"+end_place+"&mode=walking&region="+cityname+"&src=acmesoft#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						  context.startActivity(intent);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						}
					}
					selectorDialog.getDialog().dismiss();
				}
			});
			
			gaode_layout.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					if(! BusUtil.isInstallGaoDeMap()){
						CustomToast.showToast(context, "未安装高德地图!", 0);
					}else{
						// The exit location passes through BusUtil.bd2gcj before its latitude and
						// longitude are handed on as strings.
						LatLng ll = BusUtil.bd2gcj(endStep.getExit().getLocation());
						BusUtil.goToNaviActivity(context, "ACME", "", ""+ll.latitude, ""+ll.longitude, "0", "2");
					}
					selectorDialog.getDialog().dismiss();
				}
			});
			
			cancel_layout.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					selectorDialog.getDialog().dismiss();
				}
			});
			// The first call both builds and shows the selector.
			selectorDialog.showOfNaviView();
		}else{
			if(! BusUtil.isInstallBaiMap()){
				baidu.setTextColor(Color.parseColor("#aaaaaa"));
			}
			if(! BusUtil.isInstallGaoDeMap()){
				gaode.setTextColor(Color.parseColor("#aaaaaa"));
			}
			selectorDialog.showOfNaviView();
		}
	}
	
}
