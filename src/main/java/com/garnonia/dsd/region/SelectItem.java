/*
 * Each constructor sets one field and leaves the other two null, so the receiver tells the kind of
 * result by which getter returns non-null; a null argument leaves all three null.
 */
package com.garnonia.dsd.region;

import com.garnonia.dsd.http.response.DictionaryResponse;

/**
 * 选择页经 "user_info_event" 回传的结果：城市、字典项或文字，只有一项非空
 */
public class SelectItem {
    private CityItem city;
    private DictionaryResponse.DictionaryItem item;
    private String text;

    public SelectItem(CityItem city) {
        this.city = city;
    }

    public SelectItem(DictionaryResponse.DictionaryItem item) {
        this.item = item;
    }

    public SelectItem(String text) {
        this.text = text;
    }

    public CityItem getCity() {
        return city;
    }

    public DictionaryResponse.DictionaryItem getItem() {
        return item;
    }

    public String getText() {
        return text;
    }
}
