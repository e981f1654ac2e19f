/*
 * Mutable node of the region tree that CityParser builds: a name plus a live province list.
 */
package com.garnonia.dsd.region;

import java.util.ArrayList;
import java.util.List;

/**
 * 大区（华北、华东……）及其省份
 */
public class Area {
    private final String name;
    /**
     * Returned directly by getProvinces, which is how CityParser fills it.
     */
    private final List<Province> provinces = new ArrayList<Province>();

    public Area(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Province> getProvinces() {
        return provinces;
    }
}
