/*
 * payload is typed Object, so "upgrade" handlers cast it back to VersionInfo.
 */
package com.garnonia.dsd.upgrade;

/**
 * Data of the "upgrade" event; payload is the VersionInfo to offer.
 */
public class UpdateTag {

    public Object payload;

    public UpdateTag(Object payload) {
        this.payload = payload;
    }
}
