/* Part of the API server stand-in (see ApiServer): the paths of profit tab (earnings ranking, log, detail).
 * Stores, earnings logs, rankings and totals are computed from the "profit_*" state (seed-profit.json).
 * profit_logs holds the withdrawals too (cash_type 2, written by AccountRoutes): canTake is the one available amount. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ProfitRoutes {
    static final String EARNING = "1", WITHDRAWAL = "2";
    static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ProfitRoutes() {
    }

    static void register(ApiServer s) {
        placeLogs(s);
        s.route("GET /profit/myStore", r -> myStore(s, r));
        s.route("GET /profit/myProfitLog", r -> myProfitLog(s, r));
        s.route("GET /profit/myProfitRank", r -> myProfitRank(s, r));
        s.route("GET /profit/myProfitDetail", r -> myProfitDetail(s, r));
    }

    /** Gives each seeded log an add_time from its "when" (relative to the server's start), never in the future. */
    private static void placeLogs(ApiServer s) {
        long now = s.now();
        LocalDate today = LocalDate.ofInstant(Instant.ofEpochSecond(now), ZONE);
        long startOfToday = today.atStartOfDay(ZONE).toEpochSecond();
        for (JsonElement e : arr(s.db(), "profit_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (!log.has("when")) continue;
            JsonObject when = log.getAsJsonObject("when");
            YearMonth ym = YearMonth.from(today).minusMonths(when.get("months_ago").getAsInt());
            int day = when.get("day").getAsInt();
            LocalDate date = day == 0 ? today : ym.atDay(Math.min(day, ym.lengthOfMonth()));
            if (date.isAfter(today)) date = today;
            long t = LocalDateTime.of(date, LocalTime.parse(s(when, "time"))).atZone(ZONE).toEpochSecond();
            if (t > now - 60) t = Math.max(startOfToday, now - 60);
            log.addProperty("add_time", t);
            log.remove("when");
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject settings(ApiServer s) { return obj(s.db(), "profit_settings"); }

    /** "yyyy-MM", or null when the parameter is not such a month. */
    private static YearMonth month(String m) {
        if (empty(m)) return null;
        try {
            return YearMonth.parse(m.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalDate day(long seconds) { return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZONE); }

    private static YearMonth monthOf(long seconds) { return YearMonth.from(day(seconds)); }

    private static BigDecimal cash(JsonObject log) { return log.get("cash").getAsBigDecimal(); }

    private static float money(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).floatValue(); }

    private static String moneyText(BigDecimal d) { return d.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    /** A log's store; a withdrawal (no store) is listed in the log of the user's first store. */
    private static String storeIdOf(ApiServer s, JsonObject u, JsonObject log) {
        if (!WITHDRAWAL.equals(s(log, "cash_type"))) return s(log, "store_id");
        List<JsonObject> stores = s.storesOf(s(u, "uid"));
        return stores.isEmpty() ? "" : s(stores.get(0), "store_id");
    }

    /** The user's logs, newest first; store and month narrow them when not null. */
    private static List<JsonObject> logsOf(ApiServer s, JsonObject u, JsonObject store, YearMonth month) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(s.db(), "profit_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (!s(log, "uid").equals(s(u, "uid"))) continue;
            if (store != null && !storeIdOf(s, u, log).equals(s(store, "store_id"))) continue;
            if (month != null && !monthOf(log.get("add_time").getAsLong()).equals(month)) continue;
            out.add(log);
        }
        out.sort((a, b) -> {
            int c = Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
            return c != 0 ? c : s(b, "log_id").compareTo(s(a, "log_id"));
        });
        return out;
    }

    private static BigDecimal sum(List<JsonObject> logs) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject log : logs) total = total.add(cash(log));
        return total;
    }

    /** Earnings of store logs (orders and refund deductions), not withdrawals. */
    private static List<JsonObject> earnings(List<JsonObject> logs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : logs) if (!WITHDRAWAL.equals(s(log, "cash_type"))) out.add(log);
        return out;
    }

    /** The user's withdrawals (profit_logs rows of cash_type 2), newest first. */
    static List<JsonObject> withdrawals(ApiServer s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject log : logsOf(s, u, null, null)) if (WITHDRAWAL.equals(s(log, "cash_type"))) out.add(log);
        return out;
    }

    /** What the user can withdraw (Profit tab and withdraw page): settled earnings less all his withdrawals, pending ones too. */
    static BigDecimal canTake(ApiServer s, JsonObject u) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject log : logsOf(s, u, null, null))
            if ("settled".equals(s(log, "state")) || WITHDRAWAL.equals(s(log, "cash_type"))) total = total.add(cash(log));
        return total;
    }

    /** The store's earnings (orders and refund deductions) on the day daysAgo days before the server's today; all of them when daysAgo is -1. */
    static float earned(ApiServer s, JsonObject store, int daysAgo) {
        LocalDate on = day(s.now()).minusDays(daysAgo);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : arr(s.db(), "profit_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (s(log, "store_id").equals(s(store, "store_id")) && (daysAgo < 0 || day(log.get("add_time").getAsLong()).equals(on)))
                total = total.add(cash(log));
        }
        return money(total);
    }

    private static JsonObject buyer(ApiServer s, JsonObject log) { return obj(obj(s.db(), "profit_buyers"), s(log, "buyer")); }

    /** ProfitStatisticsBean: the user's totals over all his logs. */
    private static JsonObject statistics(ApiServer s, JsonObject u) {
        List<JsonObject> all = earnings(logsOf(s, u, null, null));
        BigDecimal expected = BigDecimal.ZERO, today = BigDecimal.ZERO, month = BigDecimal.ZERO;
        LocalDate day = day(s.now());
        for (JsonObject log : all) {
            BigDecimal c = cash(log);
            if (!"settled".equals(s(log, "state"))) expected = expected.add(c);
            LocalDate d = day(log.get("add_time").getAsLong());
            if (d.equals(day)) today = today.add(c);
            if (YearMonth.from(d).equals(YearMonth.from(day))) month = month.add(c);
        }
        JsonObject o = new JsonObject();
        o.addProperty("store_num", String.valueOf(s.storesOf(s(u, "uid")).size()));
        o.addProperty("can_take_profit", money(canTake(s, u)));
        o.addProperty("expected_profit", money(expected));
        o.addProperty("today_profit", money(today));
        o.addProperty("this_month_profit", money(month));
        for (String k : new String[]{"top_title", "bottom_title_1", "bottom_title_2", "bottom_title_3",
                "can_take_tip", "expected_profit_tip", "today_profit_tip", "this_month_profit_tip"})
            o.addProperty(k, s(settings(s), k));
        return o;
    }

    /** MyStoreBean of a store card: the store row with the month's earnings and super friends. */
    private static JsonObject storeCard(ApiServer s, JsonObject u, JsonObject store, YearMonth month) {
        List<JsonObject> logs = earnings(logsOf(s, u, store, month));
        Set<String> superFriends = new LinkedHashSet<>();
        for (JsonObject log : logs) if ("super".equals(s(buyer(s, log), "type"))) superFriends.add(s(log, "buyer"));
        JsonObject o = s.storeRow(store);
        o.addProperty("profit", money(sum(logs)));
        o.addProperty("month_super_friends_num", String.valueOf(superFriends.size()));
        return o;
    }

    // ---------------------------------------------------------------- handlers

    /** ProfitStoreBean: the user's stores with the month's earnings; the totals too when refresh is 1. */
    private static Object myStore(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        YearMonth month = month(r.param("month"));
        if (month == null) return reply(BAD_PARAM, "月份格式错误");
        JsonArray stores = new JsonArray();
        for (JsonObject st : s.storesOf(s(u, "uid"))) stores.add(storeCard(s, u, st, month));
        JsonObject o = new JsonObject();
        o.add("myStore", stores);
        o.addProperty("month", month.toString());
        if ("1".equals(r.param("refresh"))) o.add("myProfitStatistics", statistics(s, u));
        return data(o);
    }

    /** ProfitLogListBean: one page of the store's month log, newest first; the totals too on the first page. */
    private static Object myProfitLog(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        YearMonth month = month(r.param("month"));
        if (month == null) return reply(BAD_PARAM, "月份格式错误");
        JsonObject store = s.storeOf(s(u, "uid"), r.param("h_uid"));
        if (store == null) return reply(BAD_PARAM, "店铺不存在");
        int offset;
        try {
            offset = Integer.parseInt(String.valueOf(r.param("offset")));
        } catch (NumberFormatException e) {
            offset = -1;
        }
        if (offset < 0) return reply(BAD_PARAM, "参数错误");
        List<JsonObject> logs = logsOf(s, u, store, month);
        int size = settings(s).get("page_size").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(logs.size(), offset + size); i++) {
            JsonObject log = logs.get(i);
            boolean withdrawal = WITHDRAWAL.equals(s(log, "cash_type"));
            JsonObject o = new JsonObject();
            o.addProperty("log_id", s(log, "log_id"));
            o.addProperty("cash_type", s(log, "cash_type"));
            o.addProperty("title", withdrawal ? s(log, "top_txt") : "3".equals(s(log, "cash_type")) ? "退款扣除" : "订单收益");
            o.addProperty("title_end", withdrawal ? "" : "（" + s(buyer(s, log), "user_name") + "）");
            o.addProperty("tid", s(log, "tid"));
            o.addProperty("cash", money(cash(log)));
            o.addProperty("add_time", log.get("add_time").getAsLong());
            o.addProperty("is_read", log.has("is_read") ? s(log, "is_read") : "0");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        if ("1".equals(r.param("refresh"))) o.add("myProfitStatistics", statistics(s, u));
        return data(o);
    }

    /** ProfitChartListBean: the store's buyers of the month ranked by the earnings they brought. */
    private static Object myProfitRank(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        YearMonth month = month(r.param("month"));
        if (month == null) return reply(BAD_PARAM, "月份格式错误");
        JsonObject store = s.storeOf(s(u, "uid"), r.param("h_uid"));
        if (store == null) return reply(BAD_PARAM, "店铺不存在");
        Map<String, BigDecimal> byBuyer = new LinkedHashMap<>();
        for (JsonObject log : earnings(logsOf(s, u, store, month)))
            byBuyer.merge(s(log, "buyer"), cash(log), BigDecimal::add);
        List<Map.Entry<String, BigDecimal>> ranked = new ArrayList<>(byBuyer.entrySet());
        ranked.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : ranked) {
            JsonObject b = obj(obj(s.db(), "profit_buyers"), e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("type", s(b, "type"));
            o.addProperty("user_name", s(b, "user_name"));
            o.addProperty("user_avatar", s(b, "user_avatar"));
            o.addProperty("cash", moneyText(e.getValue()));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("myProfitStatistics", statistics(s, u));
        return data(o);
    }

    private static JsonObject row(String left, String right, boolean line) {
        JsonObject o = new JsonObject();
        o.addProperty("left_content", left);
        o.addProperty("left_colour", "999999");
        o.addProperty("right_content", right);
        o.addProperty("right_colour", "333333");
        o.addProperty("line", line ? "1" : "");
        return o;
    }

    /** ProfitDetailBean of one of the user's logs (log_id and its cash_type); reading it marks it read. */
    private static Object myProfitDetail(ApiServer s, ApiServer.Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject log = null;
        for (JsonObject l : logsOf(s, u, null, null)) if (s(l, "log_id").equals(r.param("log_id"))) log = l;
        if (log == null || !s(log, "cash_type").equals(r.param("cash_type"))) return reply(BAD_PARAM, "记录不存在");
        log.addProperty("is_read", "1");
        String time = LocalDateTime.ofInstant(Instant.ofEpochSecond(log.get("add_time").getAsLong()), ZONE).format(MINUTE);
        boolean settled = "settled".equals(s(log, "state"));
        JsonArray rows = new JsonArray();
        JsonArray goods = new JsonArray();
        JsonObject info = new JsonObject();
        JsonObject o = new JsonObject();
        if (WITHDRAWAL.equals(s(log, "cash_type"))) {
            o.addProperty("title", "提现详情");
            info.addProperty("store_name", "");
            info.addProperty("profit_title", "提现金额");
            rows.add(row("提现方式", s(log, "bottom_txt"), false));
            rows.add(row("提现单号", s(log, "tid"), false));
            rows.add(row("申请时间", time, false));
            rows.add(row("提现状态", settled ? "已到账" : "处理中", true));
        } else {
            JsonObject store = s.store(s(log, "store_id"));
            o.addProperty("title", "收益详情");
            info.addProperty("store_name", store == null ? "" : s(store, "store_name"));
            info.addProperty("hongren_avatar", store == null ? "" : s.avatarOf(s(store, "h_uid")));
            info.addProperty("profit_title", "3".equals(s(log, "cash_type")) ? "退款扣除" : "订单收益");
            info.addProperty("profit_title_end", "（" + s(buyer(s, log), "user_name") + "）");
            rows.add(row("订单编号", s(log, "tid"), false));
            rows.add(row("下单好友", s(buyer(s, log), "user_name"), false));
            rows.add(row("下单时间", time, false));
            rows.add(row("结算状态", settled ? "已结算" : "待结算", true));
            if (log.has("goods")) for (JsonElement e : log.getAsJsonArray("goods")) {
                String id = s(e.getAsJsonObject(), "goods_id");
                JsonObject g = new JsonObject();
                for (String k : new String[]{"goods_id", "goods_name", "goods_image", "goods_price"}) g.add(k, s.goods(id).get(k));
                g.addProperty("goods_spec", s(obj(s.db(), "profit_goods_spec"), id));
                g.addProperty("goods_num", e.getAsJsonObject().get("goods_num").getAsInt());
                goods.add(g);
            }
        }
        info.addProperty("my_avatar", s(u, "user_avatar"));
        info.addProperty("profit", money(cash(log)));
        o.add("list", rows);
        o.add("goods_list", goods);
        o.add("store_info", info);
        return data(o);
    }
}
