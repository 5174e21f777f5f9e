/*
 * Parses JSON array strings into lists of tag beans and road beans. Every field is read through
 * parseJsonBykey, so a missing key becomes an empty string rather than an exception. Image URLs
 * are built by joining host, dir, filepath and filename from a nested object. A color shorter than
 * seven characters is replaced by one that getColor picks from the title or sort name.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.RoadBean;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadStyle1JsonUtil {

    /**
     * Returns the empty string when obj is null, when the key is absent, or when getString throws.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {

        String str = "";
        if (obj != null) {
            if (obj.has(key)) {
                try {
                    str = obj.getString(key);
                } catch (JSONException e) {
                }
            }
        }
        return str;
    }

    /**
     * 解析标签
     */
    public static ArrayList<TagBean> getTagBeanList(String data) {

        ArrayList<TagBean> list = new ArrayList<TagBean>();
        try {
            JSONArray array = new JSONArray(data);

            int size = array.length();
            for (int i = 0; i < size; i++) {
                TagBean bean = new TagBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setName(parseJsonBykey(obj, "name"));
                bean.setTitle(parseJsonBykey(obj, "title"));
                bean.setLinkUrl(parseJsonBykey(obj, "linkurl"));
                String color = parseJsonBykey(obj, "color");
                // Any value under seven characters, such as an empty value or a 4-character #FFF,
                // falls back to the title-based color, while #FF0000 is kept.
                if (color.length() < 7) {
                    color = getColor(bean.getTitle());
                }
                bean.setColor(color);
                try {
                    // A missing indexpic yields an empty string, which the JSONObject constructor
                    // rejects, so the picture becomes null. Example: host h/, dir d/, filepath p/
                    // and filename f.jpg join to h/d/p/f.jpg.
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "indexpic"));
                    String indexpic = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir")
                            + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    bean.setIndexpic(indexpic);
                } catch (Exception e) {
                    bean.setIndexpic(null);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            // Only printed: the loop stops, but the tags parsed before the failure are kept and
            // returned.
            e.printStackTrace();
        }

        return list;

    }


    /**
     * 解析列表
     */
    public static ArrayList<RoadBean> getRoadBeanList(String data) {


        ArrayList<RoadBean> list = new ArrayList<RoadBean>();
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();

            for (int i = 0; i < len; i++) {
                RoadBean bean = new RoadBean();
                JSONObject obj = array.getJSONObject(i);

                bean.setId(parseJsonBykey(obj, "id"));
                bean.setUid(parseJsonBykey(obj, "uid"));
                bean.setContent(parseJsonBykey(obj, "content"));
                bean.setLatitude(parseJsonBykey(obj, "baidu_latitude"));
                bean.setLongitude(parseJsonBykey(obj, "baidu_longitude"));
                bean.setSort_name(parseJsonBykey(obj, "sort_name"));

                String color = parseJsonBykey(obj, "color");
                if(color.length() < 7) {
                    color = getColor(bean.getSort_name());
                }
                bean.setColor(color);
                bean.setEffectTime(parseJsonBykey(obj, "effect_time"));
                bean.setUpdateTime(parseJsonBykey(obj, "update_time"));
                bean.setAddress(parseJsonBykey(obj, "address"));
                try {
                    // Picture and icon each get their own try, so a bad one leaves only that URI
                    // unset and the rest of the bean is still added.
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "pic"));
                    String img = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    bean.setImgURI(img);
                } catch (Exception e) {

                }
                try {
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "icon"));
                    String img = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    bean.setIconURI(img);
                } catch (Exception e) {
                }

                list.add(bean);
            }
        } catch (Exception e) {
            // Unlike getTagBeanList, any failure clears the list, so callers get either all roads
            // or none.
            e.printStackTrace();
            list.clear();
        }
        return list;

    }

    /**
     * Four specific sort names each map to a fixed color; any other name, including null, gets the
     * last, default color.
     */
    private static String getColor(String sortName) {

        return "拥堵".equals(sortName) ? "#F30400" : "事故".equals(sortName) ? "#003E69" : "施工".equals(sortName) ?
                "#C55AEB" : "管制".equals(sortName) ? "#006EC3" : "#FFA200";
    }
}
