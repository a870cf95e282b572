/*
 * Decoded holder for the two home banner slots, with no parsing or checks of its own; either slot,
 * its code or its slide list stays null when the answer omits it.
 */
package com.cyravan.superstudent.bean.banner;

import com.cyravan.superstudent.bean.biaozhi.BaseBiaozhiGridItem;

import java.util.List;

/**
 * Answer of api/banad: one entity per banner slot, each with its version code and its slides.
 */
public class BannerBean {
    private BannerEntity hometopbanad;
    private BannerEntity homemidbanad;

    public BannerEntity getHometopbanad() {
        return hometopbanad;
    }

    public BannerEntity getHomemidbanad() {
        return homemidbanad;
    }

    public static class BannerEntity {
        private String code;
        /**
         * Slides in the order of the answer; an empty list is kept as it is.
         */
        private List<DataEntity> data;

        public String getCode() {
            return code;
        }

        public List<DataEntity> getData() {
            return data;
        }
    }

    /**
     * One slide: an image and the action a tap runs.
     */
    public static class DataEntity extends BaseBiaozhiGridItem {
    }
}
