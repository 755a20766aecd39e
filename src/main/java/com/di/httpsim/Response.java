/*
 * Holds an HTTP response as a status code, a header map and a body, with a getter and setter for
 * each. The private parse routine fills all three from raw response text: the status from the
 * first line, headers up to the first empty line, the body from the remaining lines, and
 * whitespace stripped from JSON bodies.
 */
package com.di.httpsim;

import java.util.HashMap;
import java.util.Map;

public class Response
{
    private final static String LOG_TAG  = "Response";

    private final static String TYPE_JSON = "application/json";

    private final static String CONTENT_TYPE = "Content-Type";

    private int                 mStatusCode;
    private String              mBody;
    private Map<String, String> mHeaders;

    private void parse(final String response) {
        // Defaults are set first, so any early return leaves status 500, an empty body and an
        // empty header map.
        mBody = "";
        mStatusCode = 500;
        mHeaders = new HashMap<String, String>();

        String[] lines = response.split("\\r?\\n");
        if ((lines == null) || (lines.length <= 0)) {
         return;
        }

        String line = lines[0]; // First line "HTTP/1.1 200 OK"
        String[] segments;
        if ((line != null) && !line.equals("")) {
            segments = line.split(" ");
            try {
                if ((segments != null) && (segments.length > 1)) {
                    // For the line HTTP/1.1 200 OK, segments[1] is 200; a non-numeric second token
                    // is caught below and leaves 500.
                    mStatusCode = Integer.parseInt(segments[1]); // Parse 200 out of the first line
                }
            } catch (NumberFormatException nfe) {
                // Keep the default status code
            }
        }

        int i;
        for (i = 1; i < lines.length; i++) {
            line = lines[i];
            // The blank line ends the headers; i is advanced past it before break so the body loop
            // starts on the next line, and if no blank line exists the body stays empty.
            if (line.equals("")) { // Skip the empty line and stop reading headers
                i++;
                break;
            } else {
                segments = line.split(":");
                // Only lines with exactly one colon are kept, so a header such as Host: a:80
                // splits into three parts and is dropped.
                if (segments.length == 2) {
                    mHeaders.put(segments[0].trim(),
                                 segments[1].trim());
                }
            }
        }

        for (; i < lines.length; i++) {
            line = lines[i];
            // Body lines are joined with no separator, so line breaks inside the body are lost.
            mBody += line;
        }

        String contentType = mHeaders.get(CONTENT_TYPE);
        if ((contentType != null) &&
            contentType.equalsIgnoreCase(TYPE_JSON))
        {
            // For Content-Type: application/json and body { "a": 1 }, the stored body becomes
            // {"a":1}; the header name lookup is case-sensitive while the value match ignores
            // case.
            mBody = mBody.replaceAll("\\s+", "");
        }
    }

    public String getBody() {
        return mBody;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setHeaders(Map<String, String> headers) {
        mHeaders = headers;
    }

    public void setStatusCode(int statusCode) {
        mStatusCode = statusCode;
    }
}
