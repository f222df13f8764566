/*
 * Holds a guid string and a connected flag for an external link, stored and returned as given; the
 * flag defaults to false.
 */
package com.draledor.sevenminuteworkout.models.userSettings;

public class ExternalID {

    private String jiffGuid;
    private boolean jiffIsConnected;

    public String getJiffGuid() {
        return jiffGuid;
    }

    public boolean isJiffIsConnected() {
        return jiffIsConnected;
    }

    public void setJiffGuid(String jiffGuid) {
        this.jiffGuid = jiffGuid;
    }

    public void setJiffIsConnected(boolean jiffIsConnected) {
        this.jiffIsConnected = jiffIsConnected;
    }
}
