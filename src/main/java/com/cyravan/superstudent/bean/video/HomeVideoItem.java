/*
 * Concrete BaseVideoItem bound to VideoActionParam; it adds no fields or methods.
 */
package com.cyravan.superstudent.bean.video;

public class HomeVideoItem extends BaseVideoItem<VideoActionParam> {
}
