/* Stand-in for the Baidu location SDK, which is not served. As a device would, it reports the
 * position that Android's LocationManager knows, with the province and city that Geocoder gives. */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Battery_Saving
    }

    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored here, so positions stay in the coordinates Android's LocationManager gives, where
     * the Baidu SDK converts its results to the named coordinate type.
     */
    public void setCoorType(String type) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
