// Stand-in for the app's backend server: the car-control host's endpoints (the default car's status and
// commands, borrow mode, the member's car list with default/delete/activate, Bluetooth binding). The car
// itself is out of reach: a command is accepted, changes the status stored on the car record and is kept as
// the car's control message (the member's "carMessages"). Cars are
// the shared list b.list(member, "cars") with the fields of CarScreenEndpoints.newCar; status defaults: seed.json "carControl".
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarControlEndpoints {

    /** The fields of a car-list row (besides the nested buletooth object). */
    static final String[] LIST_FIELDS = {"id", "userid", "series", "brand", "module", "prov_key", "is_del",
            "is_default", "addtime", "num", "logo", "is_active", "is_buletooth", "car_code", "engine",
            "engine_displacement", "make_time", "road_time", "mileage", "reg_time", "insurance",
            "insurance_time", "user_name", "user_card", "insurance_city", "transfer", "insurance_num",
            "insurance_start", "brand_id", "series_id", "module_id"};

    public static void register(Backend b) {
        // ---- the default car's status, every value a string
        b.on("KulalaCar/getCarSatus", r -> {
            Map<String, String> car = defaultCar(b, r.requireMember());
            if (car == null) return Backend.fail("请设置默认车辆");
            Map<String, String> status = status(b, car);
            if (!"1".equals(car.get("is_active"))) {
                Map<String, String> plate = new LinkedHashMap<>();
                plate.put("num", car.get("num"));
                plate.put("prov_key", car.get("prov_key"));
                plate.put("is_expires", status.get("is_expires"));
                return Backend.fail("暂无激活设备", plate);
            }
            Map<String, String> out = new LinkedHashMap<>(status);
            for (String k : new String[]{"gpsTime", "startTime", "createTime"}) out.put(k, text(car.get(k)));
            out.put("carId", car.get("id"));
            out.put("num", car.get("num"));
            out.put("prov_key", car.get("prov_key"));
            out.put("logo", text(car.get("logo")));
            out.put("is_fence", text(car.get("is_fence")));
            out.put("distance", text(car.get("distance")));
            out.put("m_open", text(car.get("m_open")));
            out.put("buletoothName", text(car.get("bluetoothName")));
            out.put("blueCarsig", text(car.get("blueCarsig")));
            return out;
        });

        // ---- a command to the default car: 1 start, 2 stop, 3 lock, 4 unlock, 5 trunk, 6 find
        b.on("KulalaCarControl/carControl", r -> {
            Member m = r.requireMember();
            Map<String, String> car = defaultCar(b, m);
            if (car == null) return Backend.fail("请设置默认车辆");
            if (!"1".equals(car.get("is_active"))) return Backend.fail("暂无激活设备");
            Map<String, String> s = status(b, car);
            if (!"1".equals(s.get("isOnline"))) return Backend.fail("车辆不在线，指令发送失败");
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            String name;
            switch (text(r.param("instruction"))) {
                case "1":
                    car.put("isStart", "1");
                    car.put("startTime", now);
                    name = "车辆已启动";
                    break;
                case "2":
                    car.put("isStart", "0");
                    name = "车辆已熄火";
                    break;
                case "3":
                    car.put("isLock", "1");
                    name = "车辆已设防";
                    break;
                case "4":
                    car.put("isLock", "0");
                    name = "车辆已撤防";
                    break;
                case "5":
                    car.put("afterBehindOpen", "1".equals(s.get("afterBehindOpen")) ? "0" : "1");
                    name = "1".equals(car.get("afterBehindOpen")) ? "后备箱已打开" : "后备箱已关闭";
                    break;
                case "6":
                    name = "寻车指令已执行";
                    break;
                default:
                    return Backend.fail("指令错误");
            }
            car.put("createTime", now);
            // The car's control message (type "1"), newest first in the list getKulalaCarMsg reads.
            Map<String, String> message = new LinkedHashMap<>();
            message.put("type", "1");
            message.put("carid", car.get("id"));
            message.put("content", name);
            message.put("addtime", now);
            b.list(m, "carMessages").add(0, message);
            Map<String, Object> out = new LinkedHashMap<>();
            Map<String, String> result = new LinkedHashMap<>();
            result.put("status", "1");
            out.put("result", result);
            return Backend.okMsg("指令发送成功", out);
        });

        // ---- borrow mode: type "2" on, "1" off; endlAuth returns the borrowed car
        b.on("KulalaMemberCar/masterOrGuest", r -> {
            Member m = r.requireMember();
            String type = r.param("type");
            if (!"1".equals(type) && !"2".equals(type)) return Backend.fail("参数错误");
            m.more.put("borrow_mode", type);
            return Backend.okMsg("2".equals(type) ? "借车模式已开启" : "借车模式已关闭", null);
        });

        // The app writes this path with a double slash (".../v1//KulalaCar/endlAuth").
        b.on("v1//KulalaCar/endlAuth", r -> {
            Member m = r.requireMember();
            if (!"2".equals(m.more.get("borrow_mode"))) return Backend.fail("您没有借用的车辆");
            m.more.put("borrow_mode", "1");
            return Backend.okMsg("还车成功", null);
        });

        // ---- the member's cars, by page of 10
        b.on("KulalaMemberCar/getCarList", r -> {
            List<Map<String, String>> page = CarScreenEndpoints.page(b.list(r.requireMember(), "cars"), r.param("page"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, String> car : page) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String f : LIST_FIELDS) row.put(f, text(car.get(f)));
                Map<String, String> blue = new LinkedHashMap<>();
                blue.put("blueCarsig", text(car.get("blueCarsig")));
                blue.put("bluetoothId", text(car.get("bluetoothId")));
                blue.put("bluetoothName", text(car.get("bluetoothName")));
                row.put("buletooth", blue);
                out.add(row);
            }
            return out;
        });

        b.on("KulalaMemberCar/delete", r -> {
            List<Map<String, String>> cars = b.list(r.requireMember(), "cars");
            Map<String, String> car = find(cars, r.param("id"));
            if (car == null) return Backend.fail("车辆不存在");
            if ("1".equals(car.get("is_active"))) return Backend.fail("车辆已经激活，不能删除");
            cars.remove(car);
            // The app shows msg + "删除成功".
            return Backend.okMsg("", null);
        });

        b.on("KulalaMemberCar/setDefault", r -> {
            List<Map<String, String>> cars = b.list(r.requireMember(), "cars");
            Map<String, String> car = find(cars, r.param("carId"));
            if (car == null) return Backend.fail("车辆不存在");
            for (Map<String, String> c : cars) c.put("is_default", c == car ? "1" : "0");
            return Backend.okMsg("设置默认车辆成功", null);
        });

        b.on("KulalaMemberCar/activate", r -> {
            Map<String, String> car = find(b.list(r.requireMember(), "cars"), r.param("id"));
            if (car == null) return Backend.fail("车辆不存在");
            if ("1".equals(car.get("is_active"))) return Backend.fail("车辆已激活");
            car.put("is_active", "1");
            // Activation starts a year of service.
            car.put("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 365 * 86400L));
            return Backend.okMsg("激活成功", null);
        });

        // ---- Bluetooth: bind a scanned name to an active car (the server issues its signature), unbind
        b.on("Car/bluetoothBindByCarId", r -> {
            Map<String, String> car = find(b.list(r.requireMember(), "cars"), r.param("carid"));
            if (car == null) return Backend.fail("车辆不存在");
            if (!"1".equals(car.get("is_active"))) return Backend.fail("请先激活车辆");
            String name = text(r.param("bluetoothName")).trim();
            if (name.isEmpty()) return Backend.fail("请选择蓝牙名称");
            car.put("is_buletooth", "1");
            car.put("bluetoothName", name);
            car.put("bluetoothId", b.nextId());
            car.put("blueCarsig", Backend.token().substring(0, 8).toUpperCase());
            return Backend.okMsg("蓝牙绑定成功", null);
        });

        b.on("Car/cancelbluetoothBindByCarId", r -> {
            Map<String, String> car = find(b.list(r.requireMember(), "cars"), r.param("carid"));
            if (car == null) return Backend.fail("车辆不存在");
            if (!"1".equals(car.get("is_buletooth"))) return Backend.fail("车辆未绑定蓝牙");
            car.put("is_buletooth", "0");
            car.put("bluetoothName", "");
            car.put("bluetoothId", "");
            car.put("blueCarsig", "");
            return Backend.okMsg("蓝牙解绑成功", null);
        });
    }

    /** The car's status fields, the seed's defaults filled in on the car record where still unset, and is_expires. */
    private static Map<String, String> status(Backend b, Map<String, String> car) {
        Map<String, String> s = new LinkedHashMap<>();
        JsonObject defaults = b.data().getAsJsonObject("carControl").getAsJsonObject("carStatus");
        for (Map.Entry<String, JsonElement> e : defaults.entrySet()) {
            if (text(car.get(e.getKey())).isEmpty()) car.put(e.getKey(), e.getValue().getAsString());
            s.put(e.getKey(), car.get(e.getKey()));
        }
        // The service ends at the car's endtime (epoch seconds); a car without one has none to run out.
        String end = text(car.get("endtime"));
        s.put("is_expires", !end.isEmpty() && Long.parseLong(end) * 1000 < System.currentTimeMillis() ? "1" : "0");
        return s;
    }

    private static Map<String, String> defaultCar(Backend b, Member m) {
        for (Map<String, String> c : b.list(m, "cars")) {
            if ("1".equals(c.get("is_default"))) return c;
        }
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> cars, String id) {
        for (Map<String, String> c : cars) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private CarControlEndpoints() {
    }
}
