/*
 * Streams a multipart/form-data POST over one HttpURLConnection. Header fields are added first;
 * form fields and JPEG file parts are then written through a lazily opened writer; finish() writes
 * the closing delimiter, reads the reply and disconnects. The order is required, because opening
 * the output stream connects the request.
 */
package com.veldavex.sdk.network;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST: header fields first, then form fields and files, then finish().
 */
public class MultipartUtility {

    /**
     * Multipart delimiters and part headers are separated by CRLF.
     */
    private static final String LINE_FEED = "\r\n";

    /**
     * The boundary is "===" + current millis + "===". It separates the parts, so it must not occur
     * inside any part's content.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartUtility(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        // Connect and read each time out after 15 seconds, with a SocketTimeoutException, which is
        // an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Header fields must be added before any form field or file.
     */
    public void addHeaderField(String name, String value) {
        // HttpURLConnection rejects setRequestProperty once connected, and the first form field or
        // file part connects it through writer().
        connection.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        writer()
                .append("--").append(boundary).append(LINE_FEED)
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED)
                .append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED)
                .append(LINE_FEED)
                .append(value).append(LINE_FEED);
        // The PrintWriter's autoflush acts only on println, printf and format, not on append, so
        // the part is flushed explicitly.
        writer.flush();
    }

    /**
     * Sends the bitmap as a JPEG file part.
     */
    public void addFilePart(String fieldName, String fileName, Bitmap bitmap) throws IOException {
        writer()
                .append("--").append(boundary).append(LINE_FEED)
                .append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED)
                .append("Content-Type: image/jpeg").append(LINE_FEED)
                .append("Content-Transfer-Encoding: binary").append(LINE_FEED)
                .append(LINE_FEED);
        // The header text must leave the writer's buffer before the JPEG bytes go straight to
        // outputStream. Otherwise the buffered text would land after the image.
        writer.flush();
        // The image is always encoded as JPEG at quality 90, whatever extension fileName has.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        outputStream.flush();
        // The CRLF ends the file part before the next boundary line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the request and returns the response lines; a status other than 200 is an IOException.
     */
    public List<String> finish() throws IOException {
        // The closing delimiter is the boundary with a trailing "--".
        writer().append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer closes the output stream and completes the body; only after that is
        // the response status read.
        writer.close();

        int status = connection.getResponseCode();
        // Only exactly 200 succeeds, so a 201 or 204 is also thrown as an IOException.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        List<String> response = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        String line;
        // readLine strips line terminators, so the returned lines carry none.
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        connection.disconnect();
        return response;
    }

    /**
     * The output stream and writer are opened on the first part and then shared by all parts. The
     * callers use the writer field directly after one writer() call, because that call has set it.
     */
    private PrintWriter writer() throws IOException {
        if (writer == null) {
            outputStream = connection.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
        return writer;
    }
}
