/*
 * Loads the whole file once per instance; each newInstance call reads it again.
 */
package com.cyravan.superstudent.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The system's build properties, read from /system/build.prop.
 */
public class BuildProperties {
    private final Properties mProperties = new Properties();

    private BuildProperties() throws IOException {
        InputStream in = new FileInputStream(new File("/system/build.prop"));
        try {
            mProperties.load(in);
        } finally {
            // Closed even when load throws, and the IOException still reaches the caller of
            // newInstance.
            in.close();
        }
    }

    public static BuildProperties newInstance() throws IOException {
        return new BuildProperties();
    }

    public String getProperty(String key, String defaultValue) {
        // Gives defaultValue when the key is absent.
        return mProperties.getProperty(key, defaultValue);
    }
}
