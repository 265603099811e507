// Stand-in for the app's backend server: the start's endpoints (sign-in, register, logout, version, H5 links).
package backend;

import java.util.Map;

import static backend.Backend.empty;

public class SignInEndpoints {

    public static void register(Backend b) {
        // member/login: by phone (+ password, which is RSA-encrypted by the app and not checked
        // here: a plain sign-in stand-in) or by the device's push id (uuid). The answer carries the
        // session's token.
        b.on("/v1/member/login", r -> {
            String phone = r.param("phone");
            String uuid = r.param("uuid");
            Member m;
            if (!empty(phone)) {
                m = b.memberByPhone(phone.trim());
                if (m == null) return Backend.fail("该手机号尚未注册");
                if (!empty(uuid)) bindUuid(b, m, uuid);
            } else {
                m = b.memberByUuid(uuid);
                if (m == null) return Backend.fail("请重新登录");
            }
            Map<String, String> answer = m.toMap();
            answer.put("token", r.login(m));
            return Backend.ok(answer);
        });

        // member/register: by third-party open id (find or create) or by phone + password.
        b.on("/v1/member/register", r -> {
            String qqkey = r.param("qqkey");
            String phone = r.param("phone");
            String uuid = r.param("uuid");
            Member m;
            if (!empty(qqkey)) {
                m = b.memberByQqkey(qqkey);
                if (m == null) {
                    m = b.newMember();
                    m.qqkey = qqkey;
                    m.nickname = "用户" + m.id;
                }
            } else {
                if (empty(phone)) return Backend.fail("请输入手机号");
                phone = phone.trim();
                if (empty(r.param("password"))) return Backend.fail("请输入密码");
                if (b.memberByPhone(phone) != null) return Backend.fail("该手机号已注册");
                m = b.newMember();
                m.phone = phone;
                m.password = r.param("password");
                m.nickname = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
            }
            if (!empty(uuid)) bindUuid(b, m, uuid);
            r.login(m);
            return Backend.ok(m.toMap());
        });

        b.on("/v1/Member/logout", r -> {
            r.logout();
            return Backend.ok(null);
        });

        b.on("/v1/index/version", r -> Backend.ok(b.data().getAsJsonObject("version")));

        b.on("/v1/index/h5links", r -> Backend.ok(b.data().getAsJsonObject("h5links")));
    }

    /** One device id belongs to one member: the latest who signed in on it. */
    private static void bindUuid(Backend b, Member m, String uuid) {
        Member old = b.memberByUuid(uuid);
        if (old != null && old != m) old.uuid = "";
        m.uuid = uuid;
    }

    private SignInEndpoints() {
    }
}
