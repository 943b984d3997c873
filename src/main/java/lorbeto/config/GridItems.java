/*
 * Two parallel arrays: the SNS type at items[i] is drawn with icons[i], so both must keep the same
 * order and length.
 */
package lorbeto.config;

import com.melleno.lorbeto.android.R;

/**
 * The SNS platforms offered for login, by type (1 Sina, 2 Tencent, 3 Renren), with their icons at
 * the same index.
 */
public class GridItems {
	public static final Integer[] items = { 1, 2, 3 };

	public static final int[] icons = { R.drawable.ico_sina_normal,
			R.drawable.ico_tencent_normal, R.drawable.ico_renren_normal };
}
