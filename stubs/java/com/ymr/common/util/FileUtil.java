/* Part of the com.ymr.common stand-in (see BaseApplication). Beans in private files, as JSON. */
package com.ymr.common.util;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class FileUtil {
    public static <T> T readBeanFromFile(Context ctx, String fileName, Class<T> cls) {
        File file = new File(ctx.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            return readBeanFromInputStream(ctx, new FileInputStream(file), cls);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeBeanToFile(Context ctx, String fileName, Object bean) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(new File(ctx.getFilesDir(), fileName)), "UTF-8");
            new Gson().toJson(bean, out);
            out.close();
        } catch (IOException e) {
            LOGGER.i("FileUtil", "write " + fileName + ": " + e);
        }
    }

    public static <T> T readBeanFromInputStream(Context ctx, InputStream in, Class<T> cls) {
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                return new Gson().fromJson(reader, cls);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAssetsExistWithStore(String fileName, Context ctx) {
        return new File(ctx.getFilesDir(), fileName).exists();
    }
}
