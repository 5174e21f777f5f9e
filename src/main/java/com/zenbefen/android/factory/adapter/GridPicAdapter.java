/*
 * Backs a grid of picked photos for a comment form, reading file paths from the static list
 * Bimp.drr and always adding one extra trailing cell. With no photos, that lone cell shows a
 * camera background. Otherwise, each photo cell shows its file with a delete badge, and the final
 * cell shows an add-picture image. Tapping a badge removes that path from the shared list and
 * re-binds the grid, so other code holding Bimp.drr sees the removal too.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.io.File;

public class GridPicAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;

	public GridPicAdapter(Context c) {
		mInflater = LayoutInflater.from(c);
		mContext = c;
	}

	@Override
	public int getCount() {
			// One cell per path plus the trailing add cell; e.g. 3 paths give 4 cells, and an
			// empty list gives 1.
			return Bimp.drr.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView img;
		ImageView imgDel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.groupbuy_publish_comment_grid, null);
			holder.img = (ImageView) convertView.findViewById(R.id.publish_comment_pic);
			holder.imgDel = (ImageView) convertView.findViewById(R.id.publish_comment_pic_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		if (Bimp.drr.size() == 0) {
			ThemeUtil.setImageResource(mContext, holder.img, R.drawable.groupbuy_camera_shot_bg_2x);
			holder.imgDel.setVisibility(View.GONE);
		} else {
			// Positions run from 0 to size, so a position equal to size is the trailing add cell.
			if (position ==Bimp.drr.size()) {
				holder.img.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(mContext, R.drawable.groupbuy_select_addpic_2x, holder.img,R.drawable.default_logo_50);
				holder.imgDel.setVisibility(View.GONE);
			} else {
				holder.img.setVisibility(View.VISIBLE);
				// Entries of Bimp.drr are file paths; each is wrapped in a File for the image
				// loader.
				ImageLoaderUtil.loadingImg(mContext,  new File(Bimp.drr.get(position)), holder.img,ImageLoaderUtil.loading_50);
				holder.imgDel.setVisibility(View.VISIBLE);

				holder.imgDel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// position is captured when the cell binds, so the badge removes the path
						// that was shown at bind time.
						Bimp.drr.remove(position);
						notifyDataSetChanged();
					}
				});
			}
		}

		return convertView;
	}

}
