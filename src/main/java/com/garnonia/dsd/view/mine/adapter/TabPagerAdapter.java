/*
 * Supplies one fragment page and one title per position, both taken from caller lists at the same
 * index, so titles needs at least as many entries as fragments.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnonia.dsd.R;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;
    private Context context;
    private TextView countView;
    private View lineView;

    public TabPagerAdapter(Context context, FragmentManager fm, String[] titlesArray,
            List<Fragment> fragmentsList) {
        super(fm);
        this.context = context;
        this.titles = titlesArray;
        this.fragments = fragmentsList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for this only when the FragmentManager does not already hold
        // the fragment for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * Each call inflates a new tab view and overwrites countView and lineView, so those fields
     * point only at the most recently built tab view.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.new_tabview,
                null);
        countView = (TextView) v.findViewById(R.id.entering_count);
        countView.setText(titles[position]);
        lineView = v.findViewById(R.id.v_line);
        // the last tab has no separator line
        if (position == getCount() - 1) {
            lineView.setVisibility(View.GONE);
        }
        return v;
    }
}
