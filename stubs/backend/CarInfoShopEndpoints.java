// Stand-in for the app's backend server: the car-info and car-shop endpoints (insurance companies,
// instructions, the member's cars through the car forms, repair stores, the car shop: home, goods,
// instalment plans, shops). Data: seed.json "carInfoShop"; car brands/series/models come from "carScreens"
// (CarScreenEndpoints serves them).
package backend;

import static backend.Backend.empty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CarInfoShopEndpoints {

    /** Fields a car form may send besides plate, brand, series and model. */
    static final String[] CAR_OPTIONAL = {"car_code", "engine", "engine_displacement", "make_time", "road_time",
            "mileage", "reg_time", "insurance_time", "user_name", "user_card", "transfer", "insurance",
            "insurance_city", "insurance_start", "insurance_num"};

    public static void register(Backend b) {
        b.on("Insurance/companylist", r -> records(b, "carInfoShop", "insuranceCompanies"));

        b.on("Instructions/indexgets", r -> records(b, "carInfoShop", "instructions"));

        // ---- the member's cars (the shared "cars" list, fields as CarScreenEndpoints.newCar)
        b.on("KulalaCar/getcarlist", r -> CarScreenEndpoints.page(b.list(r.requireMember(), "cars"), r.param("page")));

        b.on("KulalaCar/addkulala", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> cars = b.list(m, "cars");
            if (empty(r.param("prov_key")) || empty(r.param("num"))) return Backend.fail("请填写车牌号");
            if (plateTaken(cars, r.param("prov_key"), r.param("num"), null)) return Backend.fail("该车辆已添加");
            Map<String, String> car = CarScreenEndpoints.newCar(b, m);
            String error = apply(b, car, r);
            if (error != null) return Backend.fail(error);
            car.put("is_default", cars.isEmpty() ? "1" : "0");
            cars.add(car);
            return Backend.okMsg("添加成功", car);
        });

        b.on("KulalaCar/updatekulala", r -> {
            Member m = r.requireMember();
            List<Map<String, String>> cars = b.list(m, "cars");
            Map<String, String> car = null;
            for (Map<String, String> c : cars) {
                if (c.get("id").equals(r.param("carid"))) car = c;
            }
            if (car == null) return Backend.fail("车辆不存在");
            String prov = empty(r.param("prov_key")) ? car.get("prov_key") : r.param("prov_key");
            String num = empty(r.param("num")) ? car.get("num") : r.param("num");
            if (plateTaken(cars, prov, num, car)) return Backend.fail("该车辆已添加");
            Map<String, String> copy = new LinkedHashMap<>(car);
            String error = apply(b, copy, r);
            if (error != null) return Backend.fail(error);
            car.putAll(copy);
            return Backend.okMsg("修改成功", car);
        });

        // ---- repair and beauty stores near lat/lng, by page; city and keyword filter them
        b.on("Store/get_repair_store", r -> {
            double lat = number(r.param("lat")), lng = number(r.param("lng"));
            String city = r.param("city"), keyword = r.param("keyword");
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> s : records(b, "carInfoShop", "repairStores")) {
                if (!empty(city) && !city.equals(s.get("city"))) continue;
                if (!empty(keyword) && !s.get("name").contains(keyword.trim())) continue;
                s.put("juli", lat == 0 || lng == 0 ? ""
                        : String.format("%.1f", km(lat, lng, number(s.get("lat")), number(s.get("lng")))));
                out.add(s);
            }
            return page(out, r.param("page"), (int) number(seed(b).get("repairStoresPage").getAsString()));
        });

        // ---- the car shop
        b.on("Carmall/shopindex", r -> {
            String city = r.param("city");
            List<Map<String, Object>> rows = new ArrayList<>();
            int sort = 1;
            for (Map<String, String> type : records(b, "carInfoShop", "shopTypes")) {
                List<Map<String, String>> cars = new ArrayList<>();
                if ("2".equals(type.get("id")) || "3".equals(type.get("id"))) {
                    for (Map<String, String> car : records(b, "carInfoShop", "shopCars")) {
                        if (cars.size() < 3 && type.get("id").equals(car.get("type"))
                                && (empty(city) || city.equals(car.get("city")))) {
                            cars.add(car);
                        }
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("cartypeid", type);
                row.put("sort", String.valueOf(sort++));
                row.put("carid", cars);
                rows.add(row);
            }
            return rows;
        });

        b.on("Carmall/newgoodlist", r -> {
            String type = r.param("type");
            List<Map<String, String>> cars = new ArrayList<>();
            for (Map<String, String> car : records(b, "carInfoShop", "shopCars")) {
                if ("5".equals(type) || car.get("type").equals(type)) cars.add(car);
            }
            List<Map<String, String>> page = page(cars, r.param("page"), (int) number(seed(b).get("shopCarsPage").getAsString()));
            // Past the last page the list is null: the app ends paging on null only.
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", page.isEmpty() ? null : page);
            return out;
        });

        b.on("Carmall/payments", r -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> p : records(b, "carInfoShop", "payments")) {
                if (p.get("goodsid").equals(r.param("goodsid"))) out.add(p);
            }
            return out;
        });

        b.on("Carshop/getdetail", r -> {
            JsonObject shop = shop(b, r.param("id"));
            if (shop == null) return Backend.fail("门店不存在");
            Map<String, String> out = Backend.stringMap(shop);
            out.remove("goods");
            return out;
        });

        // The shops that sell goods "id", one CarShopBean each (the shop nested as "carshop").
        b.on("Carshop/goodsshops", r -> {
            String goodsid = r.param("id");
            Map<String, String> car = null;
            for (Map<String, String> c : records(b, "carInfoShop", "shopCars")) {
                if (c.get("id").equals(goodsid)) car = c;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (JsonElement e : seed(b).getAsJsonArray("carShops")) {
                JsonObject shop = e.getAsJsonObject();
                if (car == null || !shop.getAsJsonArray("goods").contains(new JsonPrimitive(goodsid))) continue;
                Map<String, String> carshop = Backend.stringMap(shop);
                carshop.remove("goods");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", shop.get("id").getAsString() + "-" + goodsid);
                row.put("carshopid", shop.get("id").getAsString());
                row.put("carid", goodsid);
                row.put("price", car.get("price"));
                row.put("carshop", carshop);
                out.add(row);
            }
            return out;
        });
    }

    /**
     * Sets brand/series/model (ids resolved through the carScreens catalogue, which must agree), plate
     * and the optional fields the request carries; returns an error message or null.
     */
    private static String apply(Backend b, Map<String, String> car, Req r) {
        String brandId = empty(r.param("brand")) ? car.get("brand_id") : r.param("brand");
        String seriesId = empty(r.param("series")) ? car.get("series_id") : r.param("series");
        String modelId = empty(r.param("module")) ? car.get("module_id") : r.param("module");
        Map<String, String> brand = find(b, "brands", brandId);
        Map<String, String> series = find(b, "series", seriesId);
        Map<String, String> model = find(b, "models", modelId);
        if (brand == null) return "请选择品牌";
        if (series == null || !brand.get("id").equals(series.get("brand_id"))) return "请选择车系";
        if (model == null || !series.get("id").equals(model.get("series_id"))) return "请选择车型";
        car.put("brand", brand.get("name"));
        car.put("brand_id", brand.get("id"));
        car.put("logo", brand.get("logo"));
        car.put("series", series.get("name"));
        car.put("series_id", series.get("id"));
        car.put("module", model.get("name"));
        car.put("module_id", model.get("id"));
        if (!empty(r.param("prov_key"))) car.put("prov_key", r.param("prov_key"));
        if (!empty(r.param("num"))) car.put("num", r.param("num").trim().toUpperCase());
        for (String f : CAR_OPTIONAL) {
            if (r.param(f) != null) car.put(f, r.param(f).trim());
        }
        return null;
    }

    private static boolean plateTaken(List<Map<String, String>> cars, String prov, String num, Map<String, String> self) {
        for (Map<String, String> c : cars) {
            if (c != self && (prov + num.trim()).equalsIgnoreCase(c.get("prov_key") + c.get("num"))) return true;
        }
        return false;
    }

    private static JsonObject seed(Backend b) {
        return b.data().getAsJsonObject("carInfoShop");
    }

    private static JsonObject shop(Backend b, String id) {
        for (JsonElement e : seed(b).getAsJsonArray("carShops")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Fresh copies of the seed records under key.name (nested values as JSON text). */
    private static List<Map<String, String>> records(Backend b, String key, String name) {
        List<Map<String, String>> l = new ArrayList<>();
        JsonArray a = b.data().getAsJsonObject(key).getAsJsonArray(name);
        for (JsonElement e : a) l.add(Backend.stringMap(e.getAsJsonObject()));
        return l;
    }

    private static Map<String, String> find(Backend b, String name, String id) {
        for (Map<String, String> x : records(b, "carScreens", name)) {
            if (x.get("id").equals(id)) return x;
        }
        return null;
    }

    /** Page p (1-based, size rows) of l; past the end an empty list. */
    private static <T> List<T> page(List<T> l, String p, int size) {
        int n = (int) Math.max(1, number(p));
        int from = Math.min(l.size(), (n - 1) * size);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private CarInfoShopEndpoints() {
    }
}
