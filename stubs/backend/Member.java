// Stand-in for the app's backend server: a member account, kept in memory.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Member {
    public String id = "";
    public String phone = "";
    /**
     * The pattern-lock ("graphics") password the app keeps under "pwd"
     * (AutoLoginUtils stores it as pattern_lock_passwork); "" = none set.
     */
    public String pwd = "";
    public String uuid = "";
    public String nickname = "";
    public String avatar = "";
    public String role = "1";
    public String master = "1";
    public String jin_price = "600";
    public String franchiser = "0";
    public String franchiser_price = "0";
    public String balance = "0.00";
    public String groupid = "1";

    /**
     * The sign-in password as the app sent it. The app encrypts it with an RSA public key whose
     * private half this stand-in doesn't hold, so it is stored but never checked: a plain sign-in
     * stand-in. Not sent back.
     */
    public transient String password = "";
    /** Third-party (QQ/WeChat) open id the member registered with; not sent back. */
    public transient String qqkey = "";
    /** Any other fields an endpoint wants in the member's map (all strings). */
    public final transient Map<String, String> more = new LinkedHashMap<>();

    static Member fromJson(JsonObject o) {
        Member m = Backend.GSON.fromJson(Backend.strings(o), Member.class);
        JsonObject known = Backend.GSON.toJsonTree(m).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            String s = v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
            if ("password".equals(k)) m.password = s;
            else if ("qqkey".equals(k)) m.qqkey = s;
            else if (!known.has(k)) m.more.put(k, s);
        }
        return m;
    }

    /** The member as the app reads it (Global.USERINFOMAP): every value a string. */
    public Map<String, String> toMap() {
        Map<String, String> map = Backend.stringMap(Backend.GSON.toJsonTree(this).getAsJsonObject());
        map.putAll(more);
        return map;
    }
}
