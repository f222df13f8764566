/*
 * Holds one sharing preference flag that stays false until it is set.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

public class SettingsSocial {

    private boolean facebookShare;

    public boolean isFacebookShare() {
        return facebookShare;
    }

    public void setFacebookShare(boolean facebookShare) {
        this.facebookShare = facebookShare;
    }
}
