/*
 * Holds a vote category's three string fields behind plain getters and setters. Each reads null
 * until set, and nothing is validated or trimmed.
 */
package com.zenbefen.android.factory.bean;

/**
 * A vote category: id, name (text) and picture.
 */
public class VoteSortBean {
    private String id;
    private String text;
    private String indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
