/*
 * HomeBean holds no state of its own and serves only as the outer name for its static nested cell
 * type, which carries an id, a title and a picture.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The group-buy home's parts; HomeCategoryBean is a category cell of its grid.
 */
public class HomeBean {

    /**
     * Because it is static, the cell is made with new HomeBean.HomeCategoryBean() and needs no
     * HomeBean instance. Its IndexPicBean is Serializable, so a cell goes through Java
     * serialization whole.
     */
    public static class HomeCategoryBean implements Serializable {
        private String id;
        private String title;
        private IndexPicBean indexpic;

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

        public IndexPicBean getIndexpic() {
            return indexpic;
        }

        public void setIndexpic(IndexPicBean indexpic) {
            this.indexpic = indexpic;
        }
    }
}
