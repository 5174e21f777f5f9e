/*
 * Binds order beans to list rows showing the goods image, title, quantity, total price, a status
 * label and an action button. getView fills a recycled ViewHolder and styles both labels with the
 * button colour read in the constructor. It then picks the action from the bean's operation
 * string: favourite, pay or comment. A tap on the whole row opens the order detail. When a
 * favourite request succeeds, handelFavor posts message 1 carrying statueName to the handler the
 * owner passed in.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GroupBuyOrderResBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.Map;

public class GroupBuyMyOrderAdapter extends DataListAdapter {
	private Context mContext;
	private Map<String, String> module_data;
	protected Map<String, String> api_data;
	private String sign;
	/**
	 * Colour from the module's attrs/button_backgroundcolor, falling back to the app-wide
	 * attrs/colorScheme value; it styles both the status label and the action button.
	 */
	private int bntColor;
	private Handler flashHandler;
	/**
	 * Sent as msg.obj in the message posted to flashHandler after a successful favourite request.
	 */
	private String statueName;

	public GroupBuyMyOrderAdapter(Context mContext, Map<String, String> module_data, String statueName,
			Handler flashHandler) {
		this.mContext = mContext;
		this.module_data = module_data;
		this.statueName = statueName;
		this.flashHandler = flashHandler;
		this.sign = module_data.get("uniqueid");
		// Parsed from the module's "api" entry; the favourite and pay calls both receive it.
		this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
		bntColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
				"attrs/colorScheme", ""));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_order_my_item_layout, null);
			holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.order_item_layout);
			holder.orderImg = (ImageView) convertView.findViewById(R.id.order_item_image);
			holder.orderTitle = (TextView) convertView.findViewById(R.id.order_item_title);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.orderNum = (TextView) convertView.findViewById(R.id.order_item_num);
			holder.orderStatue = (TextView) convertView.findViewById(R.id.order_statueTV);
			holder.orderDo = (TextView) convertView.findViewById(R.id.order_doGo);
			holder.order_right_layout = (RelativeLayout) convertView.findViewById(R.id.order_right_layout);
			// Image is 31.25% by 25% of screen width, a 5:4 shape; on a 1080 px screen that is 337
			// x 270 px. The same sizes are passed to loadImage below.
			holder.orderImg.getLayoutParams().width = (int) (Variable.WIDTH * 0.3125);
			holder.orderImg.getLayoutParams().height = (int) (Variable.WIDTH * 0.25);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 控制item高度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.order_right_layout.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The right-hand column gets the image's height so the text block lines up with the
		// picture. This runs on every bind, recycled rows included.
		params.height = (int) (Variable.WIDTH * 0.25);
		final GroupBuyOrderResBean bean = (GroupBuyOrderResBean) items.get(position);
		if (bean != null) {
			if (bean.getGoodsInfo() != null) {
				GoodsBean goodsBean = bean.getGoodsInfo();
				GroupBuyApi.loadImage(mContext, goodsBean.getIndexpic(), holder.orderImg, (int) (Variable.WIDTH * 0.3125), (int) (Variable.WIDTH * 0.25),
						0);
				holder.orderTitle.setText(goodsBean.getTitle());
				holder.orderNum.setText("数量: " + goodsBean.getGoods_num());
			}
			holder.orderPrice.setText("总价: ￥" + bean.getMoney());
			GroupBuyApi.creatShapePress(3, false, holder.orderStatue, 0, bntColor, bntColor);
			GroupBuyApi.creatShapePress(3, true, holder.orderDo, bntColor, 0, Color.parseColor("#ffffff"));
			holder.orderStatue.setText(bean.getNotify_show());
			holder.orderStatue.setText(bean.getNotify_show());
			// Operation "is_collect" hides the action button; any other value, empty included,
			// shows it with operation_show as its text.
			if (!Util.isEmpty(bean.getOperation()) && bean.getOperation().equals("is_collect")) {
				holder.orderDo.setVisibility(View.GONE);
			} else {
				holder.orderDo.setVisibility(View.VISIBLE);
				holder.orderDo.setText(bean.getOperation_show());
			}
			// Dispatches on operation. is_collect and is_complete send a favourite request with
			// the goods' current is_collect flag; is_pay starts payment with title, money and
			// order number; is_comment opens the comment editor. Other values do nothing.
			holder.orderDo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Util.isEmpty(bean.getOperation())) {
						if (bean.getOperation().equals("is_collect") || bean.getOperation().equals("is_complete")) {
							if (bean.getGoodsInfo() != null) {
								boolean is_collect = ConvertUtils.toBoolean(bean.getGoodsInfo().getIs_collect());
								handelFavor(bean.getGoodsInfo().getId(), is_collect);
							}
						}
						// As the favourite branch, the pay and comment branches need goodsInfo.
						if (bean.getOperation().equals("is_pay") && bean.getGoodsInfo() != null) {
							GroupBuyApi.payOrder(mContext, sign, api_data, bean.getGoodsInfo().getTitle(), bean.getMoney(), bean.getOrder_number());
						}
						if (bean.getOperation().equals("is_comment") && bean.getGoodsInfo() != null) {
							GroupBuyApi.goPublishCommentDetail(mContext, sign, bean.getOrder_number(), bean.getGoodsInfo().getTitle(), bean.getGoodsInfo().getId());
						}
					}
				}
			});
			// Set only when the bean is non-null; the detail page is chosen by order type and
			// order number.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupBuyApi.goOrderDetail(mContext, sign, bean.getOrder_type(), bean.getOrder_number());
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		RelativeLayout item_layout;
		ImageView orderImg;
		TextView orderTitle;
		TextView orderTime;
		TextView orderNum;
		TextView orderPrice;
		TextView orderStatue;
		TextView orderDo;
		RelativeLayout order_right_layout;
	}

	/**
	 * Sends the favourite request with the goods id and current flag. On success it posts what = 1
	 * with statueName to flashHandler.
	 */
	private void handelFavor(final String id, boolean is_collect) {
		GroupBuyApi.collectGoods(api_data, mContext, id, is_collect, new GroupBuyApi.CollectGoodsListener() {
			@Override
			public void success() {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = statueName;
				flashHandler.sendMessage(msg);
			}
		});
	}

}
