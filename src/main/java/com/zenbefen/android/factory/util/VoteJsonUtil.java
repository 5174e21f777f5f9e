/*
 * Turns JSON array text from vote endpoints into beans: getVoteSortList builds category entries,
 * getVoteList builds summary entries, and parse reads the first array element into one VoteBean
 * with its options, media attachments, share data and vote total. Image addresses built from
 * picture objects join the host, dir, filepath and filename fields in that order with no separator
 * added. The methods keep no shared state and can be called in any order. The two list methods
 * declare throws Exception and let a malformed array reach the caller. parse catches JSONException
 * and returns the bean as far as it was filled in.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ShareBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.bean.VoteOptionsBean;
import com.zenbefen.android.factory.bean.VoteSortBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers with no fields, so calls do not affect each other.
 */
public class VoteJsonUtil {

    /**
     * Builds one VoteSortBean per JSON object in the array, keeping the array order.
     */
    public static ArrayList<VoteSortBean> getVoteSortList(String t) throws Exception {
        ArrayList<VoteSortBean> data = new ArrayList<>();
        // The constructor throws JSONException when t is not a JSON array text, and that exception
        // propagates out of the method.
        JSONArray array = new JSONArray(t);
        for (int i = 0, l = array.length(); i < l; i++) {
            VoteSortBean bean = new VoteSortBean();
            array.getString(i);
            // optJSONObject gives null for an element that is not an object. Such elements are
            // skipped, so the result can be shorter than the array.
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                String id = JsonUtil.parseJsonBykey(json, "id");
                String name = JsonUtil.parseJsonBykey(json, "name");
                bean.setId(id);
                bean.setText(name);
                // Unlike the other image fields in this class, indexpic is stored as the raw
                // string parseJsonBykey returns rather than assembled from parts.
                String indexpic = JsonUtil.parseJsonBykey(json,"indexpic");
                bean.setIndexpic(indexpic);
                data.add(bean);
            }
        }
        return data;
    }

    /**
     * Builds one VoteBean per array element with its summary fields and an optional picture URL.
     */
    public static ArrayList<VoteBean> getVoteList(String t) throws Exception {
        ArrayList<VoteBean> data = new ArrayList<VoteBean>();
        JSONArray array = new JSONArray(t);
        for (int i = 0, l = array.length(); i < l; i++) {
            VoteBean bean = new VoteBean();
            // getJSONObject throws JSONException for an element that is not an object. That aborts
            // the whole call, so no partial list is returned.
            JSONObject json = array.getJSONObject(i);
            String id = JsonUtil.parseJsonBykey(json, "id");
            String title = JsonUtil.parseJsonBykey(json, "title");
            String describes = JsonUtil.parseJsonBykey(json, "describes");
            String status_flag = JsonUtil.parseJsonBykey(json, "status_flag");
            String status_text = JsonUtil.parseJsonBykey(json, "status_text");
            String is_user_login = JsonUtil.parseJsonBykey(json, "is_user_login");
            String url = JsonUtil.parseJsonBykey(json, "url");
            bean.setId(id);
            bean.setTitle(title);
            bean.setDescribes(describes);
            bean.setStatus_flag(status_flag);
            bean.setStatus_text(status_text);
            bean.setIsLogin(is_user_login);
            bean.setUrl(url);

            // The picture lookup has its own try, so a malformed pictures_info only leaves PicUrl
            // unset and the bean is still added.
            try {
                String indexpic = JsonUtil.parseJsonBykey(json,"pictures_info");
                // Checking the value through parseJsonBykey first lets an absent or empty
                // pictures_info skip getJSONObject, which would throw.
                if (!Util.isEmpty(indexpic)){
                    JSONObject image_json = json.getJSONObject("pictures_info");
                    if (image_json != null){
                        // getString throws when a key is missing. All four parts must be present
                        // or the catch below leaves PicUrl unset.
                        String host = image_json.getString("host");
                        String dir = image_json.getString("dir");
                        String filepath = image_json.getString("filepath");
                        String filename = image_json.getString("filename");
                        // Example: "a/" + "b/" + "c/" + "d.jpg" gives "a/b/c/d.jpg". A part
                        // lacking its own trailing slash runs straight into the next one.
                        String pic_url = host + dir + filepath + filename;
                        bean.setPicUrl(pic_url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            data.add(bean);
        }
        return data;
    }


    /**
     * Reads only element 0 of the array. On a JSONException, including one from an empty array,
     * the exception is printed and the bean is returned holding only the fields set before the
     * failure.
     */
    public static VoteBean parse(String t) {
        VoteBean bean = new VoteBean();
        try {
            JSONArray array = new JSONArray(t);
            // An empty array makes getJSONObject(0) throw. The outer catch then returns the
            // still-empty bean.
            JSONObject json = array.getJSONObject(0);
            if (json == null) {
                return null;
            }
            String id = JsonUtil.parseJsonBykey(json, "id");
            String title = JsonUtil.parseJsonBykey(json, "title");
            String content_url = JsonUtil.parseJsonBykey(json, "content_url");
            String describes = JsonUtil.parseJsonBykey(json, "describes");
            String is_user_login = JsonUtil.parseJsonBykey(json, "is_user_login");
            String is_verify_code = JsonUtil.parseJsonBykey(json, "is_verify_code");
            String status_flag = JsonUtil.parseJsonBykey(json, "status_flag");
            String status_text = JsonUtil.parseJsonBykey(json, "status_text");
            String max_option = JsonUtil.parseJsonBykey(json, "max_option");
            String min_option = JsonUtil.parseJsonBykey(json, "min_option");
            String create_time = JsonUtil.parseJsonBykey(json, "create_time");
            String option_type = JsonUtil.parseJsonBykey(json, "option_type");
            String person_total = JsonUtil.parseJsonBykey(json, "person_total");
            String is_next_page = JsonUtil.parseJsonBykey(json, "is_next_page");
            String verify_type = JsonUtil.parseJsonBykey(json, "verify_type");
            String copywriting_credit = JsonUtil.parseJsonBykey(json, "copywriting_credit");
            // Running sum of every option's ini_single. It becomes the bean's total only if
            // question_total_ini cannot be parsed.
            int total = 0;
            bean.setId(id);
            bean.setTitle(title);
            bean.setContent_url(content_url);
            bean.setDescribes(describes);
            bean.setIsUserLogin(is_user_login);
            bean.setIsVerifyCode(is_verify_code);
            bean.setStatus_flag(status_flag);
            bean.setStatus_text(status_text);
            // An empty max_option defaults to 1. A non-numeric value throws NumberFormatException,
            // which the outer JSONException catch does not handle, so it reaches the caller.
            // min_option on the next line behaves the same way.
            bean.setMax_option(Integer.parseInt(Util.isEmpty(max_option) ? "1" : max_option));
            bean.setMin_option(Integer.parseInt(Util.isEmpty(min_option) ? "1" : min_option));
            bean.setCreate_time(create_time);
            bean.setOptionType(option_type);
            bean.setPreson_count(person_total);
            bean.setIs_next_page(is_next_page);
            bean.setVerify_type(verify_type);
            bean.setCopywriting_credit(copywriting_credit);
            // A failure here only leaves IndexPic unset. Parsing continues with other_info.
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json,"pictures_info"))){
                    JSONObject json_object = json.getJSONObject("pictures_info");
                    if (json_object != null){
                        String host = json_object.getString("host");
                        String dir = json_object.getString("dir");
                        String filepath = json_object.getString("filepath");
                        String filename = json_object.getString("filename");
                        String imgUrl = host + dir + filepath + filename;
                        bean.setIndexPic(imgUrl);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Each media kind below sits in its own try, so a missing or malformed pictures,
            // videos, audios or publishcontents entry leaves only its own fields unset. The outer
            // catch swallows any remaining error without printing it.
            try {
                if (json.has("other_info")&&!Util.isEmpty(JsonUtil.parseJsonBykey(json,"other_info"))){
                    JSONObject json_object = json.getJSONObject("other_info");
                    if (json_object != null) {
                        try{
                            // There is no has() check here. An absent pictures key throws
                            // JSONException, which is caught below, and PicArr stays unset.
                            JSONArray json_array = json_object.getJSONArray("pictures");
                            if (json_array != null){
                                List<String> list = new ArrayList<>();
                                // The list is only stored after the loop. If any element is not an
                                // object, the whole list is discarded, not just that element.
                                for (int m = 0, n = json_array.length(); m < n; m++) {
                                    JSONObject object = json_array.getJSONObject(m);
                                    String host = JsonUtil.parseJsonBykey(object,"host");
                                    String dir = JsonUtil.parseJsonBykey(object,"dir");
                                    String filepath = JsonUtil.parseJsonBykey(object,"filepath");
                                    String filename = JsonUtil.parseJsonBykey(object,"filename");
                                    list.add(host + dir + filepath + filename);
                                }
                                bean.setPicArr(list);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            JSONArray json_array = json_object.getJSONArray("videos");
                            // Only the first video is read. An empty array throws on index 0 and
                            // is caught, leaving the video fields unset.
                            JSONObject object = json_array.getJSONObject(0);
                            if (object != null){
                                String video_img = JsonUtil.parseJsonBykey(object,"img_info");
                                String video_url = JsonUtil.parseJsonBykey(object,"url");
                                bean.setVideoImg(video_img);
                                bean.setVideoUrl(video_url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray json_array = json_object.getJSONArray("audios");
                            // Only the first audio entry is read, with the same empty-array
                            // behaviour as videos.
                            JSONObject object = json_array.getJSONObject(0);
                            if (object != null){
                                String audio_url = JsonUtil.parseJsonBykey(object,"url");
                                String duration = JsonUtil.parseJsonBykey(object,"duration");
                                bean.setAudioUrl(audio_url);
                                bean.setDuration(duration);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray json_array = json_object.getJSONArray("publishcontents");
                            // Only the first publishcontents entry is read, and its fields go into
                            // the bean's P_ properties.
                            JSONObject object = json_array.getJSONObject(0);
                            if (object != null){
                                String brief = JsonUtil.parseJsonBykey(object,"brief");
                                String title1 = JsonUtil.parseJsonBykey(object,"title");
                                String content_fromid = JsonUtil.parseJsonBykey(object,"content_fromid");
                                String id1 = JsonUtil.parseJsonBykey(object,"id");
                                String module_id = JsonUtil.parseJsonBykey(object,"module_id");
                                String img_info = JsonUtil.parseJsonBykey(object,"img_info");

                                bean.setP_brief(brief);
                                bean.setP_title(title1);
                                bean.setP_content_fromid(content_fromid);
                                bean.setP_id(id1);
                                bean.setP_module(module_id);
                                bean.setP_imgInfo(img_info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
            }

            // If option_title is present but not an array, getJSONArray throws JSONException.
            // Nothing local catches it, so parsing ends at the outer catch and the share data is
            // never read.
            if (json.has("option_title") && json.getJSONArray("option_title") != null) {

                List<VoteOptionsBean> beans = new ArrayList<>();
                JSONArray optionA = json.getJSONArray("option_title");
                for (int i = 0, l = optionA.length(); i < l; i++) {
                    // A non-object option element throws JSONException and ends parse. OptionsBean
                    // is then never set because it is only assigned after the loop.
                    JSONObject obj = optionA.getJSONObject(i);
                    VoteOptionsBean bean1 = new VoteOptionsBean();
                    String id1 = JsonUtil.parseJsonBykey(obj, "id");
                    String title1 = JsonUtil.parseJsonBykey(obj, "title");
                    String description = JsonUtil.parseJsonBykey(obj, "describes");
                    bean1.setId(id1);
                    bean1.setTitle(title1);
                    bean1.setDescribes(description);

                    try {
                        // Per-option picture handling mirrors the top-level pictures_info block,
                        // but it fills PictureInfo on the option bean.
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj,"pictures_info"))){
                            JSONObject json_object = obj.getJSONObject("pictures_info");
                            if (json_object != null){
                                String host = json_object.getString("host");
                                String dir = json_object.getString("dir");
                                String filepath = json_object.getString("filepath");
                                String filename = json_object.getString("filename");
                                String imgUrl = host + dir + filepath + filename;
                                bean1.setPictureInfo(imgUrl);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        if (obj.has("other_info")&&!Util.isEmpty(JsonUtil.parseJsonBykey(obj,"other_info"))){
                            JSONObject json_object = obj.getJSONObject("other_info");
                            if (json_object != null){
                                // Unlike the top-level block, each media kind here is first
                                // checked with has() and a non-empty value. Absent keys are
                                // skipped without an exception, while present but malformed ones
                                // are caught and printed.
                                try {
                                    if (json_object.has("pictures")&&!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"pictures"))){
                                        JSONArray json_array = json_object.getJSONArray("pictures");
                                        if (json_array != null){
                                            List<String> list = new ArrayList<>();
                                            for (int m = 0, n = json_array.length(); m < n; m++) {
                                                JSONObject object = json_array.getJSONObject(m);
                                                String host = JsonUtil.parseJsonBykey(object,"host");
                                                String dir = JsonUtil.parseJsonBykey(object,"dir");
                                                String filepath = JsonUtil.parseJsonBykey(object,"filepath");
                                                String filename = JsonUtil.parseJsonBykey(object,"filename");
                                                list.add(host + dir + filepath + filename);
                                            }
                                            bean1.setPicArr(list);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    if (json_object.has("videos")&&!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"videos"))){
                                        JSONArray json_array = json_object.getJSONArray("videos");
                                        JSONObject object = json_array.getJSONObject(0);
                                        if (object != null){
                                            String video_img = JsonUtil.parseJsonBykey(object,"img_info");
                                            String video_url = JsonUtil.parseJsonBykey(object,"url");
                                            bean1.setVideoImg(video_img);
                                            bean1.setVideoUrl(video_url);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    if (json_object.has("audios")&&!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"audios"))){
                                        JSONArray json_array = json_object.getJSONArray("audios");
                                        JSONObject object = json_array.getJSONObject(0);
                                        if (object != null){
                                            String audio_url = JsonUtil.parseJsonBykey(object,"url");
                                            String duration = JsonUtil.parseJsonBykey(object,"duration");
                                            bean1.setAudioUrl(audio_url);
                                            bean1.setDuration(duration);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                try {
                                    if (json_object.has("publishcontents")&&!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"publishcontents"))){
                                        JSONArray json_array = json_object.getJSONArray("publishcontents");
                                        JSONObject object = json_array.getJSONObject(0);
                                        if (object != null){
                                            String brief = JsonUtil.parseJsonBykey(object,"brief");
                                            String title2 = JsonUtil.parseJsonBykey(object,"title");
                                            String content_fromid = JsonUtil.parseJsonBykey(object,"content_fromid");
                                            String id2 = JsonUtil.parseJsonBykey(object,"id");
                                            String module_id = JsonUtil.parseJsonBykey(object,"module_id");
                                            String img_info = JsonUtil.parseJsonBykey(object,"img_info");

                                            bean1.setP_brief(brief);
                                            bean1.setP_title(title2);
                                            bean1.setP_content_fromid(content_fromid);
                                            bean1.setP_id(id2);
                                            bean1.setP_module(module_id);
                                            bean1.setP_imgInfo(img_info);
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A missing, empty or non-numeric ini_single counts as 0.
                    String total1 = JsonUtil.parseJsonBykey(obj, "ini_single");
                    int ini_single = ConvertUtils.toInt(total1);
                    bean1.setTotal(ini_single);
                    // Example: two options with ini_single 3 and 5 leave total at 8.
                    total += ini_single;
                    beans.add(bean1);
                }
                // The option list is attached only after every option has parsed without a
                // JSONException.
                bean.setOptionsBean(beans);

                int total2;
                try {
                    // question_total_ini takes precedence over the summed ini_single values. With
                    // options 3 and 5, a value of "10" sets total to 10. A missing or non-numeric
                    // value makes parseInt throw NumberFormatException (Integer.parseInt also
                    // throws it for null), and the fallback sets 8. The total is set only when
                    // option_title was present.
                    total2 = Integer.parseInt(JsonUtil.parseJsonBykey(json, "question_total_ini"));
                    bean.setTotal(total2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    bean.setTotal(total);
                }
            }

            // ShareBean is attached only at the end of this block. An exception while reading
            // indexpic or smallProgram drops the whole share object, not just that part.
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(json,"share"))){
                    JSONObject json_object = json.getJSONObject("share");
                    if (json_object != null){
                        ShareBean share = new ShareBean();
                        share.setTitle(JsonUtil.parseJsonBykey(json_object,"title"));
                        share.setSmallprogram_pic(JsonUtil.parseJsonBykey(json_object,"smallprogram_pic"));
                        share.setBrief(JsonUtil.parseJsonBykey(json_object,"brief"));
                        // The share link is stored in the ShareBean's content_url property.
                        share.setContent_url(JsonUtil.parseJsonBykey(json_object,"link"));
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"indexpic"))){
                            JSONObject image_json = json_object.getJSONObject("indexpic");
                            String host = JsonUtil.parseJsonBykey(image_json,"host");
                            String dir = JsonUtil.parseJsonBykey(image_json,"dir");
                            String filepath = JsonUtil.parseJsonBykey(image_json,"filepath");
                            String filename = JsonUtil.parseJsonBykey(image_json,"filename");
                            String indexpic = host + dir + filepath + filename;
                            share.setIndexpic(indexpic);
                        }
                        if (!Util.isEmpty(JsonUtil.parseJsonBykey(json_object,"smallProgram"))){
                            JSONObject small_json = json_object.getJSONObject("smallProgram");
                            share.setMiniprogram_username(JsonUtil.parseJsonBykey(small_json,"userName"));
                            share.setMiniprogram_path(JsonUtil.parseJsonBykey(small_json,"path"));
                        }
                        bean.setShareBean(share);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }


}
