/*
 * Feeds a photo-picker grid where cell zero is a camera tile and the other cells show the image
 * list in reverse order, each with a checkmark. Selection state lives in static HotShotImageBimp
 * fields: tempSelectBitmap holds the current picks and max holds the remaining allowance, so taps
 * here change state that other screens share. Thumbnails load through a HotShotImageBitmapCache,
 * and its callback sets a bitmap only if the view's tag still matches the image path. Each change
 * in the pick count is reported to an optional TextCallbackForHotShot listener.
 */
package com.zenbefen.android.factory.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.HotShotImageGridActivity;
import com.zenbefen.android.factory.HotShotImagesSelectionActivity;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

public class HotShotImageGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HotShotImageItem> dataList;

    private HotShotImageBitmapCache cache;
    private TextCallbackForHotShot textcallback = null;

    private final String TAG = getClass().getSimpleName();
    /**
     * Passed to Go2Util.join when the camera tile opens the camera screen.
     */
    private String sign;

    public HotShotImageGridAdapter(Context context, List<HotShotImageItem> list, String sign) {
        this.sign = sign;
        this.mContext = context;
        this.dataList = list;
        cache = new HotShotImageBitmapCache();
    }

    /**
     * Receives the current size of tempSelectBitmap after each bind and each toggle.
     */
    public interface TextCallbackForHotShot {
        public void onListen(int count);
    }

    public void setTextCallbackForHotShot(TextCallbackForHotShot listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            // The extra slot is the camera tile at position 0; a null list gives zero cells, so
            // the camera tile is not shown either.
            count = dataList.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext,
                    R.layout.hotshot_images_groupbuy_item_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);

            RelativeLayout.LayoutParams image_params = (RelativeLayout.LayoutParams) holder.iv.getLayoutParams();
            // Square cells at 24% of Variable.WIDTH; a width of 1080 gives 259 pixels per side
            // after the int cast.
            image_params.height = (int) (Variable.WIDTH * 0.24);
            image_params.width = (int) (Variable.WIDTH * 0.24);
            holder.iv.setLayoutParams(image_params);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (position == 0) {
            ThemeUtil.setImageResource(mContext, holder.iv, R.drawable.hotshot_pics_camera_shot_bg_2x);
            holder.selected.setVisibility(View.GONE);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects this activity and every selection activity into allPicsList, then
                    // finishes the selection activities before the camera opens.
                    HotShotImageGridActivity.allPicsList.add((Activity) mContext);
                    if (HotShotImagesSelectionActivity.choicePicsList != null) {
                        HotShotImageGridActivity.allPicsList.addAll(HotShotImagesSelectionActivity.choicePicsList);
                    }

                    if (HotShotImagesSelectionActivity.choicePicsList != null) {
                        for (int i = 0; i < HotShotImagesSelectionActivity.choicePicsList.size(); i++) {
                            HotShotImagesSelectionActivity.choicePicsList.get(i).finish();
                        }
                    }

                    // selectBitmap is replaced rather than merged: it is cleared, refilled from
                    // tempSelectBitmap, and then tempSelectBitmap is emptied.
                    HotShotImageBimp.selectBitmap.clear();

                    if (HotShotImageBimp.tempSelectBitmap.size() != 0) {
                        for (int i = 0; i < HotShotImageBimp.tempSelectBitmap.size(); i++) {
                            HotShotImageBimp.selectBitmap.add(HotShotImageBimp.tempSelectBitmap.get(i));
                        }
                    }

                    HotShotImageBimp.tempSelectBitmap.clear();

                    Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotImageCamera", null), "", "", null);
                }
            });
        } else {
            // Reverse mapping: with 5 items, position 1 shows index 4 and position 5 shows index
            // 0, so position 0 never needs an index.
            final HotShotImageItem item = dataList.get(dataList.size() - position);//列表反序显示
            // The tag lets the image callback discard a bitmap that arrives after this recycled
            // cell was bound to another image.
            holder.iv.setTag(item.imagePath);
            holder.selected.setVisibility(View.VISIBLE);

            cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);

            // The match is by path, so an item object picked in an earlier bind still shows as
            // checked; the loop breaks on a match, and otherwise the last comparison leaves the
            // cell unchecked.
            if (HotShotImageBimp.tempSelectBitmap.size() != 0) {
                for (int i = 0; i < HotShotImageBimp.tempSelectBitmap.size(); i++) {
                    if (item.imagePath.equals(HotShotImageBimp.tempSelectBitmap.get(i).imagePath)) {
                        item.isSelected = true;
                        ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.hotshot_pics_checked_2x);
                        break;
                    } else {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.hotshot_pics_uncheck_2x);
                    }
                }
                // The listener fires on every bind, not only on taps, so it sees the count again
                // each time a cell scrolls into view.
                if (textcallback != null) {
                    textcallback.onListen(HotShotImageBimp.tempSelectBitmap.size());
                }
            } else {
                item.isSelected = false;
                ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.hotshot_pics_uncheck_2x);
                if (textcallback != null) {
                    textcallback.onListen(HotShotImageBimp.tempSelectBitmap.size());
                }
            }

            holder.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggle first, then decide; when max is already 0, temp_count becomes -1, a
                    // toast is shown, and the toggle is undone so the cell stays unchecked.
                    item.isSelected = !item.isSelected;
                    if (item.isSelected == true) {
                        int temp_count = HotShotImageBimp.max - 1;
                        if (temp_count < 0) {
                            CustomToast.showToast(mContext, "图片选择已达上限", 100);
                            item.isSelected = false;
                        } else {
                            item.isSelected = true;
                            ThemeUtil.setImageResource(mContext,  holder.selected, R.drawable.hotshot_pics_checked_2x);
                            HotShotImageBimp.tempSelectBitmap.add(item);
                            // Each accepted pick uses up one unit of the shared allowance, and
                            // each removal below gives one back.
                            HotShotImageBimp.max--;

                            if (textcallback != null) {
                                textcallback.onListen(HotShotImageBimp.tempSelectBitmap.size());
                            }
                        }
                    } else if (item.isSelected == false) {
                        item.isSelected = false;
                        ThemeUtil.setImageResource(mContext, holder.selected, R.drawable.hotshot_pics_uncheck_2x);
                        // Every pending entry with this path is removed, and max grows once per
                        // removal.
                        for (int i = 0; i < HotShotImageBimp.tempSelectBitmap.size(); i++) {
                            if (item.imagePath.equals(HotShotImageBimp.tempSelectBitmap.get(i).imagePath)) {
                                HotShotImageBimp.tempSelectBitmap.remove(i);
                                HotShotImageBimp.max++;
                            }
                        }

                        if (textcallback != null) {
                            textcallback.onListen(HotShotImageBimp.tempSelectBitmap.size());
                        }
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Cached in the row's tag so that recycled rows skip the findViewById lookups.
     */
    class Holder {
        private ImageView iv;
        private ImageView selected;
    }


    /**
     * The first extra parameter is compared with the tag set from item.imagePath; a null bitmap or
     * a mismatch is only logged and leaves the view unchanged.
     */
    HotShotImageBitmapCache.HotShotImageCallback callback = new HotShotImageBitmapCache.HotShotImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };
}
