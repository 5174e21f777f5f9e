/*
 * Serves two uses with one class: a full goods detail, with prices, praise rate, merchant and map
 * position, packages, notices and the shop's other goods, and a flat browsing-history entry. The
 * history entry fills sign, ishistory, savetime and the flat picture fields instead of indexpic.
 * All fields are plain getters and setters with no checks. The bean can go through Java
 * serialization only when every nested value and list element is Serializable as well.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A group-buy goods as the detail answers it (prices, praise, merchant, packages, notices, the shop's other goods), and as the browsing history keeps it: id "goodsId,sign", sign, ishistory "1", savetime, the cover's flat picurl and size.
 */
public class GoodsBean implements Serializable {
    /**
     * In the history form, id joins the goods id and the sign with a comma. Goods 57 saved under
     * sign s gives "57,s", and splitting at the first comma gives back 57, provided the goods id
     * itself holds no comma.
     */
    private String id;
    private String title;
    private String desc;
    private String content;
    /**
     * The detail form nests the cover picture here, while the history form keeps the same address
     * and size flat in picurl, imgwidth and imgheight. Code reading a cover has to know which form
     * it holds.
     */
    private IndexPicBean indexpic;
    /**
     * Prices are text. Working out a saving means parsing both prices, for example promote "38.5"
     * and original "50" differ by 11.5, and any null value makes the parse throw.
     */
    private String promote_price;
    private String original_price;
    private String degree_praise;
    private String comment_num;
    private String business_id;
    private String business_name;
    private String addr;
    private String latitude;
    private String longitude;
    private String mark;
    private String is_collect;
    private String good_type;
    private String goods_num;
    /**
     * GoodsPackages is Serializable. AttentionInfos must be Serializable too, or writing this bean
     * throws NotSerializableException.
     */
    private ArrayList<GoodsPackages> packages;
    private ArrayList<AttentionInfos> attention;
    /**
     * goods_info nests further GoodsBean values, so the shop's other goods serialize along with
     * this one and may carry their own nested lists.
     */
    private ArrayList<GoodsBean> goods_info;
    /**
     * savetime and ishistory are set only by the history use. A bean built from the detail answer
     * leaves them null.
     */
    private String savetime;
    private String ishistory;
    private String sign;
    private String picurl;
    private String imgwidth;
    private String imgheight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public String getDegree_praise() {
        return degree_praise;
    }

    public void setDegree_praise(String degree_praise) {
        this.degree_praise = degree_praise;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getGood_type() {
        return good_type;
    }

    public void setGood_type(String good_type) {
        this.good_type = good_type;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public ArrayList<GoodsPackages> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<GoodsPackages> packages) {
        this.packages = packages;
    }

    public ArrayList<AttentionInfos> getAttention() {
        return attention;
    }

    public void setAttention(ArrayList<AttentionInfos> attention) {
        this.attention = attention;
    }

    public ArrayList<GoodsBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(ArrayList<GoodsBean> goods_info) {
        this.goods_info = goods_info;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }

    public String getIshistory() {
        return ishistory;
    }

    public void setIshistory(String ishistory) {
        this.ishistory = ishistory;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    /**
     * What a share of the goods passes on: its id and title.
     */
    public Map<String, String> getShareMap() {
        // A new HashMap is built on each call, so the caller may change it without touching the
        // bean. A null id or title is stored as a null value rather than left out. For example, id
        // "57" and title "Tea set" give {id=57, title=Tea set}. For a history entry, the id passed
        // on is the joined "goodsId,sign" text, not the bare goods id.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("title", title);
        return map;
    }
}
