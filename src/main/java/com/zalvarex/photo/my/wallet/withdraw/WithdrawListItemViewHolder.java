/*
 * Caches a row's title view and renders a withdrawal record into it as amount, payment code and
 * status lines.
 */
package com.zalvarex.photo.my.wallet.withdraw;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;

public class WithdrawListItemViewHolder {
	public TextView titleView = null;
	Activity activity = null;
	WithdrawListItem currentItem = null;

	public WithdrawListItemViewHolder(Activity act, View view) {
		activity = act;
		titleView = (TextView) view.findViewById(R.id.title);
 	}

	public void setItem(WithdrawListItem item) {
		// Kept so the adapter can compare record ids before rebinding a recycled row.
		currentItem = item;
		String title = "";
		title += "提现:"+item.getVal()+"\n";
		title += "支付码:"+item.getCode()+"\n";
		int status = item.getStatus();
		// Only status 0 (unpaid) and 1 (paid) add a status line; any other value leaves the text
		// ending after the code line's newline.
		if(status == 0){
			title += "支付状态:未支付";
		}else if(status == 1){
			title += "支付状态:已支付";
	 	}
		
		titleView.setText(title);
	}

	public WithdrawListItem getItem() {
		return currentItem;
	}

}
