/*
 * Shows one day's earnings statistics in a list row. getView inflates the earn layout only when no
 * view is passed in for reuse. bindViews then finds the four text views, and bindData copies the
 * DailyStat's time, earnings, getSloganNum and getUv values into them.
 */
package lorbeto.yamarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import lorbeto.yamarket.content.model.DailyStat;

public class EarnItem extends BaseItem {
	private DailyStat stat;
	private TextView startTimeView;
	private TextView reviewView;
	private TextView dayEarnView;
	private TextView clickView;

	public EarnItem(Context context, DailyStat stat) {
		super(context);
		this.stat = stat;
	}

	/**
	 * This runs on every getView, so the view fields always point at the row bound most recently;
	 * they are not cached in a tag.
	 */
	private void bindViews(View convertView) {
		this.startTimeView = ((TextView) convertView
				.findViewById(R.id.text_starttime));
		this.dayEarnView = ((TextView) convertView
				.findViewById(R.id.dy_earn_dayaccount));
		this.reviewView = ((TextView) convertView
				.findViewById(R.id.dy_earn_reviewaccout));
		this.clickView = ((TextView) convertView
				.findViewById(R.id.dy_earn_clickaccout));
	}

	private void bindData() {
		// With a null stat nothing is set, so a reused row keeps the text it showed before.
		if (this.stat != null) {
			this.startTimeView.setText(this.stat.getStatTime());
			// The earnings text is the yuan sign followed by String.valueOf of the value.
			this.dayEarnView
					.setText("￥" + String.valueOf(this.stat.getEarnings()));
			this.reviewView.setText(String.valueOf(this.stat.getSloganNum()));
			this.clickView.setText(String.valueOf(this.stat.getUv()));
		}
	}

	public void onItemClick(AdapterView adapter, View view, int position,
			long id) {
	}

	public View getView(View convertView) {
		if (convertView == null) {
			LayoutInflater infl = LayoutInflater.from(this.context);
			convertView = infl.inflate(R.layout.dy_listitem_earn, null);
		}
		
		bindViews(convertView);
		
		bindData();
		return convertView;
	}

	public lorbeto.yamarket.content.model.BaseItem getItem() {
		return this.stat;
	}
}
