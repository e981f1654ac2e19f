/*
 * Turns the city JSON into a list of Area objects, each holding Province objects that hold
 * CityItem objects. Every province records its area name and every city records its province name,
 * so a selected CityItem carries its province without needing its parents.
 */
package com.garnonia.dsd.region;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 assets/json_city_list.txt：
 * [{"area":"华北","provinces":[{"province":"河北省","cities":["石家庄市",…,"其他"]}]}]
 */
public class CityParser {

    public static List<Area> parse(String json) {
        List<Area> areas = new ArrayList<Area>();
        // Null input gives an empty list rather than an exception.
        if (json == null) {
            return areas;
        }
        // A JSONException, such as one thrown for a missing key, stops parsing. Areas completed so
        // far are returned; the area in progress is dropped, because it is added only after all
        // its provinces.
        try {
            JSONArray areaArray = new JSONArray(json);
            for (int i = 0; i < areaArray.length(); i++) {
                JSONObject areaJson = areaArray.getJSONObject(i);
                Area area = new Area(areaJson.getString("area"));
                JSONArray provinceArray = areaJson.getJSONArray("provinces");
                for (int j = 0; j < provinceArray.length(); j++) {
                    JSONObject provinceJson = provinceArray.getJSONObject(j);
                    Province province = new Province(area.getName(), provinceJson.getString("province"));
                    JSONArray cityArray = provinceJson.getJSONArray("cities");
                    for (int k = 0; k < cityArray.length(); k++) {
                        // Each city copies the province name, which getFirstName later returns.
                        province.getCities().add(new CityItem(province.getProvince(), cityArray.getString(k)));
                    }
                    area.getProvinces().add(province);
                }
                areas.add(area);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
}
