/*
 * One update offer, parsed from the server's JSON by UpdateManager.onResponse and carried to the
 * dialogs, the button listeners and DownloadDialog. It is filled only through its setters, and no
 * value is checked on the way in.
 */
package lorbeto.update;

class UpdateInfo {
    final UpdateManager owner;

    UpdateInfo(UpdateManager owner) {
        this.owner = owner;
    }

    // the server's "code": 1 an optional update, 2 a forced one
    private int updateType;

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Compared with the version name that remind-later saved.
     */
    private String versionName;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Server text in which "^n" becomes a line break when shown.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Read directly by handleUpdateInfo, which accepts it only when it ends in .apk.
     */
    String downloadUrl;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

}
