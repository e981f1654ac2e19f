/*
 * Binds fee entries to rows that group consecutive entries with the same loan date under one time
 * heading framed by divider views. updateFees replaces or extends the adapter's own list, then
 * triggers a redraw. getView inflates and caches a row once, hides the heading and every divider,
 * then sets their visibility by comparing the row's loan date with its neighbours, and fills the
 * amount, applicant and fee texts. currentFee and subPhone are fields reused by every getView call
 * and describe only the row being bound.
 */
package com.garnonia.dsd.view.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garnonia.apollon.coreframework.utils.FormatUtils;
import com.garnonia.dsd.R;
import com.garnonia.dsd.common.PwdValidator;
import com.garnonia.dsd.http.response.FeeListResponse.FeeInfo;
import com.garnonia.dsd.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FeeListAdapter extends BaseAdapter {

    private Context context;
    private List<FeeInfo> fees = new ArrayList<FeeInfo>();
    private FeeInfo currentFee;
    private String subPhone;

    public FeeListAdapter(Context context){
        this.context = context;
    }

    /**
     * When isForce is true the list is replaced, otherwise entries are appended after the existing
     * ones with no duplicate check; either way the list view is told to redraw.
     */
    public void updateFees(ArrayList<FeeInfo> list, boolean isForce) {
        if(isForce){
            fees.clear();
        }
        fees.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeeListHolder holder = null;

        if (convertView == null) {
        	holder = new FeeListHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_account, null);
			
            holder.timeView = ((TextView) convertView.findViewById(R.id.textview_time));
            holder.applyNumView = (TextView) convertView
                    .findViewById(R.id.tv_apply_num);
            holder.applierView = (TextView) convertView
                    .findViewById(R.id.tv_appier);
            holder.moneyAddView = (TextView) convertView
                    .findViewById(R.id.tv_money_add);
            
            holder.divStart = convertView.findViewById(R.id.div_start);
            holder.divStartShort =  convertView.findViewById(R.id.div_start_short);
            holder.divStartLong = convertView.findViewById(R.id.div_start_long);
            holder.divEndLong = convertView.findViewById(R.id.div_end_long);
            holder.divBig = convertView.findViewById(R.id.div_big);
            convertView.setTag(holder);
        } else {
            holder = (FeeListHolder) convertView.getTag();
        }

        currentFee = fees.get(position);
        
        int size = fees.size();
        // Everything starts hidden because recycled rows keep the visibility set for whatever row
        // they showed before.
        holder.timeView.setVisibility(View.GONE);
        holder.divStart.setVisibility(View.GONE);
        holder.divStartLong.setVisibility(View.GONE);
        holder.divStartShort.setVisibility(View.GONE);
        holder.divEndLong.setVisibility(View.GONE);
        holder.divBig.setVisibility(View.GONE);
        
        FeeInfo preFee = null;
        
        if(position> 0){
        	preFee = fees.get(position-1);
        }
        else if(position== 0){
        	// Row 0 has no previous row, so it opens a group with the time heading, both start
        	// dividers and the end divider.
        	holder.timeView.setVisibility(View.VISIBLE);
            holder.divStart.setVisibility(View.VISIBLE);
            holder.divStartLong.setVisibility(View.VISIBLE);
            holder.divEndLong.setVisibility(View.VISIBLE);
        }
        // rows sharing the loan date of the previous row are grouped under one time heading
        if(preFee != null){
        	
        	// Example with dates A, A, B: row 1 matches row 0, so its heading is hidden and the
        	// short start divider shows, and because row 2 differs its end divider shows; row 2
        	// differs from row 1, so it opens a new group with the big divider and the time
        	// heading.
        	if(currentFee.getLoanDate()==preFee.getLoanDate()){
        		holder.timeView.setVisibility(View.GONE);
	            holder.divStartShort.setVisibility(View.VISIBLE);
	            holder.divStartLong.setVisibility(View.GONE);
	            holder.divStart.setVisibility(View.GONE);
	            holder.divBig.setVisibility(View.GONE);
	            holder.divEndLong.setVisibility(View.GONE);
            	// For the last row this look-ahead is skipped, and the end divider is forced on
            	// below.
            	if(position+1 < size){
            		FeeInfo nextFee = fees.get(position+1);
		            if(currentFee.getLoanDate()==nextFee.getLoanDate()){
		            	holder.divEndLong.setVisibility(View.GONE);
		            }else{
		            	holder.divEndLong.setVisibility(View.VISIBLE);
		            }
            	}
        	}else{
        		holder.divBig.setVisibility(View.VISIBLE);
	            holder.divStartLong.setVisibility(View.VISIBLE);
	            holder.divStart.setVisibility(View.VISIBLE);
	            holder.timeView.setVisibility(View.VISIBLE);
	            holder.divEndLong.setVisibility(View.VISIBLE);
        	}
        }
        if(position == size-1){
        	holder.divEndLong.setVisibility(View.VISIBLE);
        }
        String timeStr = AppUtils.formatDate("yyyy-MM-dd HH:mm", currentFee.getLoanDate());
        holder.timeView.setText(timeStr);
        holder.applyNumView.setText(context.getString(R.string.my_apply_num)+FormatUtils.format("#0.00", currentFee.getLoanAmount()));
        
        // subPhone holds this row's formatted phone, or an empty string when the phone is null or
        // empty; in that case the parentheses in the applicant text enclose nothing.
        String phone = currentFee.getPhone();
        if(phone !=null&&phone.length()!=0){
        	subPhone = PwdValidator.getInstance().formatPhone(phone);
        }else{
        	subPhone ="";
        }
        String applyUserName = currentFee.getApplyUserName();
        String teamType = currentFee.getTeamType();
        // Type "2" adds a team label, "0" shows the current user, and any other value shows the
        // name with the phone. The text is emptied when the type or the name is null.
        if(teamType!=null && applyUserName!=null){
        	if(teamType.equals("2")){
        		if(applyUserName.length()>1){
        			// keeps the first character and masks the rest
        			String lastName = "";
            		// A single asterisk is added whatever the name's length, so a three-character
            		// name shows as its first character plus one asterisk; a one-character name
            		// ends in the same shape, and an empty name shows just the asterisk.
            		lastName = applyUserName.charAt(0) + "*";
        			holder.applierView.setText("入件人："+lastName+"团队("+subPhone+")");
        		}else{
        			holder.applierView.setText("入件人："+applyUserName+"*团队("+subPhone+")");
        		}
        	}
        	else if(teamType.equals("0")){
        		// Type "0" ignores both the name and the phone.
        		holder.applierView.setText("入件人：我");
        	}
        	else{
        		if(applyUserName.length()>1){
        			String lastName = "";
            		lastName = applyUserName.charAt(0) + "*";
        			
        			holder.applierView.setText("入件人："+lastName+"("+subPhone+")");
        		}else{
        			holder.applierView.setText("入件人："+applyUserName+"("+subPhone+")");
        		}
        	}
        }else{
        	holder.applierView.setText("");
        }

        // The fee gets a leading plus sign and the same #0.00 pattern as the loan amount.
        holder.moneyAddView.setText("+"+FormatUtils.format("#0.00", currentFee.getFee()));


        return convertView;
    }
    
}
