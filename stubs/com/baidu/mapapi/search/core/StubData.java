// Part of the Baidu search stand-in: reads its data file (a JSON array), from the file that a system
// property names or else from the one that ships beside the stand-in, and posts results to the main
// looper, as a server's answer arrives.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StubData {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static JSONArray load(String property, String resource) {
        String path = System.getProperty(property);
        try (InputStream in = path != null ? new FileInputStream(path) : StubData.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("no " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read search data", e);
        }
    }

    public static void later(Runnable answer) {
        HANDLER.post(answer);
    }
}
