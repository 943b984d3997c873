/*
 * Shows one withdrawal record in a list row. getView inflates the pay layout only when no view is
 * passed in for reuse and finds its four text views again. bindData then fills in the apply time,
 * amount, deducted fee and status text.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.share.util.DateFormatter;
import java.util.Date;
import lorbeto.yamarket.content.model.WithdrawRecord;

public class PayItem extends BaseItem {
	private WithdrawRecord record;
	private TextView applyTimeView;
	private TextView applyMoneyView;
	private TextView feeView;
	private TextView stateView;

	public PayItem(Context context, WithdrawRecord record) {
		super(context);
		this.record = record;
	}

	/**
	 * A time of 0 means no date and gives an empty string. Any other value is read as milliseconds
	 * since the epoch and formatted by DateFormatter.
	 */
	private String formatTime(long time) {
		return time == 0L ? "" : DateFormatter.format(new Date(time));
	}

	/**
	 * Maps the exchange status code to Chinese text: 1 is under review, 2 reviewed, 3 paid out and
	 * 4 rejected. Any other code is unknown; for example, 5 gives "未知".
	 */
	private String getStatusText(int status) {
		return status == 1 ? "审核中" : status == 2 ? "已审核"
				: status == 3 ? "已发放" : status == 4 ? "已驳回" : "未知";
	}

	private void bindViews(View convertView) {
		this.applyTimeView = ((TextView) convertView
				.findViewById(R.id.text_applyTime));
		this.applyMoneyView = ((TextView) convertView
				.findViewById(R.id.text_applyMoney));
		this.feeView = ((TextView) convertView
				.findViewById(R.id.text_deductFee));
		this.stateView = ((TextView) convertView.findViewById(R.id.text_state));
	}

	private void bindData() {
		// A null record leaves the reused row's old text in place.
		if (this.record != null) {
			this.applyTimeView
					.setText(formatTime(this.record.getApplyDate()));
			// The amount is the yuan sign followed by String.valueOf of the applied cash.
			this.applyMoneyView
					.setText("￥" + String.valueOf(this.record.getApplyCash()));
			this.feeView.setText(String.valueOf(this.record.getDeductFee()));
			this.stateView.setText(getStatusText(this.record
					.getExchangeCashStatus()));
		}
	}

	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
	}

	public View getView(View convertView) {
		if (convertView == null) {
			LayoutInflater infl = LayoutInflater.from(this.context);
			convertView = infl.inflate(R.layout.dy_listitem_pay, null);
		}
		bindViews(convertView);

		bindData();

		return convertView;
	}

	@Override
	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return this.record;
	}
}
