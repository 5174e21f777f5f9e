/*
 * Binds comment rows: the author's avatar and name, a rating, a date, a praise count, the text,
 * and up to four image thumbnails. Row objects come from the inherited items list. Each row's
 * liked state is read from the local FinalDb through GroupBuyDBUtil, keyed by module sign, current
 * user and comment id. Tapping the praise area calls clickPraiseAction, after a login when no user
 * token is set; it flips the icon, updates the local record and the count, re-binds the list and
 * sends the add or delete request. Tapping a thumbnail opens the image viewer on that comment's
 * picture list at the tapped index.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.bean.GroupBuyPraiseBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.constants.GroupBuyDBUtil;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class GroupBuyCommentAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	private FinalDb fdb;
	private Map<String,String> module_data;
	private Map<String, String> api_data;
	private int width;

	public GroupBuyCommentAdapter(Context mContext, Map<String,String> module_data, FinalDb fdb) {
		this.mContext = mContext;
		this.module_data = module_data;
		this.fdb = fdb;
		sign = module_data.get("uniqueid");
		// Thumbnail width is a quarter of Variable.WIDTH after subtracting Util.toDip(42), and
		// height is width * 0.74; e.g. WIDTH 1080 and toDip(42) = 126 give width 238 and height
		// (int)176.12 = 176.
		width = (Variable.WIDTH - Util.toDip(42)) / 4;
		api_data = module_data!=null? ConfigureUtils.toMap(module_data.get("api")) : null;
	}

	class ViewHolder{
		ImageView userPic;
		TextView username;
		RatingBarLayout rat;
		TextView time;
		TextView praisNum;
		TextView content;
		LinearLayout pics;
		ImageView praiseIV;
		RelativeLayout prais_layout;
		RelativeLayout comment_item_layout;
		ImageView pic1, pic2, pic3, pic4;
		TextView pic4Num;
		FrameLayout pic4_layout;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_comment_item_layout, null);
			holder.userPic = (ImageView) convertView.findViewById(R.id.comment_item_userpic);
			holder.username = (TextView) convertView.findViewById(R.id.comment_item_username);
			holder.rat = (RatingBarLayout) convertView.findViewById(R.id.comment_item_rat);
			holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.praisNum = (TextView) convertView.findViewById(R.id.comment_item_praisNum);
			holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
			holder.pics = (LinearLayout) convertView.findViewById(R.id.comment_item_pics);
			holder.praiseIV = (ImageView) convertView.findViewById(R.id.comment_item_praisIv);
			holder.prais_layout = (RelativeLayout) convertView.findViewById(R.id.comment_item_prais_layout);
			holder.comment_item_layout = (RelativeLayout) convertView.findViewById(R.id.comment_item_layout);

			holder.pic1 = (ImageView) convertView.findViewById(R.id.list_img1);
			holder.pic2 = (ImageView) convertView.findViewById(R.id.list_img2);
			holder.pic3 = (ImageView) convertView.findViewById(R.id.list_img3);
			holder.pic4 = (ImageView) convertView.findViewById(R.id.list_img4);
			holder.pic4_layout = (FrameLayout) convertView.findViewById(R.id.list4_layout);
			holder.pic4Num = (TextView) convertView.findViewById(R.id.list_img4_num);

			// Sizes are set once per inflated view and kept across recycling. setParams casts to
			// LinearLayout.LayoutParams, so pic1 to pic3 and pic4_layout must sit directly in a
			// LinearLayout; pic4 gets the same size through its generic LayoutParams, with no
			// cast.
			setParams(holder.pic1);
			setParams(holder.pic2);
			setParams(holder.pic3);
			setParams(holder.pic4_layout);
			holder.pic4.getLayoutParams().width = width;
			holder.pic4.getLayoutParams().height = (int) (width * 0.74);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean comes from the items list of DataListAdapter; a null entry skips all text and
		// image binding.
		final GroupBuyCommentBean bean = (GroupBuyCommentBean) items.get(position);
		if(bean!=null){
			holder.username.setText(bean.getUser_name());
			holder.content.setText(bean.getContent());
			// An empty praise count hides the count view rather than showing a blank.
			if(!Util.isEmpty(bean.getPraise_num())){
				holder.praisNum.setVisibility(View.VISIBLE);
				holder.praisNum.setText(bean.getPraise_num());
			}else {
				holder.praisNum.setVisibility(View.GONE);
			}
			if(!Util.isEmpty(bean.getScore())){
				float rat = Float.parseFloat(bean.getScore());
				holder.rat.setCurNum(rat);
			}
			if(!Util.isEmpty(bean.getCreate_time())){
				// create_time is in seconds; multiplying by 1000 gives the milliseconds passed to
				// DataConvertUtil with a yyyy-MM-dd pattern.
				holder.time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
			}
			if(bean.getImagesinfo()!=null && bean.getImagesinfo().size()>0){
				holder.pics.setVisibility(View.VISIBLE);
				// All four thumbnails get a listener with a fixed index, whatever the image count;
				// each listener carries the whole list so the viewer can page through every image.
				holder.pic1.setOnClickListener(new PICClickListener(0, bean.getImagesinfo()));
				holder.pic2.setOnClickListener(new PICClickListener(1, bean.getImagesinfo()));
				holder.pic3.setOnClickListener(new PICClickListener(2, bean.getImagesinfo()));
				holder.pic4.setOnClickListener(new PICClickListener(3, bean.getImagesinfo()));
				// Unused slots are made INVISIBLE rather than GONE, so filled thumbnails keep
				// their places in the row; show() makes a slot VISIBLE again when a recycled row
				// had hidden it.
				if(bean.getImagesinfo().size() == 1){
					holder.pic2.setVisibility(View.INVISIBLE);
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
				}else if(bean.getImagesinfo().size() == 2){
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
				}else if(bean.getImagesinfo().size() == 3){
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
					show(bean.getImagesinfo().get(2), holder.pic3);
				}else if(bean.getImagesinfo().size() >= 4){
					holder.pic4_layout.setVisibility(View.VISIBLE);
					holder.pic4Num.setText(bean.getImagesinfo().size() + "图");
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
					show(bean.getImagesinfo().get(2), holder.pic3);
					show(bean.getImagesinfo().get(3), holder.pic4);
				}
			}else {
				holder.pics.setVisibility(View.GONE);
			}
			// The avatar is a square of 0.11 of Variable.WIDTH; e.g. a width of 1080 gives
			// (int)118.8 = 118.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(Variable.WIDTH * 0.11),(int)(Variable.WIDTH * 0.11));
			holder.userPic.setLayoutParams(params);
			GroupBuyApi.loadImage(mContext,bean.getAvatar(),holder.userPic,(int)(Variable.WIDTH * 0.11),(int)(Variable.WIDTH * 0.11),R.drawable.info_user_avatar_right);
		}

		// The liked state is re-read from the database on every bind. After clickPraiseAction
		// calls notifyDataSetChanged, the re-bound row captures a fresh praiseList for its next
		// click.
		final ArrayList<GroupBuyPraiseBean> praiseList = GroupBuyDBUtil.getPraiseDate(fdb,sign,Variable.SETTING_USER_ID,bean.getId());
		if (praiseList != null && praiseList.size() > 0) {
			holder.praiseIV.setEnabled(true);
			ThemeUtil.setImageResource(mContext, holder.praiseIV, R.drawable.groupbuy_comment_praise_active_2x);
		} else {
			holder.praiseIV.setEnabled(true);
			ThemeUtil.setImageResource(mContext, holder.praiseIV, R.drawable.groupbuy_comment_praise_2x);
		}
		final ImageView  praiseIV = holder.praiseIV;
		holder.prais_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// With no user token, the praise action waits until login succeeds. Only the
					// first local record, if any, decides between liking and unliking.
					if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
						LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
							@Override
							public void onLoginSuccess(Context mContext) {
								clickPraiseAction(praiseIV,position,praiseList != null && praiseList.size() > 0 ? praiseList.get(0) : null,bean);
							}
						});
					} else {
						clickPraiseAction(praiseIV, position, praiseList != null && praiseList.size() > 0 ? praiseList.get(0) : null, bean);
					}
				}
			});
		return convertView;
	}

	private void show(final IndexPicBean bean,ImageView img) {
		img.setVisibility(View.VISIBLE);
		GroupBuyApi.loadImage(mContext, bean, img, width, (int) (width * 0.74),0);
	}

	private void setParams(View view) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int) (width * 0.74);
	}

	/**
	 * 点赞和取消点赞操作
	 * @param praiseIV
	 * @param position
	 * @param praiseBean
	 * @param bean
     */
	private void clickPraiseAction(final ImageView praiseIV, final int position, GroupBuyPraiseBean praiseBean, GroupBuyCommentBean bean) {
		// Unliking needs a local record marked as liked; any other state, including no record,
		// takes the like branch.
		if(praiseBean!=null && praiseBean.isLike()){// 如果有已经点过赞,现在取消点赞
			try {
				ThemeUtil.setImageResource(mContext, praiseIV, R.drawable.groupbuy_comment_praise_2x);
				GroupBuyDBUtil.deletePraiseDate(fdb, sign, Variable.SETTING_USER_ID, bean.getId());
				// The count is decremented only when it is not "0", so it never goes below zero;
				// e.g. "3" becomes "2".
				if(!bean.getPraise_num().equals("0")){
					bean.setPraise_num(""+(Integer.parseInt(bean.getPraise_num())-1));
				}
				// The icon, the local record and the count all change before the request is sent,
				// and its response is not handled in this method.
				notifyDataSetChanged();
				// The request URL is the configured groupbuy_comment_praise endpoint plus op=del
				// and the comment id; the like branch sends op=add instead.
				String url = ConfigureUtils.getUrl(api_data,"groupbuy_comment_praise")+"&bundle_id=groupbuy&module_id&op=del&id="+bean.getId();
				DataRequestUtil.getInstance(mContext).request(url,null,null);
			} catch (Exception e) {
				CustomToast.showToast(mContext, "取消点赞失败", 0);
			}
		} else {// 点赞
			try {
				ThemeUtil.setImageResource(mContext, praiseIV, R.drawable.groupbuy_comment_praise_active_2x);
				GroupBuyDBUtil.savePraiseDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
				// An empty praise count counts as 0. A non-numeric one throws here; the catch shows
				// the failure toast, but the icon and local record are already updated.
				bean.setPraise_num(""+(Integer.parseInt(Util.isEmpty(bean.getPraise_num()) ? "0" : bean.getPraise_num())+1));
				notifyDataSetChanged();
				String url = ConfigureUtils.getUrl(api_data,"groupbuy_comment_praise")+"&bundle_id=groupbuy&module_id&op=add&id="+bean.getId();
				DataRequestUtil.getInstance(mContext).request(url,null,null);
			} catch (Exception e) {
				CustomToast.showToast(mContext, "点赞失败", 0);
			}
		}
	}
	/**
	 * Opens the image viewer for one comment: on each click it collects the URL of every picture
	 * in picList, in order, and passes them along with the fixed index.
	 */
	private class PICClickListener implements View.OnClickListener {
		private ArrayList<IndexPicBean> picList;
		private int index = -1;

		private PICClickListener(int index, ArrayList<IndexPicBean> picList) {
			this.index = index;
			this.picList = picList;
		}

		@Override
		public void onClick(View v) {
			ArrayList<String> pic = new ArrayList<>();
			for (int i = 0; i < picList.size(); i++) {
				pic.add(picList.get(i).getUrl());
			}
			String[] arrays = pic.toArray(new String[pic.size()]);
			GroupBuyApi.goImageViewer(mContext, sign, arrays, index);
		}
	}
}
