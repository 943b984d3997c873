/*
 * Holds two image display toggles backed by preferences, loading them at construction and writing
 * each change through at once.
 */
package lorbeto.yamarket.content.setting;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.PreferenceUtils;

public class AdSettings {
    private YAThisApp app;
    private boolean showSloganImage;
    private boolean showImagePreview;
    
    public AdSettings(YAThisApp app) {
        this.app = app;
        
        // Missing keys default to "true", and any stored text other than "true" (ignoring case)
        // reads as false. Loading through the setters writes both values back, so both keys are
        // stored after construction.
        this.setShowSloganImage(Boolean.parseBoolean(PreferenceUtils.getPreferenceWithDefault(this.app, "SHARE_SHOW_AD_SLOGAN_IMAGE", "true")));
        this.setShowImagePreview(Boolean.parseBoolean(PreferenceUtils.getPreferenceWithDefault(this.app, "SHARE_SHOW_AD_IMAGE_PREVIEW", "true")));
    }

    public void setShowSloganImage(boolean showSloganImage) {
        this.showSloganImage = showSloganImage;
        
        PreferenceUtils.putPreference(this.app, "SHARE_SHOW_AD_SLOGAN_IMAGE", this.showSloganImage ? "true" : "false");
    }

    public boolean isShowSloganImage() {
        return showSloganImage;
    }

    public void setShowImagePreview(boolean showImagePreview) {
        this.showImagePreview = showImagePreview;
        
        PreferenceUtils.putPreference(this.app, "SHARE_SHOW_AD_IMAGE_PREVIEW", this.showImagePreview ? "true" : "false");
    }

    public boolean isShowImagePreview() {
        return showImagePreview;
    }
}
