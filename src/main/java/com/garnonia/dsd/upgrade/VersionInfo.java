/*
 * Holds a newer version's number, download address and description as read-only strings. All three
 * start empty, and the class has no setters, so the values are only ever filled from outside.
 */
package com.garnonia.dsd.upgrade;

import com.garnonia.apollon.coreframework.NoProguard;

/**
 * A newer version offered by the server: "data":{"version":"1.1.0","url":"http://…","content":"…"}.
 */
public class VersionInfo implements NoProguard {

    private String version = "";
    private String url = "";
    private String content = "";

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
