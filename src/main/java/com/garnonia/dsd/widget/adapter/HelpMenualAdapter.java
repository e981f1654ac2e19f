/*
 * Feeds a ListView from one list of CommonTag objects and builds each row from the
 * item_help_menual layout, choosing how to fill it by the item's runtime class. MenualInfo rows
 * show the problem text and an arrow. A group gap is shown above the row when its getFrom differs
 * from the row above it. Any other item is cast to DictionaryItem and shown as its dicValue with
 * the gap and icon hidden. setData replaces the whole list and tells the list view to redraw.
 */
package com.garnonia.dsd.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnonia.dsd.R;
import com.garnonia.dsd.common.CommonTag;
import com.garnonia.dsd.http.response.DictionaryResponse;
import com.garnonia.dsd.http.response.HelpMenualResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助问题（MenualInfo）或字典项（DictionaryItem）的列表。
 * 帮助问题按来源分组（up/mid/btn），每组第一行上方留出间隔，行尾显示箭头；
 * 字典项的 right_icon 先隐藏，选中时由点击监听显示对勾。
 */
public class HelpMenualAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommonTag> items = new ArrayList<CommonTag>();

    public HelpMenualAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the caller's elements into its own list, so later changes to the caller's list do not
     * reach the adapter until setData is called again.
     */
    public void setData(List<? extends CommonTag> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below sets text, gap and icon visibility each time;
        // leaving one out would carry over state from the row last bound to this view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_menual, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        ImageView rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
        View gap = convertView.findViewById(R.id.group_gap);
        CommonTag item = items.get(position);
        if (item instanceof HelpMenualResponse.MenualInfo) {
            HelpMenualResponse.MenualInfo info = (HelpMenualResponse.MenualInfo) item;
            text.setText(info.getProblem());
            // Compares with the row above, which is cast to MenualInfo as well, so the list must
            // not mix the two item kinds; position 0 never gets a gap. Example: froms up, up, mid
            // give gaps only at position 2.
            boolean newGroup = position > 0
                    && !info.getFrom().equals(((HelpMenualResponse.MenualInfo) items.get(position - 1)).getFrom());
            gap.setVisibility(newGroup ? View.VISIBLE : View.GONE);
            rightIcon.setImageResource(R.mipmap.arrow_right_city);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            // Every item that is not a MenualInfo is treated as a DictionaryItem.
            text.setText(((DictionaryResponse.DictionaryItem) item).getDicValue());
            gap.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
