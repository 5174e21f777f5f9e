package com.zenbefen.android.factory.bean;

/**
 * A module as the module menu lists it.
 */
public class ModuleBean {
    /**
     * module_id is text; compare it with equals.
     */
    private String module_id;
    private String name;
    private String icon;
    /**
     * outlink and url are separate fields, and either may be null on its own.
     */
    private String outlink;
    /** The in-app or web link whose page a column shows, when set. */
    private String url;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
