/*
 * Holds the codes of the top and middle home banners; ParamsFactory turns it into JSON for the
 * banner request.
 */
package com.cyravan.superstudent.bean.banner;

public class BannerCode {
    public String homemidbanad;
    public String hometopbanad;
}
