/*
 * Each request runs fetch on a shared pool of four threads, then posts the body or the exception
 * text back to the main thread, where one of the two listeners is called. fetch picks the request
 * shape from params: null means a GET, a map holding any File means a multipart POST written by
 * writeMultipart, and anything else a URL-encoded form POST. A status of 400 or more is turned
 * into an exception, so it reaches the error listener.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP GET and form POST off the main thread; the listeners are called on the main thread. A POST
 * with a File among its parameters goes as multipart/form-data, the file as an upload.
 */
public class HGLNet {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * At most four requests run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Ten seconds each for connecting and for every read.
     */
    private static final int TIMEOUT = 10000;

    public static void request(final String url, final Map<String, ?> params, final SuccessResponseListener success,
                               final ErrorResponseListener error) {
        // The handler is made on the caller's thread but bound to the main looper, so request may
        // be called from any thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String failure = null;
                try {
                    body = fetch(url, params);
                } catch (Exception e) {
                    // Any exception becomes its class name and message, e.g. "java.io.IOException:
                    // HTTP 404" for a missing page.
                    failure = String.valueOf(e);
                }
                final String result = body;
                final String message = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener means that outcome is dropped without notice.
                        if (message == null) {
                            if (success != null) success.successResponse(result);
                        } else if (error != null) {
                            error.errorResponse(message);
                        }
                    }
                });
            }
        });
    }

    private static String fetch(String url, Map<String, ?> params) throws Exception {
        String address;
        try {
            // A parameter written into the address unencoded (such as Chinese text or a space) is sent encoded.
            address = URI.create(url.replace(" ", "%20")).toASCIIString();
        } catch (IllegalArgumentException e) {
            // An address that URI cannot parse is used exactly as given.
            address = url;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            // An empty map is not null, so it still sends a POST, with an empty form body.
            if (params != null && hasFile(params)) {
                writeMultipart(conn, params);
            } else if (params != null) {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (form.length() > 0) form.append('&');
                    // Keys and values are UTF-8 percent-encoded, and a null value is sent as
                    // empty, so {q=a b} becomes q=a+b.
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Status 400 and above becomes an exception before any body is read.
            if (conn.getResponseCode() >= 400) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names.
            return buf.toString("UTF-8");
        } finally {
            // Runs on success and on every failure after the connection was opened.
            conn.disconnect();
        }
    }

    private static boolean hasFile(Map<String, ?> params) {
        for (Object value : params.values()) {
            // One File is enough to send the whole map as multipart.
            if (value instanceof File) return true;
        }
        return false;
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, ?> params) throws Exception {
        String boundary = "----hgl" + System.currentTimeMillis();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                // The whole file is read into memory before it is written.
                out.write(Files.readAllBytes(file.toPath()));
            } else {
                // Text parts carry no content type, and a null value is sent as an empty part.
                head.append("\r\n\r\n").append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
                out.write(head.toString().getBytes("UTF-8"));
            }
            // Ends each part's content so the next boundary line starts on its own line.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The boundary with two trailing dashes closes the body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }
}
