/*
 * Middle level of the region tree: its area name, its own name and a live city list that
 * CityParser fills through getCities(); Serializable like CityItem.
 */
package com.garnonia.dsd.region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份：所属大区、省名及其城市
 */
public class Province implements Serializable {
    private final String area;
    private final String province;
    private final List<CityItem> cities = new ArrayList<CityItem>();

    public Province(String area, String province) {
        this.area = area;
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public String getProvince() {
        return province;
    }

    public List<CityItem> getCities() {
        return cities;
    }
}
