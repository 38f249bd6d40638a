/*
 * Shows the wallet balance and starts other activities from its buttons. These are
 * WithdrawActivity, WithdrawListActivity, TransListActivity, RedbagListSendActivity and
 * RedbagListReceiveActivity. onCreateView inflates the layout, wires each button and then asks
 * WalletApi for the balance. When the reply arrives, onCountFinish writes the balance with two
 * decimals into remain_text and shows the weixin button only for a positive amount. The two view
 * fields are set in onCreateView and read later by that callback, so they must be assigned before
 * the request starts.
 */
package com.zalvarex.photo.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.my.wallet.redbag.RedbagListReceiveActivity;
import com.zalvarex.photo.my.wallet.redbag.RedbagListSendActivity;
import com.zalvarex.photo.my.wallet.trans.TransListActivity;
import com.zalvarex.photo.my.wallet.withdraw.WithdrawListActivity;
import com.zalvarex.photo.my.wallet.withdraw.weixin.WithdrawActivity;
import com.zalvarex.photo.ui.BaseFragment;

import java.text.DecimalFormat;

public class WalletFragment extends BaseFragment {

	/**
	 * The same layout id serves getLayoutId and the inflation in onCreateView.
	 */
	int resId = R.layout.fragment_wallet;
	View weinxinGetMoneyView = null;
	TextView remain_text = null;

	@Override
	protected int getLayoutId() {
		return resId;
	}
	
	

	@Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		View v = inflater.inflate(resId, container, false);
		
		weinxinGetMoneyView = v.findViewById(R.id.weixin_btn);
		weinxinGetMoneyView.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				onWithdrawClicked(v);
			}
			
		});
		
		remain_text = (TextView)v.findViewById(R.id.remain_text);

		View withdraw_list_btn = v.findViewById(R.id.withdraw_list_btn);
		withdraw_list_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onWithdrawListClicked(v);
			}
		});
		
		
		View trans_btn = v.findViewById(R.id.trans_btn);
		trans_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTransListClicked(v);
			}
		});

		
		View redbag_send_btn = v.findViewById(R.id.redbag_send_btn);
		redbag_send_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRedbagSendClicked(v);
			}
		});
		
		View redbag_receive_btn = v.findViewById(R.id.redbag_receive_btn);
		redbag_receive_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRedbagReceiveClicked(v);
			}
		});
	
		// Called last so remain_text and weinxinGetMoneyView are already assigned when the reply
		// reaches onCountFinish.
		doLoadCount();
		
		return v;
	}
	

	private void onRedbagReceiveClicked(View v) {
		Intent intent = new Intent(getActivity(), RedbagListReceiveActivity.class);
		startActivity(intent);
	}
	
	private void onRedbagSendClicked(View v) {
		Intent intent = new Intent(getActivity(), RedbagListSendActivity.class);
		startActivity(intent);
	}

	private void onWithdrawListClicked(View v) {
		Intent intent = new Intent(getActivity(), WithdrawListActivity.class);
		startActivity(intent);
	}

	private void onTransListClicked(View v) {
		Intent intent = new Intent(getActivity(), TransListActivity.class);
		startActivity(intent);
	}

	public void doLoadCount() {
		WalletApi.moneyCount(new OnTaskCompleted() {

			@Override
			public void onTaskCompleted(String result) {
				onCountFinish(result);
			}

		});
	}

	private void onCountFinish(String result) {
		WalletMoneyItem codeItem = WalletMoneyItem.parseRet(result);
		// A null item or a status other than Api_OK leaves the shown text and button visibility as
		// they were.
		if (codeItem != null && codeItem.getStatus() == StatusCode.Api_OK) {
			// The pattern keeps at least one integer digit and exactly two decimals: 3.456 shows
			// as 3.46 and 0.5 as 0.50.
			DecimalFormat df = new DecimalFormat("0.00");
			double count = codeItem.getCount();
			remain_text.setText(df.format(count));
			// A zero or negative balance hides the button with GONE, so it also gives up its space
			// in the layout.
			if(count<=0){
				weinxinGetMoneyView.setVisibility(View.GONE);
			}else{
				weinxinGetMoneyView.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Within this class doLoadCount runs only from onCreateView, so coming back from this activity
	 * does not refresh the balance.
	 */
	private void onWithdrawClicked(View v) {
		Intent intent = new Intent(getActivity(),  WithdrawActivity.class);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
