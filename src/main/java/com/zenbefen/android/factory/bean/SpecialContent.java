/*
 * Holds one content of a special as five String fields, each null until set, with no logic beyond
 * getters and setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content of a special: title, brief, picture and the link a tap opens.
 */
public class SpecialContent {
    private String id;
    private String title;
    private String brief;
    private String indexpic;
    /**
     * outlink and indexpic are plain Strings, so whoever opens or loads them has to check for an
     * empty or null value.
     */
    private String outlink;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
