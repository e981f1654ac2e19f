/*
 * Comparator that orders CityItem objects by name using the default-locale Collator.
 */
package com.garnonia.dsd.view.mine;

import com.garnonia.dsd.region.CityItem;

import java.text.Collator;
import java.util.Comparator;

public class CityNameComparator implements Comparator {
    Collator collator;
    final CityListActivity activity;

    public CityNameComparator(CityListActivity activity){
        this.activity = activity;
        collator = Collator.getInstance();
    }
    @Override
    public int compare(Object cityNameA, Object cityNameB) {
        // A collation key is built for both names on each call; any argument that is not a
        // CityItem throws ClassCastException.
        return collator.getCollationKey(((CityItem) cityNameA).getName()).compareTo(collator.getCollationKey(((CityItem) cityNameB).getName()));
    }
}
