// Stand-in for the app's backend server: the booking, partner and user-centre endpoints (store and
// gas-station search, bookings, nearby stores, team, earnings, agent earnings and withdrawals,
// city-partner stores, bills, visits and sale history, car mall, modification works, store detail
// and orders, service types).
// Catalogue and starting records: seed.json "bookingsPartners"; every call's changes live in this instance.
package backend;

import static backend.Backend.empty;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BookingPartnerEndpoints {

    /** Rows per page of every list here (Member/getOneOfTeamList takes its own "size"). */
    static final int PAGE = 5;

    private static final String[] DEPOSIT_STATUS = {"处理中", "提现成功", "提现失败"};

    public static void register(Backend b) {
        final List<Map<String, String>> stores = b.seedList("bookingsPartners", "stores");
        final List<Map<String, String>> stations = b.seedList("bookingsPartners", "gasStations");
        // Shared with CouponDemandEndpoints: signing a demand's offer adds its booking here.
        final List<Map<String, String>> bookings = b.list("bookings");
        bookings.addAll(b.seedList("bookingsPartners", "bookings"));
        final List<Map<String, String>> team = b.seedList("bookingsPartners", "team");
        final List<Map<String, String>> earnings = b.seedList("bookingsPartners", "earnings");
        final List<Map<String, String>> deposits = b.seedList("bookingsPartners", "deposits");
        final List<Map<String, String>> bills = b.seedList("bookingsPartners", "bills");
        final List<Map<String, String>> sales = b.seedList("bookingsPartners", "sales");
        final List<Map<String, String>> brands = b.seedList("bookingsPartners", "brands");
        final List<Map<String, String>> cars = b.seedList("bookingsPartners", "cars");
        final List<Map<String, String>> works = b.seedList("bookingsPartners", "works");

        // ---- service types (R.string.CARGETALL)
        b.on("Car/getall", r -> b.seedList("bookingsPartners", "serviceTypes"));

        // ---- store and gas-station search by key word, with the distance from lat/lng
        b.on("search/getStoreList", r -> page(withDistance(search(stores, r.param("key")), r), r.param("page")));
        b.on("search/getGasStationList", r -> page(withDistance(search(stations, r.param("key")), r), r.param("page")));

        // ---- stores offering a service type
        b.on("store/getlist", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> s : stores) {
                if (has(s.get("service_type"), r.param("service_type"))) out.add(s);
            }
            return page(out, r.param("page"));
        });

        b.on("Store/get_detail", r -> {
            Map<String, String> s = find(stores, "id", r.param("id"));
            return s == null ? Backend.fail("门店不存在") : s;
        });

        // ---- bookings: add, list by tab, cancel/delete, detail
        b.on("Bespeak/add_loans", r -> {
            Member m = r.requireMember();
            Map<String, String> store = find(stores, "id", r.param("storeid"));
            if (store == null) return Backend.fail("请选择要预约的商铺");
            if (find(b.list(m, "cars"), "id", r.param("carid")) == null) return Backend.fail("请选择车辆");
            for (String f : new String[]{"name", "phone", "bespeaktime", "content"}) {
                if (empty(r.param(f))) return Backend.fail("请填写所有信息后再次预约");
            }
            Map<String, String> bk = newBooking(b, m, r.param("name"), r.param("phone"), r.param("content"), r.param("bespeaktime"));
            bk.put("carid", r.param("carid"));
            bk.put("service_type", r.param("service_type"));
            bk.put("price", "");
            bk.put("storeid", store.get("id"));
            bk.put("storeimg", store.get("thumb"));
            bk.put("storename", store.get("name"));
            bk.put("storephone", store.get("phone"));
            bk.put("storeaddress", store.get("address"));
            bookings.add(0, bk);
            return Backend.okMsg("预约成功", null);
        });

        // Tab index → row state: 0 未接单 status 0; 1 已接单 status 1; 2 待付款 status 3 unpaid;
        // 3 已完成 status 3 paid; 4 已拒绝 status 2.
        b.on("Bespeak/get_bespeak_list", r -> {
            Member m = r.requireMember();
            String tab = r.param("status");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> bk : bookings) {
                if (m.id.equals(bk.get("userid")) && tab != null && tab.equals(tabOf(bk))) out.add(bk);
            }
            return page(out, r.param("page"));
        });

        b.on("Bespeak/cancel", r -> {
            Member m = r.requireMember();
            Map<String, String> bk = find(bookings, "id", r.param("id"));
            if (bk == null || !m.id.equals(bk.get("userid"))) return Backend.fail("订单不存在");
            if (!"0".equals(bk.get("status")) && !"2".equals(bk.get("status"))) return Backend.fail("该订单无法取消");
            bookings.remove(bk);
            return Backend.okMsg("取消成功", null);
        });

        b.on("OrderRepair/details", r -> {
            Member m = r.requireMember();
            Map<String, String> bk = find(bookings, "id", r.param("id"));
            if (bk == null || !m.id.equals(bk.get("userid"))) return Backend.fail("订单不存在");
            return bk;
        });

        // ---- team: the member's direct members, with the three counts in "other"
        b.on("Member/getOneOfTeamList", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> mine = new ArrayList<>();
            int carCount = 0, sub = 0;
            for (Map<String, String> t : team) {
                if (m.id.equals(t.get("parent"))) {
                    mine.add(t);
                    carCount += (int) number(t.get("num"), 0);
                    sub += (int) number(t.get("sub"), 0);
                }
            }
            Map<String, Object> other = new LinkedHashMap<>();
            Map<String, String> counts = new LinkedHashMap<>();
            counts.put("per_num", String.valueOf(carCount));
            counts.put("team_num", String.valueOf(mine.size() + sub));
            counts.put("people_num", String.valueOf(mine.size()));
            other.put("other", counts);
            int size = (int) number(r.param("size"), PAGE);
            return Backend.ok(page(mine, r.param("page"), size), other);
        });

        // ---- earnings (the member's own list) and balances
        b.on("Member/getUserEarnPriceInfo", r -> page(of(earnings, "userid", r.requireMember().id), r.param("page")));

        // type 1 (user): balance and the sum of earnings; type 2 (agent): bill commissions, less
        // what was withdrawn.
        b.on("Member/getAgentEarn", r -> {
            Member m = r.requireMember();
            double history = 0, price;
            if ("2".equals(r.param("type"))) {
                for (Map<String, String> bill : of(bills, "partner", m.id)) history += dbl(bill.get("commission"));
                price = history;
                for (Map<String, String> d : of(deposits, "userid", m.id)) {
                    if ("2".equals(d.get("type")) && !"2".equals(d.get("status"))) price -= dbl(d.get("price"));
                }
            } else {
                for (Map<String, String> e : of(earnings, "userid", m.id)) history += dbl(e.get("total_price"));
                price = dbl(m.balance);
            }
            Map<String, String> out = new LinkedHashMap<>();
            out.put("history_price", String.format(Locale.US, "%.2f", history));
            out.put("price", String.format(Locale.US, "%.2f", price));
            return out;
        });

        // ---- withdrawals by type (1 user, 2 agent) and status (0 处理中, 1 提现成功, 2 提现失败)
        b.on("Deposit/agentList", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> d : of(deposits, "userid", m.id)) {
                if (eq(d.get("type"), r.param("type")) && eq(d.get("status"), r.param("status"))) {
                    Map<String, String> row = new LinkedHashMap<>(d);
                    row.put("status", DEPOSIT_STATUS[(int) number(d.get("status"), 0)]);
                    out.add(row);
                }
            }
            return page(out, r.param("page"));
        });

        // ---- the city partner's stores (optionally install points or one service type), bills,
        // visits and an install point's sale history
        b.on("Partner/getStoreList", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> s : of(stores, "partner", m.id)) {
                if ("1".equals(r.param("is_install_point")) && !"1".equals(s.get("is_install_point"))) continue;
                if (!empty(r.param("type")) && !has(s.get("service_type"), r.param("type"))) continue;
                out.add(s);
            }
            return page(out, r.param("page"));
        });

        b.on("Partner/getBillList", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> bill : of(bills, "partner", r.requireMember().id)) {
                if (empty(r.param("type")) || eq(bill.get("type"), r.param("type"))) out.add(bill);
            }
            return page(out, r.param("page"));
        });

        b.on("partner/visits", r -> {
            Member m = b.memberById(r.param("userid"));
            if (m == null) return Backend.fail("用户不存在");
            m.more.put("visits", String.valueOf(number(m.more.get("visits"), 0) + number(r.param("visits"), 1)));
            return Backend.ok(null);
        });

        b.on("Store/getAgentSaleHistory", r -> {
            Member m = r.requireMember();
            Map<String, String> s = find(stores, "id", r.param("id"));
            if (s == null || !m.id.equals(s.get("partner"))) return Backend.fail("门店不存在");
            return page(of(sales, "storeid", s.get("id")), r.param("page"));
        });

        // ---- car mall
        b.on("Car/get_cartype_list", r -> brands);
        b.on("Car/car_list", r -> page(of(cars, "brand", r.param("id")), r.param("page")));

        // ---- modification store: works and orders
        b.on("Modification/index", r -> page(of(works, "uid", r.param("uid")), r.param("page")));

        b.on("OrderAdvance/add", r -> {
            if (find(stores, "id", r.param("store_id")) == null) return Backend.fail("门店不存在");
            for (String f : new String[]{"real_name", "tel", "brand", "car_type", "budget_price", "time", "note"}) {
                if (empty(r.param(f))) return Backend.fail("请填写完整");
            }
            Map<String, String> o = new LinkedHashMap<>(r.params());
            o.put("id", b.nextId());
            Member m = r.member();
            o.put("userid", m == null ? "" : m.id);
            o.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            b.list("refitOrders").add(o);
            return Backend.okMsg("订单提交成功", null);
        });
    }

    // ---------------------------------------------------------------- helpers

    private static String tabOf(Map<String, String> bk) {
        switch (String.valueOf(bk.get("status"))) {
            case "0": return "0";
            case "1": return "1";
            case "2": return "4";
            default: return "1".equals(bk.get("payment")) ? "3" : "2";
        }
    }

    private static List<Map<String, String>> search(List<Map<String, String>> l, String key) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : l) {
            if (empty(key) || s.get("name").contains(key.trim()) || s.get("address").contains(key.trim())) out.add(s);
        }
        return out;
    }

    /** Copies with "distance" (km, 1 decimal) from the request's lat/lng, "" when unknown. */
    private static List<Map<String, String>> withDistance(List<Map<String, String>> l, Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> s : l) {
            Map<String, String> row = new LinkedHashMap<>(s);
            double lat = dbl(r.param("lat")), lng = dbl(r.param("lng"));
            boolean known = lat != 0 && lng != 0;
            double dy = (dbl(s.get("lat")) - lat) * 111.0, dx = (dbl(s.get("lng")) - lng) * 111.0 * Math.cos(Math.toRadians(lat));
            row.put("distance", known ? String.format(Locale.US, "%.1f", Math.sqrt(dx * dx + dy * dy)) : "");
            out.add(row);
        }
        return out;
    }

    static List<Map<String, String>> page(List<Map<String, String>> l, String p) {
        return page(l, p, PAGE);
    }

    private static List<Map<String, String>> page(List<Map<String, String>> l, String p, int size) {
        int n = (int) Math.max(1, number(p, 1));
        int from = Math.min(l.size(), (n - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static List<Map<String, String>> of(List<Map<String, String>> l, String field, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> x : l) {
            if (eq(x.get(field), value)) out.add(x);
        }
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> l, String field, String value) {
        List<Map<String, String>> all = of(l, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Whether a comma list ("1,3,5") holds the value. */
    private static boolean has(String list, String value) {
        return list != null && value != null && Arrays.asList(list.split(",")).contains(value.trim());
    }

    /** A new booking of member m, 未接单 ("0"), unpaid; the caller adds the store and the price. */
    static Map<String, String> newBooking(Backend b, Member m, String name, String phone, String content, String time) {
        Map<String, String> bk = new LinkedHashMap<>();
        bk.put("id", b.nextId());
        bk.put("orderid", b.nextId());
        bk.put("bespeakordersn", "YY" + System.currentTimeMillis());
        bk.put("userid", m.id);
        bk.put("name", name);
        bk.put("phone", phone);
        bk.put("content", content);
        bk.put("bespeaktime", time);
        bk.put("status", "0");
        bk.put("payment", "0");
        bk.put("code", "");
        return bk;
    }

    private static boolean eq(String a, String b) {
        return a != null && a.equals(b);
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private BookingPartnerEndpoints() {
    }
}
