/*
 * Holds the ShareItem cells of one row; the list is stored as passed, so later changes to it show
 * through.
 */
package com.garnonia.dsd.widget;

import java.util.List;

/**
 * 分享面板的一行
 */
public class ShareGroup {
    final List<ShareItem> items;

    public ShareGroup(List<ShareItem> items) {
        this.items = items;
    }
}
