/*
 * Turns JSON array strings into bean lists for home tabs, road reports and the users who praised
 * an item. Every field goes through parseJsonBykey, which gives an empty string for absent or
 * unreadable keys. An image object's URL is built by joining its host, dir, filepath and filename.
 * A missing or short color is replaced by a fixed color chosen from the item's title or category.
 * The methods differ on failure: the tab and praise lists keep the items parsed before the error,
 * while the road list is emptied.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.RoadBean;
import com.zenbefen.android.factory.bean.RoadIndexPicBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadJsonUtil {

    /**
     * Gives "" for a null object, a missing key or a JSONException, so callers never get null from
     * here.
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        String data = "";
        if (obj != null && obj.has(key)) {
            try {
                data = obj.getString(key);
            } catch (JSONException e) {
            }
        }
        return data;
    }

    /**
     * 解析首页 顶部tab
     *
     * @param data
     * @return
     */
    public static ArrayList<TagBean> getTagBeanList(String data) {
        ArrayList<TagBean> beans = new ArrayList<>();
        try {
            // If the text is not a JSON array or an item fails, the tabs already added are still
            // returned.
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
                // Anything shorter than a full "#RRGGBB" value, such as "" or "#F00", is replaced;
                // "#FF0000" has 7 characters and is kept.
                if (color.length() < 7) {
                    color = getColor(bean.getTitle());
                }
                bean.setColor(color);
                try {
                    // indexpic is itself a JSON object; with host "a/", dir "b/", filepath "c/"
                    // and filename "d.jpg" the result is "a/b/c/d.jpg".
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "indexpic"));
                    String indexpic = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    bean.setIndexpic(indexpic);
                } catch (Exception e) {
                    // A missing indexpic yields "", which new JSONObject rejects, so the tab gets
                    // a null image rather than a partial path.
                    bean.setIndexpic(null);
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    public static ArrayList<RoadBean> getRoadBeanList(String data) {
        ArrayList<RoadBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                RoadBean bean =  new RoadBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setId(parseJsonBykey(obj, "id"));
                bean.setUid(parseJsonBykey(obj, "uid"));
                bean.setContent(parseJsonBykey(obj, "content"));
                // These are Baidu map coordinates, stored as text.
                bean.setLatitude(parseJsonBykey(obj, "baidu_latitude"));
                bean.setLongitude(parseJsonBykey(obj, "baidu_longitude"));
                bean.setSort_name(parseJsonBykey(obj, "sort_name"));
                String color = parseJsonBykey(obj, "color");
                if (color.length() < 7) {
                    // The fallback uses the category, e.g. "事故" gives "#003E69".
                    color = getColor(bean.getSort_name());
                }
                bean.setColor(color);
                bean.setEffectTime(parseJsonBykey(obj, "effect_time"));
                bean.setUpdateTime(parseJsonBykey(obj, "update_time"));
                bean.setAddress(parseJsonBykey(obj, "address"));
                try {
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "pic"));
                    String imgURI = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    // If pic is missing or malformed, the image and icon URIs stay unset and the
                    // report is still added.
                    bean.setImgURI(imgURI);
                } catch (Exception e) {
                }
                try {
                    JSONObject img_obj = new JSONObject(parseJsonBykey(obj, "icon"));
                    String iconURI = parseJsonBykey(img_obj, "host") + parseJsonBykey(img_obj, "dir") + parseJsonBykey(img_obj, "filepath")
                            + parseJsonBykey(img_obj, "filename");
                    bean.setIconURI(iconURI);
                } catch (Exception e) {
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards everything parsed so far, so callers get either the full list
            // or an empty one.
            beans.clear();
        }
        return beans;
    }

    /**得到详情赞人列表
     * @param data
     * @return
     */
    public static ArrayList<RoadScenceBean> getPraiseList(String data) {
        ArrayList<RoadScenceBean> beans = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            int size = array.length();
            for (int i = 0; i < size; i++) {
                RoadScenceBean bean =  new RoadScenceBean();
                JSONObject obj = array.getJSONObject(i);
                bean.setUser_name(parseJsonBykey(obj, "user_name"));
                JSONObject picObj;
                try {
                    // getJSONObject throws when avatar is absent or not an object, which leaves
                    // the avatar unset while the user name is kept.
                    picObj = obj.getJSONObject("avatar");
                    if (picObj!=null) {
                        RoadIndexPicBean picbean = new RoadIndexPicBean();
                        picbean.setFilename(parseJsonBykey(picObj, "filename"));
                        picbean.setFilepath(parseJsonBykey(picObj, "filepath"));
                        picbean.setHost(parseJsonBykey(picObj, "host"));
                        picbean.setDir(parseJsonBykey(picObj, "dir"));
                        bean.setAvatar(picbean);
                    }
                } catch (Exception e) {
                }
                beans.add(bean);
            }
        } catch (Exception e) {
        }
        return beans;
    }

    /**
     * 以分类来标识颜色
     *
     * @return
     */
    private static String getColor(String sortName) {
        String color;
        if ("拥堵".equals(sortName)) {
            color = "#F30400";
        } else if ("事故".equals(sortName)) {
            color = "#003E69";
        } else if ("施工".equals(sortName)) {
            color = "#C55AEB";
        } else if ("管制".equals(sortName)) {
            color = "#006EC3";
        } else {
            color = "#FFA200";
        }
        return color;
    }
}
