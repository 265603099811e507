// Stand-in for the app's backend server: the car-control screens' endpoints (authorise/borrow,
// brand catalogue and add car, car messages, fence, tracks, pattern lock, prices and orders,
// repair mode, member info, rescue phone). Catalogue and templates: seed.json "carScreens".
package backend;

import static backend.Backend.empty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarScreenEndpoints {

    static final int PAGE = 10;

    /** Every field the car list answers with ("" until set). */
    static final String[] CAR_FIELDS = {"id", "userid", "series", "brand", "module", "prov_key", "is_del",
            "is_default", "addtime", "num", "logo", "is_active", "is_buletooth", "car_code", "engine",
            "engine_displacement", "make_time", "road_time", "mileage", "reg_time", "insurance",
            "insurance_time", "user_name", "user_card", "insurance_city", "transfer", "insurance_num",
            "insurance_start", "brand_id", "series_id", "module_id", "endtime", "is_fence", "distance",
            "m_open", "gps"};

    public static void register(Backend b) {
        // ---- lending (authorise a car to another user, list, recall)
        b.on("KulalaMemberCar/getActiveCarList", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> car : b.list(r.requireMember(), "cars")) {
                if ("1".equals(car.get("is_active"))) out.add(car);
            }
            return out;
        });

        b.on("KulalaMemberCar/authoriseCar", r -> {
            Member m = r.requireMember();
            Map<String, String> car = car(b, m, r.param("carid"));
            if (car == null || !"1".equals(car.get("is_active"))) return Backend.fail("请选择授权车辆");
            if (empty(r.param("phone"))) return Backend.fail("请输入被授权者的手机号码");
            // The app RSA-encrypts the phone for a key this stand-in doesn't hold, so the grantee
            // is only known when the phone comes in plain digits.
            String phone = r.param("phone").trim();
            Member to = phone.matches("1\\d{10}") ? b.memberByPhone(phone) : null;
            Map<String, String> grant = new LinkedHashMap<>();
            grant.put("carid", car.get("id"));
            grant.put("header", to == null ? "" : to.avatar);
            grant.put("logo", car.get("logo"));
            grant.put("nickname", to == null ? "被授权用户" : to.nickname);
            grant.put("phone", phone.matches("1\\d{10}") ? phone : "（已加密）");
            grant.put("prov_key", car.get("prov_key"));
            grant.put("num", car.get("num"));
            grant.put("addtime", now());
            b.list(m, "grants").add(0, grant);
            return Backend.okMsg("授权成功", null);
        });

        b.on("KulalaMemberCar/getAuthUserList", r -> page(b.list(r.requireMember(), "grants"), r.param("page")));

        b.on("KulalaCar/masterEndlAuth", r -> {
            String carid = r.param("carid");
            boolean removed = b.list(r.requireMember(), "grants").removeIf(g -> g.get("carid").equals(carid));
            return removed ? Backend.okMsg("召回授权成功", null) : Backend.fail("该车辆没有授权");
        });

        // ---- brand catalogue and adding a car
        b.on("KulalaCar/getBrands", r -> catalogue(b, "brands", null, null));
        b.on("KulalaCar/getSeries", r -> catalogue(b, "series", "brand_id", r.param("id")));
        b.on("KulalaCar/getModels", r -> catalogue(b, "models", "series_id", r.param("id")));

        b.on("KulalaMemberCar/add", r -> {
            Member m = r.requireMember();
            String prov = r.param("prov_key"), num = r.param("num");
            if (empty(prov) || empty(num)) return Backend.fail("请填写车牌号");
            Map<String, String> brand = find(b, "brands", r.param("brand"));
            Map<String, String> series = find(b, "series", r.param("series"));
            Map<String, String> model = find(b, "models", r.param("module"));
            if (brand == null) return Backend.fail("请选择车辆品牌");
            if (series == null || !brand.get("id").equals(series.get("brand_id"))) return Backend.fail("请选择车系");
            if (model == null || !series.get("id").equals(model.get("series_id"))) return Backend.fail("请选择车型");
            List<Map<String, String>> cars = b.list(m, "cars");
            for (Map<String, String> c : cars) {
                if ((prov + num).equalsIgnoreCase(c.get("prov_key") + c.get("num"))) return Backend.fail("该车辆已添加");
            }
            Map<String, String> car = newCar(b, m);
            car.put("prov_key", prov);
            car.put("num", num.trim().toUpperCase());
            car.put("brand", brand.get("name"));
            car.put("brand_id", brand.get("id"));
            car.put("logo", brand.get("logo"));
            car.put("series", series.get("name"));
            car.put("series_id", series.get("id"));
            car.put("module", model.get("name"));
            car.put("module_id", model.get("id"));
            car.put("is_default", cars.isEmpty() ? "1" : "0");
            cars.add(car);
            return Backend.okMsg("添加车辆", null);
        });

        // ---- car messages: type "1" control, "2" warning, "3" safety; newest first
        b.on("KulalaMemberCar/getKulalaCarMsg", r -> {
            Member m = r.requireMember();
            String type = r.param("type");
            long from = number(r.param("startTime"), Long.MIN_VALUE);
            // The app sends the end day's midnight: the whole end day counts.
            long to = r.param("endTime") == null ? Long.MAX_VALUE : number(r.param("endTime"), 0) + 86400;
            List<Map<String, String>> all = new ArrayList<>(templates(b, "messages"));
            all.addAll(b.list(m, "carMessages"));
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> msg : all) {
                long t = number(msg.get("addtime"), 0);
                if (msg.get("type").equals(type) && t >= from && t < to) out.add(msg);
            }
            out.sort((x, y) -> Long.compare(number(y.get("addtime"), 0), number(x.get("addtime"), 0)));
            return page(out, r.param("page"));
        });

        // ---- fence and repair mode of the default car (getCarSatus reads is_fence, distance, m_open)
        b.on("KulalaCar/setFence", r -> {
            Map<String, String> car = defaultCar(b, r.requireMember());
            if (car == null) return Backend.fail("请设置默认车辆");
            double distance;
            try {
                distance = Double.parseDouble(r.param("distance"));
            } catch (RuntimeException e) {
                return Backend.fail("请输入数字");
            }
            if (distance <= 0) return Backend.fail("请设置围栏距离");
            car.put("is_fence", "1");
            car.put("distance", r.param("distance"));
            if (!empty(r.param("lat")) && !empty(r.param("lnt"))) car.put("fence_gps", r.param("lat") + "," + r.param("lnt"));
            return Backend.okMsg("设置围栏成功", null);
        });

        b.on("KulalaCar/cancelFence", r -> {
            Map<String, String> car = defaultCar(b, r.requireMember());
            if (car == null) return Backend.fail("请设置默认车辆");
            car.put("is_fence", "0");
            car.put("distance", "");
            return Backend.okMsg("取消围栏成功", null);
        });

        b.on("car/maintenance", r -> {
            Map<String, String> car = defaultCar(b, r.requireMember());
            if (car == null) return Backend.fail("请设置默认车辆");
            String open = r.param("open");
            if (!"1".equals(open) && !"0".equals(open)) return Backend.fail("参数错误");
            car.put("m_open", open);
            return Backend.okMsg("1".equals(open) ? "已开启维修模式" : "已关闭维修模式", null);
        });

        // ---- tracks (ms times, latlngs "lat,lng" WGS-84)
        b.on("KulalaCar/getCartrackList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> t : tracks(b, r.requireMember())) {
                Map<String, Object> o = new LinkedHashMap<>(t);
                o.put("latlngs", JsonParser.parseString(t.get("latlngs")));
                out.add(o);
            }
            return page(out, r.param("page"));
        });

        b.on("KulalaCar/cartrackDel", r -> {
            String ide = r.param("ide");
            boolean removed = tracks(b, r.requireMember()).removeIf(t -> t.get("ide").equals(ide));
            return removed ? Backend.okMsg("删除成功", null) : Backend.fail("删除失败");
        });

        // ---- pattern lock: "0" reads, "cancel" deletes (msg "cancel"), anything else sets it
        b.on("KulalaMemberCar/getOrSetkulalaGraphicsPwd", r -> {
            Member m = r.requireMember();
            String pwd = r.param("pwd");
            if (empty(pwd)) return Backend.fail("请绘制手势密码");
            if ("0".equals(pwd)) {
                Map<String, String> info = new LinkedHashMap<>();
                info.put("pwd", m.pwd);
                info.put("phone", m.phone);
                info.put("header", m.avatar);
                return info;
            }
            if ("cancel".equals(pwd)) {
                m.pwd = "";
                return Backend.okMsg("cancel", null);
            }
            m.pwd = pwd;
            return Backend.okMsg("设置成功", null);
        });

        // ---- recharge: prices, orders (payments never succeed here, so orders stay unpaid)
        b.on("KulalaPrice/getPriceList", r -> templates(b, "prices"));

        b.on("KulalaOrderBills/addorder", r -> {
            Member m = r.requireMember();
            Map<String, String> car = car(b, m, r.param("carid"));
            if (car == null || !"1".equals(car.get("is_active"))) return Backend.fail("请选择充值车辆");
            Map<String, String> price = find(b, "prices", r.param("id"));
            if (price == null) return Backend.fail("请选择充值金额");
            String paytype = r.param("paytype");
            if (!"1".equals(paytype) && !"2".equals(paytype)) return Backend.fail("请选择支付方式");
            String sn = "DS" + System.currentTimeMillis() + b.nextId();
            Map<String, String> order = new LinkedHashMap<>();
            order.put("ordersn", sn);
            order.put("carid", car.get("id"));
            order.put("price", price.get("price"));
            order.put("title", price.get("title"));
            order.put("paytype", paytype);
            order.put("status", "未支付 ");
            order.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list(m, "orders").add(0, order);
            Map<String, String> pay = new LinkedHashMap<>();
            pay.put("ordersn", "1".equals(paytype) ? "out_trade_no=" + sn + "&total_amount=" + price.get("price")
                    : "weixin://pay?prepayid=wx" + sn + "&noncestr=" + Backend.token().substring(0, 16)
                    + "&timestamp=" + now() + "&sign=" + Backend.token().substring(0, 32).toUpperCase());
            return pay;
        });

        b.on("KulalaOrderBills/orderRecord", r -> page(b.list(r.requireMember(), "orders"), r.param("page")));

        // ---- member info and rescue phone (also read by other screens)
        b.on("member/memberinfo", r -> r.requireMember().toMap());

        // The number of the rescue point nearest to the position sent.
        b.on("member/rescue_phone", r -> {
            double lat, lng;
            try {
                lat = Double.parseDouble(r.param("lat"));
                lng = Double.parseDouble(r.param("lng"));
            } catch (RuntimeException e) {
                return Backend.fail("请先定位");
            }
            Map<String, String> nearest = null;
            double best = Double.MAX_VALUE;
            for (Map<String, String> point : templates(b, "rescuePoints")) {
                double d = Math.hypot(Double.parseDouble(point.get("lat")) - lat,
                        (Double.parseDouble(point.get("lng")) - lng) * Math.cos(Math.toRadians(lat)));
                if (d < best) {
                    best = d;
                    nearest = point;
                }
            }
            Map<String, String> p = new LinkedHashMap<>();
            p.put("phone", nearest.get("phone"));
            return p;
        });
    }

    /** A new car of m with every car-list field ("" / "0"), a fresh id and addtime. */
    public static Map<String, String> newCar(Backend b, Member m) {
        Map<String, String> car = new LinkedHashMap<>();
        for (String f : CAR_FIELDS) car.put(f, "");
        car.put("id", b.nextId());
        car.put("userid", m.id);
        car.put("is_del", "0");
        car.put("is_default", "0");
        car.put("is_active", "0");
        car.put("is_buletooth", "0");
        car.put("is_fence", "0");
        car.put("m_open", "0");
        car.put("addtime", now());
        return car;
    }

    private static Map<String, String> car(Backend b, Member m, String id) {
        for (Map<String, String> c : b.list(m, "cars")) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    private static Map<String, String> defaultCar(Backend b, Member m) {
        for (Map<String, String> c : b.list(m, "cars")) {
            if ("1".equals(c.get("is_default"))) return c;
        }
        return null;
    }

    /** The member's tracks, filled from the seed templates on first use (deletes then stick). */
    private static List<Map<String, String>> tracks(Backend b, Member m) {
        List<Map<String, String>> l = b.list(m, "cartracks");
        List<Map<String, String>> marker = b.list(m, "cartracks.seeded");
        if (marker.isEmpty()) {
            marker.add(new LinkedHashMap<>());
            l.addAll(templates(b, "tracks"));
        }
        return l;
    }

    private static JsonObject seed(Backend b) {
        return b.data().getAsJsonObject("carScreens");
    }

    /** Fresh copies of the seed records under carScreens.name (nested values as JSON text). */
    private static List<Map<String, String>> templates(Backend b, String name) {
        List<Map<String, String>> l = new ArrayList<>();
        JsonArray a = seed(b).getAsJsonArray(name);
        for (JsonElement e : a) l.add(Backend.stringMap(e.getAsJsonObject()));
        return l;
    }

    private static List<Map<String, String>> catalogue(Backend b, String name, String parentField, String parentId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> x : templates(b, name)) {
            if (parentField == null || x.get(parentField).equals(parentId)) out.add(x);
        }
        return out;
    }

    private static Map<String, String> find(Backend b, String name, String id) {
        for (Map<String, String> x : templates(b, name)) {
            if (x.get("id").equals(id)) return x;
        }
        return null;
    }

    /** Page p (1-based, PAGE rows) of l; past the end an empty list. */
    static <T> List<T> page(List<T> l, String p) {
        int n = (int) Math.max(1, number(p, 1));
        int from = Math.min(l.size(), (n - 1) * PAGE);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    private static long number(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private CarScreenEndpoints() {
    }
}
