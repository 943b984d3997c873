/*
 * Binds a navigation bar's title view and left and right buttons, found either in an activity or
 * under a given root view, and fills them from a saved Bundle. Each constructor runs init, which
 * looks up the views and then applies the state read by NavBarArgs.readNavBarArgs. Each shown
 * button gets a click listener that calls into the listener field, so setListener can be called at
 * any time after construction. Afterwards, hideRightButton and showRightButton change only the
 * right button's visibility.
 */
package lorbeto.navbar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;

public class NavBar {
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    /**
     * Set by findViews to whether the searched layout contains the navigation group view; it stays
     * false when neither an activity nor a root view was given.
     */
    boolean hasNavigation;

    private View rootView;
    private Activity activity;
    private Bundle savedState;

    public NavBar(Bundle savedState, Activity activity) {
        this.savedState = savedState;
        this.activity = activity;
        init();
    }

    /**
     * Same as the activity constructor, but searches only under rootView.
     */
    public NavBar(Bundle savedState, View rootView) {
        this.savedState = savedState;
        this.rootView = rootView;
        init();
    }

    /**
     * Without a bundle the views keep what the layout defines. With one, every setting is applied:
     * a bundle lacking the keys reads null strings and false booleans, which clears the title and
     * hides both buttons.
     */
    private void applyState(Bundle savedState) {
        if (savedState != null) {
            NavBarState state = NavBarArgs.readNavBarArgs(savedState);
            setTitle(state.getTitle());
            setLeftButton(state.isLeftShown(), state.getLeftTitle());
            setRightButton(state.isRightShown(), state.getRightTitle());
        }
    }

    /**
     * Null becomes an empty title; titleView must have been found before this runs.
     */
    private void setTitle(String title) {
        if (title != null) {
            this.titleView.setText(title);
        } else {
            this.titleView.setText("");
        }
    }

    private void setLeftButton(boolean isShow, String leftTitle) {
        if (leftButton != null) {
            // A null or blank title hides the button whatever isShow says; for example, "  " trims
            // to length 0 and gives INVISIBLE.
            if (leftTitle != null && leftTitle.trim().length() > 0) {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                leftButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                leftButton.setText(leftTitle);
                
                // Only a shown button gets a click listener, and that listener forwards to
                // whatever NavigationListener is set when the click happens.
                if (isShow) {
                    leftButton.setOnClickListener(new LeftClickListener(this));
                }
            } else {
                leftButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setRightButton(boolean isShow, String rightTitle) {
        if (rightButton != null) {
            if (rightTitle != null && rightTitle.trim().length() > 0) {
                // Same rules as the left button; showRightButton later changes only visibility, so
                // a button hidden here has no click listener.
                rightButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                rightButton.setText(rightTitle);
                if (isShow) {
                    rightButton.setOnClickListener(new RightClickListener(this));
                }
            } else {
                rightButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Receives both button clicks; it is package-private so the click listener classes can read
     * it, and while it is null, clicks do nothing.
     */
    NavigationListener listener;

    private void init() {
        // The views must be found before the state is applied, since the setters write into them.
        findViews();
        applyState(savedState);
    }

    private void findViews() {
        // An activity takes precedence over a root view; with neither, all views stay null.
        if (activity != null) {
            hasNavigation = activity.findViewById(R.id.group_navagation) != null;
            leftButton = (Button) activity
                    .findViewById(R.id.navagation_view_left);
            rightButton = (Button) activity
                    .findViewById(R.id.navagation_view_right);
            titleView = (TextView) activity
                    .findViewById(R.id.navagation_textview_title);
        } else if (rootView != null) {
            hasNavigation = rootView.findViewById(R.id.group_navagation) != null;
            leftButton = (Button) rootView
                    .findViewById(R.id.navagation_view_left);
            rightButton = (Button) rootView
                    .findViewById(R.id.navagation_view_right);
            titleView = (TextView) rootView
                    .findViewById(R.id.navagation_textview_title);
        }
    }

    /**
     * rightButton must have been found in the layout.
     */
    public void hideRightButton() {
        rightButton.setVisibility(View.INVISIBLE);
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);        
    }
}
