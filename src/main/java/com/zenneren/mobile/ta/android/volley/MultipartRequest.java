/*
 * Uploads one file with optional text fields as a multipart/form-data POST and hands the server's
 * reply to the listener as UTF-8 text. getBodyContentType and getBody share the boundary built at
 * construction, so the header and the parts agree, and each call to getBody reads the whole file
 * into memory again.
 */
package com.zenneren.mobile.ta.android.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MultipartRequest extends Request<String> {
    private static final String FILE_PART_NAME = "file";
    /**
     * Built from the construction time in milliseconds; the server splits the parts on this
     * string, so it must not occur in any field value or in the file's bytes.
     */
    private final String mBoundary = "----multipart" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final File mFile;
    private final Map<String, String> mParams;
    private final String mMimeType;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            File file, Map<String, String> params, String mimeType) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFile = file;
        mParams = params;
        mMimeType = mimeType;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> param : mParams.entrySet()) {
                    // Each text field becomes its own part: boundary line, a disposition header
                    // with the field name, a blank line, the value, then CRLF.
                    write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n");
                }
            }
            write(body, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + FILE_PART_NAME + "\"; filename=\"" + mFile.getName()
                    + "\"\r\nContent-Type: " + mMimeType + "\r\n\r\n");
            // The buffer is sized from the file's length, and readFully throws EOFException if the
            // file holds fewer bytes when it is read.
            byte[] data = new byte[(int) mFile.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(mFile))) {
                in.readFully(data);
            }
            body.write(data);
            // The final boundary ends with "--", which marks the end of the body.
            write(body, "\r\n--" + mBoundary + "--\r\n");
        } catch (IOException e) {
            // Volley's getBody may only throw AuthFailureError, so a read failure is wrapped in
            // one with the file named in the message.
            throw new AuthFailureError("Cannot read " + mFile, e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
