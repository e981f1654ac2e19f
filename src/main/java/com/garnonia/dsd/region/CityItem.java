/*
 * Leaf of the region tree: a city name together with its province name. It is Serializable, so it
 * can be put into an Intent or a Bundle.
 */
package com.garnonia.dsd.region;

import java.io.Serializable;

/**
 * 城市：省名和城市名
 */
public class CityItem implements Serializable {
    private final String provinceName;
    private final String name;

    public CityItem(String provinceName, String name) {
        this.provinceName = provinceName;
        this.name = name;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same value as getName.
     */
    public String getCityName() {
        return name;
    }

    /** 城市列表首行的标题：省名 */
    public String getFirstName() {
        return provinceName;
    }

    /** 城市列表每行的文字：城市名 */
    public String getSecondName() {
        return name;
    }
}
