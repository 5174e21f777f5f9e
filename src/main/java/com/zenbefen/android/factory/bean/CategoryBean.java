/*
 * Stores a category's id, title and picture, and nests its children in son as CategoryBean values,
 * so one object can hold a tree of any depth. Every field type is Serializable, which lets the
 * whole tree go through Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group-buy category with its sub-categories (son).
 */
public class CategoryBean implements Serializable {
    private String id;
    private String title;
    private IndexPicBean indexpic;
    /**
     * son stays null until set, so any code walking the tree must test for null as well as for an
     * empty list.
     */
    private ArrayList<CategoryBean> son;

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

    public ArrayList<CategoryBean> getSon() {
        return son;
    }

    public void setSon(ArrayList<CategoryBean> son) {
        this.son = son;
    }
}
