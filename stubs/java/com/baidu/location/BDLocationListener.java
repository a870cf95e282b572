/* Stand-in for the Baidu location SDK, which is not served. As a device would, it reports the
 * position that Android's LocationManager knows, with the province and city that Geocoder gives. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
