// Stand-in for the app's backend server: the coupon and demand endpoints (coupons, the demand board:
// task types, banners, post a demand, offers, contract, close, the platform list and "my" lists).
// Catalogue and starting records: seed.json "couponsDemands"; every call's changes live in this instance.
package backend;

import static backend.Backend.empty;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A demand (task) has status "0" 已发布, "1" 已签约, "2" 已关闭. Seen by a member, its state is "1"
 * when the member published it, "2" when the member made an offer on it, else "0" (the member may
 * offer on an open one). An offer has
 * status "1" once the publisher signed with it; its shop is the member who made it (store_id, "0" =
 * no shop).
 */
public class CouponDemandEndpoints {

    /** Rows per page of every list here. */
    static final int PAGE = 5;

    public static void register(Backend b) {
        final List<Map<String, String>> types = b.seedList("couponsDemands", "taskTypes");
        final List<Map<String, String>> banners = b.seedList("couponsDemands", "banners");
        final List<Map<String, String>> coupons = b.seedList("couponsDemands", "coupons");
        final List<Map<String, String>> tasks = b.seedList("couponsDemands", "tasks");
        final List<Map<String, String>> offers = b.seedList("couponsDemands", "offers");

        // ---- coupons of the member: status "1" unused, "2" used
        b.on("Coupon/bespeaklist", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> c : coupons) {
                if (m.id.equals(c.get("uid")) && eq(c.get("status"), r.param("status"))) out.add(c);
            }
            return page(out, r.param("page"));
        });

        // ---- banners of the demand board (type "18")
        b.on("Index/lunboindex", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> x : banners) {
                if (eq(x.get("type"), r.param("type"))) out.add(x);
            }
            return out;
        });

        b.on("MemberTask/gettasktype", r -> types);

        // ---- the platform list: every demand of a status ("0" 求帮忙, "1" 已签约)
        b.on("MemberTask/gettask", r -> {
            Member m = r.member();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> t : tasks) {
                if (eq(t.get("status"), r.param("status"))) out.add(row(b, t, offers, m));
            }
            return page(out, r.param("page"));
        });

        // ---- my published demands, by status
        b.on("MemberTask/getrealease", r -> {
            Member m = r.requireMember();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> t : tasks) {
                if (m.id.equals(t.get("uid")) && eq(t.get("status"), r.param("status"))) out.add(row(b, t, offers, m));
            }
            return page(out, r.param("page"));
        });

        // ---- demands I made an offer on, by status
        b.on("MemberTask/getpartake", r -> {
            Member m = r.requireMember();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> t : tasks) {
                if (offerOf(offers, t.get("tid"), m.id) != null && eq(t.get("status"), r.param("status"))) {
                    out.add(row(b, t, offers, m));
                }
            }
            return page(out, r.param("page"));
        });

        // ---- post a demand
        b.on("MemberTask/taskadd", r -> {
            Member m = r.requireMember();
            Map<String, String> type = find(types, "id", r.param("task_type"));
            if (type == null) return Backend.fail("请选择需求类型");
            Map<String, String> car = find(b.list(m, "cars"), "id", r.param("car_info"));
            if (car == null) return Backend.fail("请选择车辆信息");
            for (String f : new String[]{"subscribe_time", "name", "phone", "mileage", "address", "describe"}) {
                if (empty(r.param(f))) return Backend.fail("请填写完整的需求信息");
            }
            Map<String, String> t = new LinkedHashMap<>();
            t.put("tid", b.nextId());
            t.put("uid", m.id);
            t.put("task_type", type.get("id"));
            t.put("subscribe_time", r.param("subscribe_time"));
            t.put("car_info", car.get("id"));
            t.put("num", nz(car.get("prov_key")) + nz(car.get("num")));
            t.put("car_model", (nz(car.get("brand")) + " " + nz(car.get("series")) + " " + nz(car.get("module"))).trim());
            for (String f : new String[]{"name", "phone", "mileage", "lat", "lng", "address", "describe"}) {
                t.put(f, nz(r.param(f)));
            }
            t.put("budget_money", nz(r.param("budget_money")));
            t.put("status", "0");
            t.put("bespeak_status", "");
            t.put("create_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            tasks.add(0, t);
            return Backend.okMsg("发布成功", null);
        });

        // ---- a shop's offer on a demand
        b.on("MemberTask/receivesub", r -> {
            Member m = r.requireMember();
            Map<String, String> t = find(tasks, "tid", r.param("task_id"));
            if (t == null) return Backend.fail("需求不存在");
            if (!"0".equals(t.get("status"))) return Backend.fail("该需求已签约或已关闭");
            if (m.id.equals(t.get("uid"))) return Backend.fail("不能给自己发布的需求报价");
            if (empty(r.param("offer"))) return Backend.fail("请输入报价");
            if (empty(r.param("plan"))) return Backend.fail("请输入方案描述");
            Map<String, String> o = offerOf(offers, t.get("tid"), m.id);
            if (o == null) {
                o = new LinkedHashMap<>();
                o.put("id", b.nextId());
                o.put("task_id", t.get("tid"));
                o.put("store_id", m.id);
                offers.add(0, o);
            }
            o.put("store_name", m.nickname);
            o.put("store_thumb", m.avatar);
            o.put("offer", r.param("offer").trim());
            o.put("plan", r.param("plan"));
            o.put("status", "0");
            return Backend.okMsg("发布成功", null);
        });

        // ---- a demand and a page of its offers (the whole body: detail, last_page, data)
        b.on("MemberTask/partindex", r -> {
            Map<String, String> t = find(tasks, "tid", r.param("id"));
            if (t == null) return Backend.fail("需求不存在");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, String> o : offers) {
                if (eq(o.get("task_id"), t.get("tid"))) all.add(offerRow(o));
            }
            List<Map<String, Object>> one = page(all, r.param("page"));
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("status", t.get("status"));
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("detail", detail);
            extra.put("last_page", String.valueOf(Math.max(1, (all.size() + PAGE - 1) / PAGE)));
            return Backend.ok(one.isEmpty() ? null : one, extra);
        });

        b.on("MemberTask/closetask", r -> {
            Member m = r.requireMember();
            Map<String, String> t = find(tasks, "tid", r.param("id"));
            if (t == null || !m.id.equals(t.get("uid"))) return Backend.fail("需求不存在");
            if (!"0".equals(t.get("status"))) return Backend.fail("该需求已签约或已关闭");
            t.put("status", "2");
            return Backend.okMsg("关闭成功", null);
        });

        // ---- sign with an offer: the demand becomes 已签约 and its booking starts as 未接单 ("0")
        b.on("MemberTask/partcontract", r -> {
            Member m = r.requireMember();
            Map<String, String> o = find(offers, "id", r.param("id"));
            Map<String, String> t = o == null ? null : find(tasks, "tid", o.get("task_id"));
            if (t == null || !m.id.equals(t.get("uid"))) return Backend.fail("方案不存在");
            if (!"0".equals(t.get("status"))) return Backend.fail("该需求已签约或已关闭");
            o.put("status", "1");
            t.put("status", "1");
            t.put("bespeak_status", "0");
            Map<String, String> bk = BookingPartnerEndpoints.newBooking(b, m, t.get("name"), t.get("phone"), t.get("describe"), t.get("subscribe_time"));
            bk.put("price", o.get("offer"));
            bk.put("storeid", o.get("store_id"));
            bk.put("storename", o.get("store_name"));
            bk.put("storeimg", o.get("store_thumb"));
            bk.put("storephone", "");
            bk.put("storeaddress", t.get("address"));
            b.list("bookings").add(0, bk);
            return Backend.okMsg("签约成功", null);
        });
    }

    /** A demand as the lists show it to member m (null = nobody logged in). */
    private static Map<String, Object> row(Backend b, Map<String, String> t, List<Map<String, String>> offers, Member m) {
        Map<String, Object> x = new LinkedHashMap<>(t);
        Member owner = b.memberById(t.get("uid"));
        x.put("sname", owner == null ? "" : owner.nickname);
        x.put("shead_url", owner == null ? "" : owner.avatar);
        x.put("head_url", owner == null ? "" : owner.avatar);
        String state = "0";
        if (m != null && m.id.equals(t.get("uid"))) state = "1";
        else if (m != null && offerOf(offers, t.get("tid"), m.id) != null) state = "2";
        x.put("state", state);
        int count = 0;
        String offer = "", plan = "";
        for (Map<String, String> o : offers) {
            if (!eq(o.get("task_id"), t.get("tid"))) continue;
            count++;
            if ("1".equals(o.get("status"))) {
                offer = o.get("offer");
                plan = o.get("plan");
            }
        }
        x.put("count", String.valueOf(count));
        x.put("offer", offer);
        x.put("plan", plan);
        return x;
    }

    private static Map<String, Object> offerRow(Map<String, String> o) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("id", empty(o.get("store_id")) ? "0" : o.get("store_id"));
        member.put("thumb", nz(o.get("store_thumb")));
        member.put("name", nz(o.get("store_name")));
        Map<String, Object> x = new LinkedHashMap<>();
        x.put("id", o.get("id"));
        x.put("offer", nz(o.get("offer")));
        x.put("plan", nz(o.get("plan")));
        x.put("status", "1".equals(o.get("status")) ? "1" : "0");
        x.put("member", member);
        return x;
    }

    private static Map<String, String> offerOf(List<Map<String, String>> offers, String tid, String storeId) {
        for (Map<String, String> o : offers) {
            if (eq(o.get("task_id"), tid) && eq(o.get("store_id"), storeId)) return o;
        }
        return null;
    }

    static <T> List<T> page(List<T> l, String p) {
        int n = 1;
        try {
            n = Math.max(1, Integer.parseInt(p.trim()));
        } catch (RuntimeException ignored) {
            // page 1
        }
        int from = Math.min(l.size(), (n - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static Map<String, String> find(List<Map<String, String>> l, String key, String value) {
        for (Map<String, String> x : l) {
            if (eq(x.get(key), value)) return x;
        }
        return null;
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private CouponDemandEndpoints() {
    }
}
