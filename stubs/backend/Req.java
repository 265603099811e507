// Stand-in for the app's backend server: one request (params from query, form, multipart or JSON body; session by cookie).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {

    private final Backend backend;
    private final String path;
    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String> setCookies;
    private String session;

    Req(Backend backend, HttpExchange ex, byte[] body, List<String> setCookies) {
        this.backend = backend;
        this.setCookies = setCookies;
        this.path = ex.getRequestURI().getPath();
        this.method = ex.getRequestMethod();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
                if (m.find()) parseMultipart(body, m.group(1));
            } else if (type.contains("json")) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && Backend.COOKIE.equals(kv[0])) session = kv[1];
                }
            }
        }
    }

    public String path() { return path; }

    public String method() { return method; }

    /** The param's value, or null when it was not sent. */
    public String param(String name) { return params.get(name); }

    public Map<String, String> params() { return params; }

    /** The member logged in on this request's session, or null. */
    public Member member() {
        return session == null ? null : backend.sessions.get(session);
    }

    public Member requireMember() {
        Member m = member();
        if (m == null) throw new Backend.NotLoggedIn();
        return m;
    }

    /** Starts a new session for m (Set-Cookie DSSESSION) and gives its token. */
    public String login(Member m) {
        if (session != null) backend.sessions.remove(session);
        session = Backend.token();
        backend.sessions.put(session, m);
        setCookies.add(Backend.COOKIE + "=" + session + "; Path=/");
        return session;
    }

    /** Ends this request's session. */
    public void logout() {
        if (session != null) backend.sessions.remove(session);
        session = null;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseJson(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) params.putAll(Backend.stringMap(e.getAsJsonObject()));
        } catch (RuntimeException ignored) {
            // not JSON after all: no params from the body
        }
    }

    /** Plain fields by value; a file field gives its file name. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value = file.find() ? file.group(1)
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            params.put(name.group(1), value);
        }
    }
}
