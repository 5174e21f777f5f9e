/*
 * Turns a JSON array response into an image slider for a group-buy module. The constructor fixes
 * the slide height once from the module config. getSlideViewData fetches a URL, takes each item's
 * index picture and hands the finished slider to the listener. Each slide loads its picture sized
 * to the screen width and slideHeight, and a tap opens an image viewer over all the pictures.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

public class ModGroupBuyStyle1Helper {

    private Map<String, String> module_data;
    private Context mContext;
    private String sign;
    private int slideHeight;

    public ModGroupBuyStyle1Helper(Context mContext, String sign, Map<String, String> module_data) {
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        // The configured height, 200 by default, is a fallback that the aspect ratio below
        // replaces unless the ratio is empty or 0.
        this.slideHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));

        String radio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");

        // Height is the screen width times the ratio: a width of 1080 with the default 0.563 gives
        // 608.04, truncated to 608. A non-numeric ratio makes Float.parseFloat throw out of the
        // constructor.
        if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {
            slideHeight = (int) ((Variable.WIDTH - 0 * Variable.DESITY) * Float.parseFloat(radio));
        }

    }

    public void getSlideViewData(String url, final DoNextListener nextListener) {
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only responses that pass validation are parsed. Any exception while parsing is
                // printed and the listener is not called, and no error listener is registered.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        final ArrayList<String> slideList = new ArrayList<>();
                        JSONArray array = new JSONArray(response);
                        int l = array.length();
                        for (int i = 0; i < l; i++) {
                            // Adds whatever getIndexPic returns for each item, so slide positions
                            // match the array indexes.
                            String imgUrl = JsonUtil.getIndexPic(array.optJSONObject(i));
                            slideList.add(imgUrl);
                        }
                        if (nextListener != null) {
                            nextListener.doNext(getSlideImage(slideList));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    private SliderImageViewBase getSlideImage(final ArrayList<String> slideList) {
        SliderImageViewBase sliderImageView = initSliderView();

        sliderImageView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        sliderImageView.setVisibility(View.VISIBLE);

        sliderImageView.setShowTitle(false);
        sliderImageView.setHeadItems(slideList);
        // One slide per picture of the answer.
        sliderImageView.setImages(slideList.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem slideItem) {
                initImageView(slideList, pos, slideItem);
            }
        });

        sliderImageView.show(mContext);
        return sliderImageView;
    }

    private SliderImageViewBase initSliderView() {
        SliderImageViewBase slideImageView = CompUtil.getSliderImage(mContext, module_data);
        if (slideImageView != null) {

            // Sized to the full screen width and the height computed in the constructor, starting
            // on the first page.
            slideImageView.setAttr(mContext, module_data, Variable.WIDTH,
                    slideHeight);
            slideImageView.setPageIndicator(0);
            slideImageView.setVisibility(View.VISIBLE);
        }
        return slideImageView;
    }

    private void initImageView(final ArrayList<String> headerItems, final int pos, SliderImageViewItem slideItem) {

        ImageView imageView = slideItem.getImageView();


        String imgUrl = headerItems.get(pos);
        // An empty URL shows the loading placeholder instead of requesting an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            String url = Util.getImageUrlByWidthHeight(imgUrl, Variable.WIDTH, slideHeight);
            ImageLoaderUtil.loadingImg(mContext, url, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The viewer gets every URL in list order and opens at index 0.
                String[] imgUrls = headerItems.toArray(new String[headerItems.size()]);
                GroupBuyApi.goImageViewer(mContext, sign, imgUrls, 0);
            }
        });

    }
}
