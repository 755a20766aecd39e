package server;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support: what the WebView does with a bank sign-up page the app loads (Robolectric's WebView
 * loads nothing): opens the page with the headers the app gave the WebView, posts its form with the
 * account of that name (the first offered when null), and returns where the page sends the WebView (the app's cma: URL).
 */
public final class SignUpPage {
    private SignUpPage() {
    }

    public static String submit(String url, Map<String, String> headers, String accountName) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(page::setRequestProperty);
        String html = read(page);
        String form = "token=" + find(html, "name=\"token\" value=\"([^\"]*)\"");
        String account = find(html, "<option value=\"([^\"]*)\">" + (accountName == null ? "" : Pattern.quote(accountName) + "<"));
        if (account != null) {
            form += "&accountId=" + URLEncoder.encode(account, "UTF-8");
        }
        URL action = new URL(new URL(url), find(html, "action=\"([^\"]*)\""));
        HttpURLConnection post = (HttpURLConnection) action.openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        read(post);
        return post.getHeaderField("Location");
    }

    private static String find(String html, String pattern) {
        Matcher match = Pattern.compile(pattern).matcher(html);
        return match.find() ? match.group(1) : null;
    }

    private static String read(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
