/*
 * Holds app-wide constants: the fallback folder for videos, and the parallel resource tables of
 * the light and voice practice.
 */
package com.cyravan.superstudent.util;

import android.os.Environment;

import com.cyravan.superstudent.R;

import java.io.File;

public class Constants {
    /** Where videos go when no SD card path of Tools.SD_CARD_LISTS is writable. */
    public static String VIDEO_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "superstudent" + File.separator + "video" + File.separator;

    /**
     * The sounds of the light and voice practice, with their pictures; the titles are the arrays
     * light_voice_title and voice_voice_title.
     */
    public static class getVoiceList {
        /**
         * The arrays are read by index in parallel: entry i of a sound array goes with entry i of
         * its image array and its title array, so all of them must keep five entries.
         */
        public static final int[] LIGHT_RAW_ID = {R.raw.light_1, R.raw.light_2, R.raw.light_3, R.raw.light_4,
                R.raw.light_5};
        public static final int[] VOICE_RAW_ID = {R.raw.voice_1, R.raw.voice_2, R.raw.voice_3, R.raw.voice_4,
                R.raw.voice_5};
        /**
         * Every light entry uses the same drawable; only the sounds differ between entries.
         */
        public static final int[] LIGHT_IMAGE = {R.drawable.ic_light_voice_light, R.drawable.ic_light_voice_light,
                R.drawable.ic_light_voice_light, R.drawable.ic_light_voice_light, R.drawable.ic_light_voice_light};
        public static final int[] VOICE_IMAGE = {R.drawable.ic_light_voice_voice, R.drawable.ic_light_voice_voice,
                R.drawable.ic_light_voice_voice, R.drawable.ic_light_voice_voice, R.drawable.ic_light_voice_voice};
    }
}
