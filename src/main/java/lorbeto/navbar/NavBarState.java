/*
 * Plain holder for one navigation bar's settings as read from a Bundle by NavBarArgs: the centre
 * title and, for each side, whether the button is shown and its title. NavBar applies it once when
 * it starts. Nothing here checks the values, so the titles may be null.
 */
package lorbeto.navbar;

public class NavBarState {
    /**
     * Null when the bundle lacked it; NavBar shows that as empty text.
     */
    private String title;
    /**
     * Takes effect only when leftTitle is non-blank, because NavBar hides a button that has no
     * title.
     */
    private boolean leftShown;
    private String leftTitle;
    /**
     * Same rule as leftShown, applied to the right button and rightTitle.
     */
    private boolean rightShown;
    private String rightTitle;

    /**
     * 获取
     * 
     * @return Returns the title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置
     * 
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置
     * 
     * @param leftShown The leftShown to set.
     */
    public void setLeftShown(boolean leftShown) {
        this.leftShown = leftShown;
    }

    /**
     * 获取
     * 
     * @return Returns the leftShown.
     */
    public boolean isLeftShown() {
        return leftShown;
    }

    /**
     * 设置
     * 
     * @param leftTitle The leftTitle to set.
     */
    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    /**
     * 设置
     * 
     * @param rightShown The rightShown to set.
     */
    public void setRightShown(boolean rightShown) {
        this.rightShown = rightShown;
    }

    /**
     * 获取
     * 
     * @return Returns the leftTitle.
     */
    public String getLeftTitle() {
        return leftTitle;
    }

    /**
     * 设置
     * 
     * @param rightTitle The rightTitle to set.
     */
    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * 获取
     * 
     * @return Returns the rightShown.
     */
    public boolean isRightShown() {
        return rightShown;
    }

    /**
     * 获取
     * 
     * @return Returns the rightTitle.
     */
    public String getRightTitle() {
        return rightTitle;
    }
}
