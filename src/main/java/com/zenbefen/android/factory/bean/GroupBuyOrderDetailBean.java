/*
 * Holds one order's details as plain string fields, plus a nested goods object and a list of
 * voucher entries, each exposed through a getter/setter pair with no parsing, checks or derived
 * values. Status values come in pairs such as pay_status and pay_status_show, stored side by side;
 * no setter touches the other member of its pair. Implementing Serializable lets Java
 * serialization write the whole object graph, nested vouchers included, and read it back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyOrderDetailBean implements Serializable {
    /**
     * Every scalar here, amounts and times included, is a String with no format check; for
     * example, a total_money of "12.50" comes back exactly as set, and any arithmetic needs the
     * caller to parse it first.
     */
    private String order_number;
    private String fee;
    private String order_status;
    private String pay_status;
    private String pay_status_show;
    private String pay_time;
    private String real_money;
    private String order_time;
    private String pay_type_show;
    private String send_status;
    private String send_status_show;
    private String receive_addr_info;
    /**
     * is_comment is kept as text rather than a boolean, so callers compare its value themselves;
     * is_comment_show is a separate string set on its own and never derived from it.
     */
    private String is_comment;
    private String is_comment_show;
    private String goods_num;
    private String goods_id;
    private String user_phone;
    private String order_status_show;
    private String total_money;
    private String receive_addr;
    private String express_title;
    private String receive_name;
    private String express_number;
    /**
     * Held by reference; when this bean is serialized, a non-null goodsInfo must itself be
     * serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private GoodsBean goodsInfo;

    public String getSend_status() {
        return send_status;
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }

    /**
     * setVoucherInfo keeps the caller's own list instance and getVoucherInfo hands that same
     * instance back, so edits through either side show in both; the field stays null until a list
     * is set.
     */
    private ArrayList<GroupBuyVoucherNumber> voucherInfo;
    /**
     * A separate String, not computed from voucherInfo: a list of three entries can sit beside any
     * count value, so code that needs both must keep them consistent itself.
     */
    private String vouchercount;

    public String getTotal_money() {
        return total_money;
    }

    public String getExpress_title() {
        return express_title;
    }

    public void setExpress_title(String express_title) {
        this.express_title = express_title;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public String getSend_status_show() {
        return send_status_show;
    }

    public void setSend_status_show(String send_status_show) {
        this.send_status_show = send_status_show;
    }

    public String getReceive_addr() {
        return receive_addr;
    }

    public void setReceive_addr(String receive_addr) {
        this.receive_addr = receive_addr;
    }

    public String getReceive_addr_info() {
        return receive_addr_info;
    }

    public void setReceive_addr_info(String receive_addr_info) {
        this.receive_addr_info = receive_addr_info;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPay_type_show() {
        return pay_type_show;
    }

    public void setPay_type_show(String pay_type_show) {
        this.pay_type_show = pay_type_show;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getPay_status_show() {
        return pay_status_show;
    }

    public void setPay_status_show(String pay_status_show) {
        this.pay_status_show = pay_status_show;
    }

    public String getOrder_status_show() {
        return order_status_show;
    }

    public void setOrder_status_show(String order_status_show) {
        this.order_status_show = order_status_show;
    }

    public String getIs_comment_show() {
        return is_comment_show;
    }

    public void setIs_comment_show(String is_comment_show) {
        this.is_comment_show = is_comment_show;
    }

    public ArrayList<GroupBuyVoucherNumber> getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(ArrayList<GroupBuyVoucherNumber> voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public String getVouchercount() {
        return vouchercount;
    }

    public void setVouchercount(String vouchercount) {
        this.vouchercount = vouchercount;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public GoodsBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing GroupBuyOrderDetailBean to be
     * created (outer.new GroupBuyVoucherNumber()), and Java serialization writes that enclosing
     * object along with each voucher.
     */
    public class GroupBuyVoucherNumber implements Serializable {
        /**
         * This per-voucher goods_id is independent of the outer bean's goods_id; nothing here ties
         * the two together or checks that they match.
         */
        private String goods_id;
        private String voucher;
        /**
         * status and status_show are set independently; changing one through its setter leaves the
         * other as it was.
         */
        private String status;
        private String status_show;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getVoucher() {
            return voucher;
        }

        public void setVoucher(String voucher) {
            this.voucher = voucher;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_show() {
            return status_show;
        }

        public void setStatus_show(String status_show) {
            this.status_show = status_show;
        }
    }
}
