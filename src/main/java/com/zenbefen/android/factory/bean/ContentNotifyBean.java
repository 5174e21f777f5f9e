/*
 * Pairs two values of the same nested shape, one for the button and one for the popup, and either
 * may be null. Unlike several beans in this package, the class does not implement Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * A module's notices: a button (content) and a popup (content2), each a picture and a link for one
 * column.
 */
public class ContentNotifyBean {
    private ContentBean content;
    private ContentBean content2;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public ContentBean getContent2() {
        return content2;
    }

    public void setContent2(ContentBean content2) {
        this.content2 = content2;
    }

    /**
     * ContentBean is static, so it can be created without an outer ContentNotifyBean.
     */
    public static class ContentBean {
        private String index_pic;
        private String outlink;
        /**
         * column_id is an int, so it reads 0 when never set, while the string fields read null.
         */
        private int column_id;

        public String getIndex_pic() {
            return index_pic;
        }

        public void setIndex_pic(String index_pic) {
            this.index_pic = index_pic;
        }

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }

        public int getColumn_id() {
            return column_id;
        }

        public void setColumn_id(int column_id) {
            this.column_id = column_id;
        }
    }
}
