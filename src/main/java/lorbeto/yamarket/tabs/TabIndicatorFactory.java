/*
 * Inflates tab indicator views. createIconTab builds an icon-only tab from tab_indicator, and
 * createTitledTab builds a titled tab from tab_indicator_fontcenter whose image depends on the
 * tab's position. Both inflate with a null parent, so the caller must attach the view.
 */
package lorbeto.yamarket.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

public class TabIndicatorFactory {
	
	public static View createIconTab(Context ctx, int iconResId){
		
		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		View indicator = layoutInflater.inflate(R.layout.tab_indicator, null);
				
		ImageView tabIcon = (ImageView) indicator.findViewById(R.id.indicator_icon);
		tabIcon.setImageResource(iconResId);
		
		return indicator;
	}
	
	public static View createTitledTab(Context ctx, String tabTitle, int tabIndex) {

		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		View indicator = layoutInflater
				.inflate(R.layout.tab_indicator_fontcenter, null);

		// Index 1 gets the middle image and index 2 the right one. Index 0, and any other index,
		// falls back to the left image, so a tab at index 3 looks like the first tab.
		int resId = R.drawable.tab_top_button_left;
		if(tabIndex == 1){
			resId = R.drawable.tab_top_button_middle;
		}else if(tabIndex == 2){
			resId = R.drawable.tab_top_button_right;			
		}

		ImageView tabIcon = (ImageView) indicator
				.findViewById(R.id.indicator_icon);

		tabIcon.setImageResource(resId);

		TextView tabIndicatorTitle = (TextView) indicator
				.findViewById(R.id.indicator_title);
		tabIndicatorTitle.setText(tabTitle);

		return indicator;
	}

}
