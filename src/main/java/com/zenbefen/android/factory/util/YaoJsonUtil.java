/*
 * Parses JSON array text into ShakeBean and ShakeSpecialBean lists. parseImages turns one picture
 * object into an ImageData with a URL and optional size, and both list methods use it.
 * getShakeList reads nested subset and image values as strings through parseJsonBykey and
 * re-parses them with the org.json constructors. Both list methods catch only JSONException. When
 * one is thrown, the loop stops and the list comes back with only the entries completed before the
 * failure.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeChannelBean;
import com.zenbefen.android.factory.bean.ShakeSpecialBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoJsonUtil {

    /**
     * Builds one ShakeBean per array element, with its channel sub-list, index picture,
     * not-started icon, sense icon and plain text fields.
     */
    public static ArrayList<ShakeBean> getShakeList(String t) {
        ArrayList<ShakeBean> data = new ArrayList<ShakeBean>();
        try {
            JSONArray array = new JSONArray(t);
            for (int i = 0, l = array.length(); i < l; i++) {
                // A fresh channel list per element keeps channels from one entry out of the next.
                ArrayList<ShakeChannelBean> sub_list = new ArrayList<ShakeChannelBean>();
                JSONObject json = array.getJSONObject(i);
                ShakeBean bean = new ShakeBean();
                String id = JsonUtil.parseJsonBykey(json, "id");
                String name = JsonUtil.parseJsonBykey(json, "name");
                bean.setId(id);
                bean.setName(name);
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json, "subset"))) {
                    // subset comes back as a string and is parsed again. A non-array value throws
                    // JSONException and ends the whole loop.
                    JSONArray sub_array = new JSONArray(JsonUtil.parseJsonBykey(json, "subset"));
                    if (null != sub_array && sub_array.length() > 0) {
                        for (int j = 0, ll = sub_array.length(); j < ll; j++) {
                            JSONObject object = sub_array.getJSONObject(j);
                            ShakeChannelBean channelBean = new ShakeChannelBean();
                            channelBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                            channelBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                            channelBean.setFid(JsonUtil.parseJsonBykey(object, "fid"));
                            // Channel pictures go through parseImages, so they also keep imgheight
                            // and imgwidth when present.
                            if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "indexpic"))) {
                                JSONObject img_obj = new JSONObject(JsonUtil.parseJsonBykey(object, "indexpic"));
                                channelBean.setPic(parseImages(img_obj));
                            }
                            sub_list.add(channelBean);
                        }
                        // SubList is set only when subset parsed to a non-empty array. Otherwise
                        // it is left unset rather than given an empty list.
                        bean.setSubList(sub_list);
                    }
                }
                bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
                // The index picture, the not-started icon and the sense icon are joined inline as
                // host + dir + filepath + filename, so no size is kept for them.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json, "indexpic"))) {

                    JSONObject img_obj = new JSONObject((JsonUtil.parseJsonBykey(json, "indexpic")));

                    String host = JsonUtil.parseJsonBykey(img_obj, "host");
                    String dir = JsonUtil.parseJsonBykey(img_obj, "dir");
                    String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
                    String filename = JsonUtil.parseJsonBykey(img_obj, "filename");
                    bean.setIndexpic(host + dir + filepath + filename);
                }

                bean.setStatus(JsonUtil.parseJsonBykey(json, "status"));
                bean.setUn_start_desc(JsonUtil.parseJsonBykey(json,"un_start_desc"));

                if(!Util.isEmpty(JsonUtil.parseJsonBykey(json,"un_start_icon"))){
                    JSONObject img_obj = new JSONObject((JsonUtil.parseJsonBykey(json,"un_start_icon")));
                    String host = JsonUtil.parseJsonBykey(img_obj,"host");
                    String dir = JsonUtil.parseJsonBykey(img_obj,"dir");
                    String filepath = JsonUtil.parseJsonBykey(img_obj,"filepath");
                    String filename = JsonUtil.parseJsonBykey(img_obj,"filename");
                    bean.setUn_start_icon(host + dir + filepath + filename);
                }

                bean.setUn_start_tip(JsonUtil.parseJsonBykey(json, "un_start_tip"));
                bean.setScore_type(JsonUtil.parseJsonBykey(json, "score_type"));
                bean.setScores(JsonUtil.parseJsonBykey(json, "scores"));
                bean.setSense_desc(JsonUtil.parseJsonBykey(json,"sense_desc"));
                bean.setSense_num(JsonUtil.parseJsonBykey(json,"sense_num"));
                bean.setSense_tip(JsonUtil.parseJsonBykey(json,"sense_tip"));

                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json, "sense_icon"))) {
                    JSONObject img_obj = new JSONObject((JsonUtil.parseJsonBykey(json, "sense_icon")));
                    String host = JsonUtil.parseJsonBykey(img_obj, "host");
                    String dir = JsonUtil.parseJsonBykey(img_obj, "dir");
                    String filepath = JsonUtil.parseJsonBykey(img_obj, "filepath");
                    String filename = JsonUtil.parseJsonBykey(img_obj, "filename");
                    bean.setSense_icon(host + dir + filepath + filename);
                }

                bean.setStart_flag(JsonUtil.parseJsonBykey(json, "start_flag"));
                bean.setWin_text(JsonUtil.parseJsonBykey(json,"win_text"));
                bean.setWin_url(JsonUtil.parseJsonBykey(json,"win_url"));
                bean.setExchange_text(JsonUtil.parseJsonBykey(json,"exchange_text"));
                bean.setExchange_url(JsonUtil.parseJsonBykey(json,"exchange_url"));
                bean.setLink_address(JsonUtil.parseJsonBykey(json,"link_address"));
                bean.setLink_switch(JsonUtil.parseJsonBykey(json,"link_switch"));
                data.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds one ShakeSpecialBean per array element, reading need_score and the lottery_bg image.
     */
    public static List<ShakeSpecialBean> getShakeSpecialBeanList(String t) {
        List<ShakeSpecialBean> data = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(t);

            for (int i = 0, l = array.length(); i < l; i++) {
                JSONObject obj = array.getJSONObject(i);
                ShakeSpecialBean bean = new ShakeSpecialBean();
                // An absent key leaves its field unset, but the bean is still added.
                if (obj.has("need_score")) {
                    bean.setNeed_score(JsonUtil.parseJsonBykey(obj, "need_score"));
                }
                if (obj.has("lottery_bg")) {
                    // A lottery_bg value that is not an object throws JSONException, which stops
                    // the loop at this element.
                    JSONObject bg_obj = obj.getJSONObject("lottery_bg");
                    ImageData pic = YaoJsonUtil.parseImages(bg_obj);
                    bean.setBg(pic);
                }
                data.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Builds the URL by joining host, dir, filepath and filename with no separators. For example,
     * "a/", "b/", "c/" and "d.png" give "a/b/c/d.png".
     */
    public static ImageData parseImages(JSONObject obj) {
        ImageData bean = new ImageData();
        String host = JsonUtil.parseJsonBykey(obj, "host");
        String dir = JsonUtil.parseJsonBykey(obj, "dir");
        String filepath = JsonUtil.parseJsonBykey(obj, "filepath");
        String filename = JsonUtil.parseJsonBykey(obj, "filename");
        String url = host + dir + filepath + filename;
        bean.setUrl(url);

        try {
            // Height is set only when imgheight is present. Otherwise the bean keeps its default.
            if(obj.has("imgheight")){
                String imgheight = JsonUtil.parseJsonBykey(obj, "imgheight");
                bean.setHeight(ConvertUtils.toInt(imgheight));
            }
        }catch(Exception e){
            bean.setHeight(0);
        }
        try {
            if(obj.has("imgwidth")){
                String imgwidth = JsonUtil.parseJsonBykey(obj, "imgwidth");
                bean.setWidth(ConvertUtils.toInt(imgwidth));
            }
        }catch (Exception e){
            bean.setWidth(0);
        }
        return bean;
    }

}
