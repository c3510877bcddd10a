package com.xh.fabaowang.utils;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the Base64 text's bytes to the file at path.
     */
    public static void decoderBase64File(String base64, String path) throws IOException {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }
}
