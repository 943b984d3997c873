/*
 * Writes and reads the navigation bar's title and button settings as Bundle entries under fixed
 * keys, so that NavBar can rebuild a NavBarState from arguments or saved state. putNavBarArgs and
 * readNavBarArgs share the keys below and must stay in step. setTitle changes a title already on
 * screen without going through a Bundle.
 */
package lorbeto.navbar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

public class NavBarArgs {
    /**
     * These keys are used both for writing and reading; renaming one makes existing bundles read
     * as empty for that setting.
     */
    private final static String MIDDLE_TITLE = "middle_title";

    private final static String LEFT_ISSHOW = "leftButton_isShow";

    private final static String LEFT_TITLE = "leftButton_title";

    private final static String RIGHT_ISSHOW = "rightButton_isShow";

    private final static String RIGHT_TITLE = "rightButton_title";

    /**
     * 为bundle添加NavBar参数
     * 
     * @param args args
     * @param title 中心标题
     * @param isLeftShow 左侧按钮是否显示
     * @param leftTitle 左侧按钮标题
     * @param isRightShow 右侧按钮是否显示
     * @param rightTitle 右侧按钮标题
     * @return args，为 null 时返回新建的 Bundle
     */
    public static Bundle putNavBarArgs(Bundle args, String title, boolean isLeftShow,
            String leftTitle, boolean isRightShow, String rightTitle) {
        if (args == null) {
            args = new Bundle();
        }
        // Null titles are stored as "", so readNavBarArgs returns "" rather than null for any
        // bundle written here, and NavBar hides a button with that title.
        args.putString(MIDDLE_TITLE, title == null ? "" : title);
        args.putBoolean(LEFT_ISSHOW, isLeftShow);
        args.putString(LEFT_TITLE, leftTitle == null ? "" : leftTitle);
        args.putBoolean(RIGHT_ISSHOW, isRightShow);
        args.putString(RIGHT_TITLE, rightTitle == null ? "" : rightTitle);
        return args;
    }

    public static NavBarState readNavBarArgs(Bundle args) {
        NavBarState navBarState = new NavBarState();
        // args must not be null. For a missing key, getString returns null and getBoolean returns
        // false, so a bundle not written by putNavBarArgs yields null titles and both buttons off.
        String title = args.getString(MIDDLE_TITLE);
        boolean isLeftShow = args.getBoolean(LEFT_ISSHOW);
        String leftTitle = args.getString(LEFT_TITLE);
        boolean isRightShow = args.getBoolean(RIGHT_ISSHOW);
        String rightTitle = args.getString(RIGHT_TITLE);
        navBarState.setTitle(title);
        navBarState.setLeftShown(isLeftShow);
        navBarState.setLeftTitle(leftTitle);
        navBarState.setRightShown(isRightShow);
        navBarState.setRightTitle(rightTitle);
        return navBarState;
    }

    /**
     * Looks the title view up under containerView and does nothing if the container has none.
     */
    public static void setTitle(View containerView, String newTitle) {
        TextView titleTv = (TextView) containerView
                .findViewById(R.id.navagation_textview_title);
        if (titleTv != null) {
            titleTv.setText(newTitle);
        }
    }

}
