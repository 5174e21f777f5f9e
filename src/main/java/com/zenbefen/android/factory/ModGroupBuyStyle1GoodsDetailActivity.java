/*
 * Shows one group-buy goods item: the goods id comes from the launching bundle, the details are
 * fetched on every resume, and each response fills the header picture, prices, praise rate,
 * merchant block, package menu, notices, the merchant's other goods and a detail fragment. A
 * slideshow is requested once at creation; if it yields a view, that view replaces the static
 * header picture. Each successful load also writes the goods into a per-sign browsing history in
 * the local database, trimmed near twenty rows. The goodsbean field is shared state: the buy,
 * merchant, address, comment, picture and share actions do nothing until a load sets it. The
 * favourite toggle asks the user to log in first when no user token is set.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GroupBuyShopGoodsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AttentionInfos;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.GoodsPackages;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModGroupBuyStyle1Helper;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModGroupBuyStyle1GoodsDetailActivity extends
		BaseSimpleActivity {

	/**
	 * Goods id from the launching bundle's "id" key; used by the detail, slideshow, comment and
	 * favourite requests.
	 */
	private String goodsid;
	/**
	 * Null until the first successful detail response; each later response replaces it.
	 */
	private GoodsBean goodsbean;
	/**
	 * Shared by the rows rebuilt on each load: package rows are 30dp tall and notice rows wrap
	 * their content.
	 */
	private LinearLayout.LayoutParams menuPar, attentionPar;
	private ModGroupBuyStyle1Helper helper;
	private int padding = Util.dip2px(10);
	private ImageView favorView;
	/**
	 * Favourite state, taken from the server on each load and flipped locally only after a collect
	 * request succeeds.
	 */
	private boolean is_collect;
	private ScrollView groupbuy_detail_goods_rootview;
	private TextView groupbuy_detail_goods_price1, groupbuy_detail_goods_price2,
			groupbuy_detail_goods_gobuy, groupbuy_detail_goods_praise,
			groupbuy_detail_goods_praisetotle, groupbuy_detail_top_title,
			groupbuy_detail_top_brief, groupbuy_widget_merchant_name,
			groupbuy_widget_merchant_grade, groupbuy_widget_merchant_address,
			groupbuy_detail_goodsmenu_praisetotle,
			groupbuy_detail_goodsmenu_praisediscount;
	private ImageView groupbuy_detail_top_pic;
	private LinearLayout groupbuy_detail_goods_comment_layout,
			groupbuy_detail_goods_othergoodslayout,
			groupbuy_widget_merchant_address_layout,
			groupbuy_detail_goodsmenu_layout, groupbuy_detail_goodsnote_layout;
	private RelativeLayout groupbuy_widget_merchant_layout;
	private RatingBarLayout groupbuy_widget_merchant_star;
	private FrameLayout groupbuy_detail_top_pic_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goodsid = bundle.getString("id");
		if (TextUtils.isEmpty(goodsid)) {
			goBack();
		}
		// The layout must be set before assignViews, because findViewById finds nothing until it
		// is inflated; initView then attaches listeners to the fields assignViews filled.
		setContentView(R.layout.groupbuy_detail_goods_layout);
		helper = new ModGroupBuyStyle1Helper(mContext, sign, module_data);
		initBaseViews();
		assignViews();
		initView();
		// Paired with the unregister in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		getSlideViewData();

	}

	/**
	 * Binds every view field to the inflated layout; all later methods assume these fields are
	 * non-null.
	 */
	private void assignViews() {
		groupbuy_detail_goods_rootview = (ScrollView) findViewById(R.id.groupbuy_detail_goods_rootview);
		groupbuy_detail_goods_price1 = (TextView) findViewById(R.id.groupbuy_detail_goods_price1);
		groupbuy_detail_goods_price2 = (TextView) findViewById(R.id.groupbuy_detail_goods_price2);
		groupbuy_detail_goods_gobuy = (TextView) findViewById(R.id.groupbuy_detail_goods_gobuy);
		groupbuy_detail_goods_comment_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goods_comment_layout);
		groupbuy_detail_goods_praise = (TextView) findViewById(R.id.groupbuy_detail_goods_praise);
		groupbuy_detail_goods_praisetotle = (TextView) findViewById(R.id.groupbuy_detail_goods_praisetotle);
		groupbuy_detail_goods_othergoodslayout = (LinearLayout) findViewById(R.id.groupbuy_detail_goods_othergoodslayout);
		groupbuy_detail_top_pic = (ImageView) findViewById(R.id.groupbuy_detail_top_pic);
		groupbuy_detail_top_title = (TextView) findViewById(R.id.groupbuy_detail_top_title);
		groupbuy_detail_top_brief = (TextView) findViewById(R.id.groupbuy_detail_top_brief);
		groupbuy_widget_merchant_layout = (RelativeLayout) findViewById(R.id.groupbuy_widget_merchant_layout);
		groupbuy_widget_merchant_name = (TextView) findViewById(R.id.groupbuy_widget_merchant_name);
		groupbuy_widget_merchant_star = (RatingBarLayout) findViewById(R.id.groupbuy_widget_merchant_star);
		groupbuy_widget_merchant_grade = (TextView) findViewById(R.id.groupbuy_widget_merchant_grade);
		groupbuy_widget_merchant_address_layout = (LinearLayout) findViewById(R.id.groupbuy_widget_merchant_address_layout);
		groupbuy_widget_merchant_address = (TextView) findViewById(R.id.groupbuy_widget_merchant_address);
		groupbuy_detail_goodsmenu_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsmenu_layout);
		groupbuy_detail_goodsmenu_praisetotle = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisetotle);
		groupbuy_detail_goodsmenu_praisediscount = (TextView) findViewById(R.id.groupbuy_detail_goodsmenu_praisediscount);
		groupbuy_detail_goodsnote_layout = (LinearLayout) findViewById(R.id.groupbuy_detail_goodsnote_layout);
		groupbuy_detail_top_pic_container = (FrameLayout) findViewById(R.id.groupbuy_detail_top_pic_container);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("商品详情");
		ImageView shareView = new ImageView(mContext);
		shareView
				.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
		shareView.setPadding(padding, padding, padding, padding);
		ThemeUtil.setImageResource(mContext, shareView,
				R.drawable.groupbuy_nav_share);
		actionBar.addMenu(3, shareView, false);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case 3:
			goShare();
			break;
		case 5:
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				LoginUtil.getInstance(mContext).goLogin(
						Util.isEmpty(sign) ? "sign" : sign,
						new ILoginListener() {

							@Override
							public void onLoginSuccess(
									Context mContext) {
								handelFavor();
							}
						});
			} else {
				handelFavor();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getGoodsDetail();
	}

	private void initView() {
		setListerner();
		menuPar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(30));
		attentionPar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) groupbuy_detail_top_pic
				.getLayoutParams();
		// Header picture fills the screen width at a 16:9 ratio, since 0.5625 = 9/16; a 1080px
		// width gives (int) 607.5 = 607px height.
		par.width = Variable.WIDTH;
		par.height = (int) (Variable.WIDTH * 0.5625);
		groupbuy_detail_top_pic.setLayoutParams(par);
		// setFlags replaces every paint flag, so anti-aliasing is set again next to the
		// strike-through that marks the original price.
		groupbuy_detail_goods_price2.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		String beacloudId = ConfigureUtils.getMultiValue(
				ConfigureUtils.config_map,
				"thirdparty/CompPayUnion/beacloud_id", "");
		// The buy button shows only when the configured payment id is non-empty and differs from
		// "111111"; either of those values hides it.
		if (beacloudId.length() != 0 && !beacloudId.equals("111111")) {
			groupbuy_detail_goods_gobuy.setVisibility(View.VISIBLE);
		} else {
			groupbuy_detail_goods_gobuy.setVisibility(View.GONE);
		}

	}

	private void setListerner() {

		mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				getGoodsDetail();
			}
		});

		groupbuy_detail_goods_gobuy
				.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						if (goodsbean != null) {
							GroupBuyApi.goCommitOrder(mContext, sign, goodsbean);
						}
					}
				});
		groupbuy_widget_merchant_layout
				.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						if (goodsbean != null) {
							GroupBuyApi.goSellerDetail(mContext, sign,
									goodsbean.getBusiness_id());
						}
					}
				});
		groupbuy_widget_merchant_address_layout
				.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						if (goodsbean != null) {
							GroupBuyApi.goSellerNav(mContext, sign,
									goodsbean.getBusiness_name(),
									goodsbean.getAddr(),
									goodsbean.getLatitude(),
									goodsbean.getLongitude());
						}
					}
				});
		groupbuy_detail_goods_comment_layout
				.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						// The full comment list is opened with the bundle's goods id rather than
						// the bean's id.
						if (goodsbean != null) {
							GroupBuyApi.goAllCommentDetail(mContext, sign,
									goodsid);
						}
					}
				});
		groupbuy_detail_top_pic
				.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						if (goodsbean != null && goodsbean.getIndexpic() != null) {
							GroupBuyApi.goImageViewer(mContext, sign,
									new String[] { goodsbean.getIndexpic().getUrl() }, 0);
						}
					}
				});
	}

	private void getSlideViewData() {
		// The slideshow is requested with istype=2 and the goods id as type_id; this runs only
		// from onCreate, so the container gets at most one view added by this method.
		String url = ConfigureUtils.getUrl(api_data, "groupbuy_slideshow")
				+ "&istype=2&type_id=" + goodsid;
		helper.getSlideViewData(url, new DoNextListener() {
			@Override
			public void doNext(Object object) {
				// A null result keeps the static header picture; a view result is added to the
				// container and the static picture is hidden.
				if (object != null) {
					View view = (View) object;
					groupbuy_detail_top_pic_container.addView(view);
					Util.setVisibility(groupbuy_detail_top_pic, View.GONE);
					Util.setVisibility(groupbuy_detail_top_pic_container,
							View.VISIBLE);
				}
			}
		});
	}

	private void getGoodsDetail() {
		// The progress view is shown only before the first load, so a refresh on resume keeps the
		// current content on screen while it waits.
		if (goodsbean == null) {
			showProgressView(false, groupbuy_detail_goods_rootview);
		}
		String url = ConfigureUtils.getUrl(api_data, "groupbuy_goods_details")
				+ "&id=" + goodsid;
		mDataRequestUtil.request(url,
				new HGLNet.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						// A response that fails validation swaps the content for the failure view,
						// even when earlier content was showing.
						if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
							showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
						} else {
							goodsbean = JsonUtil.getJsonBean(response, GoodsBean.class);
							// Savetime is stamped at fetch time, so the browsing history orders by
							// when the goods were last viewed; an answer that maps to no bean goes
							// on to setDataToView's failure view.
							if (goodsbean != null) goodsbean.setSavetime(String.valueOf(System.currentTimeMillis()));
							setDataToView();
						}
					}
				}, new HGLNet.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
					}
		});
	}

	/**
	 * The history save runs first; it rewrites goodsbean's id to "id,sign" while saving and
	 * restores the bare id before returning, so everything after it sees the plain goods id.
	 */
	private void setDataToView() {
		if (goodsbean == null) {
			showLoadingFailureContainer(false, groupbuy_detail_goods_rootview);
		} else {
			saveGoodsBrowsingHistory();
			is_collect = ConvertUtils.toBoolean(goodsbean.getIs_collect());
			// Draws the favourite icon from the freshly loaded state, without the shake animation
			// used after a tap.
			addFavorMenu(false);
			showContentView(false, groupbuy_detail_goods_rootview);
			if (goodsbean.getIndexpic() != null) {
				// The original image size is passed with the target size (full width at 16:9) so
				// the loader can scale the picture.
				int orw = ConvertUtils.toInt(goodsbean.getIndexpic().getImgwidth());
				int orh = ConvertUtils.toInt(goodsbean.getIndexpic().getImgheight());

				ImageLoaderUtil.loadingImg(mContext, groupbuy_detail_top_pic,
						ImageLoaderUtil.setImageLoadMap(goodsbean.getIndexpic().getUrl(),
								ImageLoaderUtil.loading_400, Variable.WIDTH,
								(int) (Variable.WIDTH * 0.5625), orw, orh), null);
			}

			// For a promote price of "99", "¥ 99" gets 15dp on index 0 (the currency sign) and
			// 30dp on the space and digits; the menu copy "¥99" uses 13dp and 17dp the same way.
			if (!Util.isEmpty(goodsbean.getPromote_price())) {
				String price = "¥ " + goodsbean.getPromote_price();
				SpannableString msp = new SpannableString(price);
				msp.setSpan(new android.text.style.AbsoluteSizeSpan(15, true),
						0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new android.text.style.AbsoluteSizeSpan(30, true),
						1, price
								.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				groupbuy_detail_goods_price1.setText(msp);
				String price1 = "¥" + goodsbean.getPromote_price();
				SpannableString msp1 = new SpannableString(price1);
				msp1.setSpan(new android.text.style.AbsoluteSizeSpan(13, true),
						0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp1.setSpan(new android.text.style.AbsoluteSizeSpan(17, true),
						1,
						price1.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				groupbuy_detail_goodsmenu_praisediscount.setText(msp1);

			}

			// The original price goes to the menu as plain text, and to the struck-through header
			// label with both spans at 13dp.
			if (!Util.isEmpty(goodsbean.getOriginal_price())) {
				String price = "¥ " + goodsbean.getOriginal_price();
				groupbuy_detail_goodsmenu_praisetotle.setText(price);
				SpannableString msp = new SpannableString(price);
				msp.setSpan(new android.text.style.AbsoluteSizeSpan(13, true),
						0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new android.text.style.AbsoluteSizeSpan(13, true),
						1, price
								.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				groupbuy_detail_goods_price2.setText(msp);
			}
			groupbuy_detail_top_title.setText(goodsbean
					.getTitle());
			groupbuy_detail_top_brief.setText(goodsbean.getDesc());
			// An empty praise degree shows "100%"; otherwise the value is parsed as a float,
			// rounded to zero decimals and followed by "%".
			if (Util.isEmpty(goodsbean.getDegree_praise())) {
				groupbuy_detail_goods_praise.setText("100%");
			} else {
				groupbuy_detail_goods_praise.setText(ConvertUtils.round(ConvertUtils.toFloat(goodsbean
						.getDegree_praise()), 0) + "%");
			}
			groupbuy_detail_goods_praisetotle.setText("共"
					+ ConvertUtils.toInt(goodsbean.getComment_num()) + "个消费评价");
			groupbuy_widget_merchant_name.setText(goodsbean
					.getBusiness_name());
			groupbuy_widget_merchant_address.setText(goodsbean.getAddr());
			// The mark text is shown as received plus "分", while the star count is the mark parsed
			// with 5 passed as the second argument; a mark that parses to 0 shows five stars.
			groupbuy_widget_merchant_grade.setText(goodsbean.getMark() + "分");
			float statnum = ConvertUtils.toFloat(goodsbean.getMark(), 5);
			if (statnum == 0) {
				groupbuy_widget_merchant_star.setCurNum(5);
			} else {
				groupbuy_widget_merchant_star.setCurNum(statnum);
			}
			initMenuLayout();
			initNoticLayout();
			initGoodsList();
			initGoodsDetail();
		}

	}

	private void initMenuLayout() {
		// Returns before removeAllViews, so a reload with no packages leaves the rows already
		// shown.
		ArrayList<GoodsPackages> mGoodsPackagesList = goodsbean.getPackages();
		if (mGoodsPackagesList == null || mGoodsPackagesList.size() == 0) {
			return;
		}
		groupbuy_detail_goodsmenu_layout.removeAllViews();
		for (GoodsPackages packages : mGoodsPackagesList) {
			View menuItem = LayoutInflater.from(mContext).inflate(
					R.layout.groupbuy_widget_goods_menu_item, null);
			TextView groupbuy_widget_goodsmenu_name = (TextView) menuItem
					.findViewById(R.id.groupbuy_widget_goodsmenu_name);
			TextView groupbuy_widget_goodsmenu_count = (TextView) menuItem
					.findViewById(R.id.groupbuy_widget_goodsmenu_count);
			TextView groupbuy_widget_goodsmenu_price = (TextView) menuItem
					.findViewById(R.id.groupbuy_widget_goodsmenu_price);

			// Each field is set only when non-empty, so an empty value keeps the text from the row
			// layout; a count of "2" shows as "2份".
			if (!Util.isEmpty(packages.getTitle()))
				groupbuy_widget_goodsmenu_name.setText(packages.getTitle());
			if (!Util.isEmpty(packages.getNum()))
				groupbuy_widget_goodsmenu_count.setText(packages.getNum() + "份");
			if (!Util.isEmpty(packages.getPrice()))
				groupbuy_widget_goodsmenu_price.setText("¥ "
						+ packages.getPrice());

			groupbuy_detail_goodsmenu_layout.addView(menuItem, menuPar);
		}

	}

	private void initNoticLayout() {
		// Each attention entry gives an optional gray 14sp title row, then one inflated row per
		// line of its content.
		ArrayList<AttentionInfos> mAttentionInfosList = goodsbean
				.getAttention();
		if (mAttentionInfosList == null || mAttentionInfosList.size() == 0) {
			return;
		}
		groupbuy_detail_goodsnote_layout.removeAllViews();
		for (AttentionInfos attention : mAttentionInfosList) {
			if (!Util.isEmpty(attention.getTitle())) {
				TextView title = Util.getNewTextView(mContext);
				title.setMinHeight(Util.toDip(24));
				title.setGravity(Gravity.CENTER_VERTICAL);
				title.setText(attention.getTitle());
				title.setTextSize(14f);
				title.setTextColor(getResources().getColor(R.color.groupbuy_gray));
				groupbuy_detail_goodsnote_layout.addView(title, attentionPar);
			}
			if (!Util.isEmpty(attention.getContent())) {
				// Splits on newlines, so "a\nb" makes two rows; String.split drops trailing empty
				// strings, and an empty middle line still makes a blank row.
				String[] attentionarr = attention.getContent().split("\\n");
				if (attentionarr.length > 0) {
					for (String notic : attentionarr) {
						View titlelayout = LayoutInflater.from(mContext)
								.inflate(
										R.layout.groupbuy_detail_goods_noticeitem_layout,
										null);
						TextView title = (TextView) titlelayout
								.findViewById(R.id.groupbuy_notice_title);
						title.setText(notic);
						groupbuy_detail_goodsnote_layout.addView(titlelayout,
								attentionPar);

					}
				}
			}
		}
	}

	private void initGoodsList() {
		// Builds a single titled, non-scrolling list of the merchant's other goods, replacing
		// whatever list an earlier load built.
		if (goodsbean.getGoods_info() == null
				|| goodsbean.getGoods_info().size() == 0) {
			return;
		}
		groupbuy_detail_goods_othergoodslayout.removeAllViews();
		View layout1 = LayoutInflater.from(mContext).inflate(
				R.layout.groupbuy_widget_customlist_layout, null);
		TextView groupbuy_detail_listlayout_title = (TextView) layout1
				.findViewById(R.id.groupbuy_detail_listlayout_title);
		NoScrollListview groupbuy_detail_listlayout_list = (NoScrollListview) layout1
				.findViewById(R.id.groupbuy_detail_listlayout_list);
		groupbuy_detail_listlayout_title.setText("该商家的其他商品");
		GroupBuyShopGoodsAdapter adapter = new GroupBuyShopGoodsAdapter(
				mContext, sign);
		adapter.appendData(goodsbean.getGoods_info());
		groupbuy_detail_listlayout_list.setAdapter(adapter);
		groupbuy_detail_goods_othergoodslayout.addView(layout1);
	}

	private GoodsBean getSavedBean() {
		// Looks up a stored bean by the current goodsbean id used as the record id.
		GoodsBean bean = null;
		if (goodsbean != null && !Util.isEmpty(goodsbean.getId())) {
			bean = fdb.findById(goodsbean.getId(), GoodsBean.class);
		}
		return bean;
	}

	// Doubles single quotes so the value is safe inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private GoodsBean getSavedBeanToSign() {
		// History rows are keyed by "goodsId,sign" and also carry the sign, so goods 12 under sign
		// "groupbuy1" matches sign='groupbuy1' and id='12,groupbuy1'; only the first match is
		// returned.
		GoodsBean bean = null;
		if (goodsbean != null && !Util.isEmpty(goodsbean.getId())) {
			List<GoodsBean> records = fdb.findAllByWhere(GoodsBean.class,
					"sign='" + escapeSql(sign) + "' and id='" + escapeSql(goodsbean.getId()) + ","
							+ escapeSql(sign) + "'");
			if (records != null && records.size() > 0) {
				bean = records.get(0);
			}
		}
		return bean;
	}

	/**
	 * When this sign already has 20 or more rows, deletes the one row that the query lists first,
	 * so the insert that follows leaves the count at most one above its previous level; 20 rows
	 * become 19 and then 20 again.
	 */
	public void deleteBrowsThan20() {
		List<GoodsBean> records = fdb.findAllByWhere(GoodsBean.class,
				"sign='" + escapeSql(sign) + "'");
		if (records != null && records.size() >= 20) {
			fdb.deleteByWhere(GoodsBean.class, "sign='" + escapeSql(sign) + "' and id='"
					+ escapeSql(records.get(0).getId()) + "'");
		}
	}

	private void saveGoodsBrowsingHistory() {
		// A goods already in this sign's history only has its time, history flag and sign
		// refreshed; goodsbean itself is left untouched in that branch.
		GoodsBean saveBean = getSavedBeanToSign();
		if (saveBean != null) {
			saveBean.setSavetime(String.valueOf(System.currentTimeMillis()));
			saveBean.setIshistory("1");
			saveBean.setSign(sign);
			fdb.update(saveBean);
		} else {
			deleteBrowsThan20();
			// The sign suffix lets the same goods hold a separate history row under each module
			// sign.
			goodsbean.setId(goodsbean.getId() + "," + sign);
			goodsbean.setSavetime(String.valueOf(System.currentTimeMillis()));
			goodsbean.setIshistory("1");
			goodsbean.setSign(sign);
			// Copies the index picture's url and size onto the bean's own fields before it is
			// saved.
			if (goodsbean.getIndexpic() != null
					&& !Util.isEmpty(goodsbean.getIndexpic().getUrl())) {
				goodsbean.setPicurl(goodsbean.getIndexpic().getUrl());
				goodsbean.setImgheight(goodsbean.getIndexpic().getImgheight());
				goodsbean.setImgwidth(goodsbean.getIndexpic().getImgwidth());
			}
			fdb.save(goodsbean);
		}
		String id;
		// Strips the suffix added above, turning "12,groupbuy1" back into "12" so later code and
		// requests see the bare goods id.
		if (goodsbean.getId().contains(",")) {
			id = goodsbean.getId().split(",")[0];
		} else {
			id = goodsbean.getId();
		}
		goodsbean.setId(id);
	}

	private void initGoodsDetail() {
		// A new fragment replaces the one in detail_container on every load, carrying the
		// serialized bean and sign; the local bundle hides the inherited field of the same name.
		BaseSimpleFragment mFragment = new GroupBuyGoodsMoreDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("serializable_bean", goodsbean);
		bundle.putString("sign", sign);
		mFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.detail_container, mFragment).commit();
	}

	private void handelFavor() {
		// The current is_collect is sent so the request knows which way to toggle; the flag is
		// flipped only in the success callback, then the icon is redrawn with a shake.
		GroupBuyApi.collectGoods(api_data, mContext, goodsid, is_collect,
				new GroupBuyApi.CollectGoodsListener() {
					@Override
					public void success() {
						if (is_collect) {
							is_collect = false;
							showToast("取消收藏");
						} else {
							is_collect = true;
							showToast("收藏成功");
						}
						addFavorMenu(true);
					}
				});
	}

	private void addFavorMenu(boolean isClick) {
		// A single ImageView is created once and reused; every call sets its icon from is_collect
		// and adds it again as menu id 5.
		if (favorView == null) {
			favorView = new ImageView(mContext);
			favorView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(45), Util.toDip(45)));
			favorView.setPadding(padding, padding, padding, padding);
		}

		if (is_collect) {
			ThemeUtil.setImageResource(mContext, favorView,
					R.drawable.groupbuy_nav_isfavor);
		} else {
			ThemeUtil.setImageResource(mContext, favorView,
					R.drawable.groupbuy_nav_favor);
		}
		if (isClick) {
			favorView.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.groupbuy_shake_anim));
		}
		actionBar.addMenu(5, favorView, false);
	}

	private void goShare() {
		// Sharing needs loaded data: title and description come from the bean, and the bean's
		// share map goes along with the bundle.
		if (goodsbean != null) {
			Bundle bundle = new Bundle();
			bundle.putString("title", goodsbean.getTitle());
			bundle.putString("content", goodsbean.getDesc());
			bundle.putString("module", sign);
			Go2Util.goShareActivity(mContext, sign, bundle, goodsbean.getShareMap());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the login listener registration made in onCreate.
		LoginUtil.getInstance(mContext).unregister(this);
	}
}
