/*
 * Shows one violation record received serialized under the RecordDetail key: its date, area,
 * money, fen, handled status, act text and first picture. setDate both looks up the views and
 * fills them, so it runs after setContentView. Tapping the picture opens "ImageViewer" with every
 * picture URL when Util.hasStorage() is true, and otherwise shows a toast.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeiZhangRecodDetailBean;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;

public class WeiZhangRecordDetailActivity extends BaseSimpleActivity {
	/**
	 * WeiZhangRecordActivity puts the tapped record into its bundle under this key.
	 */
	public static final String RecordDetail = "RecordDetail";
	private WeiZhangRecodDetailBean mBean;
	private TextView mTime;
	private TextView mPlace;
	private TextView mMoney;
	private TextView mFen;
	private TextView mStatus;
	private TextView mDetail;
	private ImageView mImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weizhang_detaillayout);
		// Bundle.getSerializable returns null when the key is absent, which leaves the text fields
		// and picture unfilled below.
		mBean = (WeiZhangRecodDetailBean) bundle.getSerializable(RecordDetail);
		setDate();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(Util.getString(R.string.weizhang_illegal_detail));
	}

	private void setDate() {
		mTime = (TextView) findViewById(R.id.weizhangdetail_time);
		mPlace = (TextView) findViewById(R.id.weizhangdetail_area);
		mMoney = (TextView) findViewById(R.id.weizhangdetail_money);
		mFen = (TextView) findViewById(R.id.weizhangdetail_fen);
		mStatus = (TextView) findViewById(R.id.weizhangdetail_handel);
		mDetail = (TextView) findViewById(R.id.weizhangdetail_detail);
		mImg = (ImageView) findViewById(R.id.weizhangdetail_image);
		// Text fields and the picture are filled only when a record was passed.
		if (mBean != null) {
			mTime.setText(mBean.getDate() + "");
			mPlace.setText(mBean.getArea() + "");
			mMoney.setText(mBean.getMoney() + "");
			mFen.setText(mBean.getFen() + "");
			// Uses the same rule as the record list: only "1" counts as handled.
			if ("1".equals(mBean.getHandled())) {
				mStatus.setText(Util.getString(R.string.weizhang_deal));
			} else {
				mStatus.setText(Util.getString(R.string.weizhang_no_deal));
			}
			mDetail.setText(mBean.getAct() + "");
		}
		// Only the first URL is loaded into the preview; with no pictures the image view is
		// hidden.
		if (mBean != null && mBean.getPic() != null && mBean.getPic().size() > 0) {
			mImg.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, mBean.getPic().get(0), mImg);
		} else {
			mImg.setVisibility(View.GONE);
		}
		mImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.hasStorage()) {
					// The whole picture list is converted to an array, so the viewer receives
					// every picture, not only the one previewed.
					String[] imgUrls = mBean.getPic().toArray(new String[mBean.getPic().size()]);
					Bundle bundle = new Bundle();
					bundle.putSerializable("urls", imgUrls);
					Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
				} else {
					CustomToast.showToast(mActivity, Util.getString(R.string.weizhang_detail_no_sdcard), 0);
				}

			}
		});
	}

}
