/*
 * Callbacks that NavBar's click listeners invoke for the left and right buttons.
 */
package lorbeto.navbar;

public interface NavigationListener {
    public void onLeftClick();

    public void onRightClick();
}
