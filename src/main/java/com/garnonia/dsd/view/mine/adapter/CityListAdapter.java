/*
 * Keeps either a province list or a city list for a list view, and the mode chosen at construction
 * decides which one is read. setProvinces and setCities each clear the adapter's own list, copy
 * the given elements in and ask attached views to redraw. getView inflates the row layout only
 * when no recycled view is passed, caches its views in a CityListHolder tag, hides the heading,
 * then calls the binding method for the active mode. Filling the list that the mode does not read
 * changes nothing on screen.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.region.CityItem;
import com.garnonia.dsd.region.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves one of two lists to the same row layout; provinceMode, fixed at construction, picks which
 * list count, item and binding use.
 */
public class CityListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter owns both lists; the setters copy elements in, so later edits to a caller's list
     * are not seen until the next setter call.
     */
    private List<Province> provinceList = new ArrayList<Province>();
    private List<CityItem> cityList = new ArrayList<CityItem>();

    private boolean provinceMode;

    /**
     * @param isProvinceMode true province;false city
     */
    public CityListAdapter(Context context, boolean isProvinceMode) {
        this.context = context;
        provinceMode = isProvinceMode;
    }

    /**
     * Shows the heading only on row 0, so city rows form one block under a single heading; the
     * text is still set on every row so a recycled view never keeps an old value.
     */
    private void bindCity(CityListHolder holder, int position) {
        if (position == 0) {
            holder.firstName.setVisibility(View.VISIBLE);
        } else {
            holder.firstName.setVisibility(View.GONE);
        }

        holder.firstName.setText(cityList.get(position).getFirstName());
        holder.secondName.setText(cityList.get(position).getSecondName());
        holder.rightIcon.setVisibility(View.GONE);
    }

    /**
     * Example: areas X, X, Y give visible headings at rows 0 and 2. When the area is null at a
     * later row, visibility stays as getView left it, which is hidden.
     */
    private void bindProvince(CityListHolder holder, int position) {

        // the area heading is only shown where it differs from the previous row
        if (position <= 0) {
            holder.firstName.setVisibility(View.VISIBLE);
        } else if (provinceList.get(position).getArea() != null) {
            if (provinceList.get(position).getArea().equals(provinceList.get(position - 1).getArea()))
                holder.firstName.setVisibility(View.GONE);
            else
                holder.firstName.setVisibility(View.VISIBLE);
        }

        holder.firstName.setText(provinceList.get(position).getArea());
        holder.secondName.setText(provinceList.get(position).getProvince());

        holder.rightIcon.setImageResource(R.mipmap.arrow_right_city);
    }

    public void setCities(List<CityItem> cityList) {
        this.cityList.clear();
        this.cityList.addAll(cityList);
        notifyDataSetChanged();
    }

    public void setProvinces(List<Province> provinceList) {
        this.provinceList.clear();
        this.provinceList.addAll(provinceList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinceMode ? provinceList.size() : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return provinceMode ? provinceList.get(position)
                : cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever a setter replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityListHolder holder = null;
        if (convertView == null) {
            holder = new CityListHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, null);

            holder.firstName = ((TextView) convertView.findViewById(R.id.first_name));
            holder.secondName = ((TextView) convertView.findViewById(R.id.second_name));
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
            convertView.setTag(holder);
        } else {
            holder = (CityListHolder) convertView.getTag();
        }

        // This reset is needed because recycled rows carry the previous row's visibility, and
        // bindProvince leaves it untouched for a null area.
        holder.firstName.setVisibility(View.GONE);
        
        if (provinceMode) {
            bindProvince(holder, position);
        } else {
            bindCity(holder, position);
        }
        return convertView;
    }
}
