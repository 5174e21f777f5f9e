/*
 * Holds the four parts of a picture's address and joins them on request.
 */
package com.zenbefen.android.factory.bean;

/**
 * A picture of the road server: its address is host + dir + filepath + filename.
 */
public class RoadIndexPicBean implements java.io.Serializable {
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /** The picture's address: host + dir + filepath + filename. */
    public String getUrl() {
        // Each null part counts as empty and no separator is added, so the parts must carry their
        // own slashes: host "h/", dir "d/", filepath null and filename "a.jpg" give "h/d/a.jpg",
        // and all four null give "".
        return (host == null ? "" : host) + (dir == null ? "" : dir) + (filepath == null ? "" : filepath)
                + (filename == null ? "" : filename);
    }
}
