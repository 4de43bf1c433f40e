/* Part of the API server stand-in (see ApiServer): the paths of accounts and withdrawals.
 * State (seed-account.json): Alipay accounts and bank cards per user; withdrawals are rows of profit_logs and the
 * available amount is ProfitRoutes.canTake, the Profit tab's figure;
 * SMS codes are the ones /login/getMobileLoginCode issued (ApiServer.codes). */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

final class AccountRoutes {
    static final int NO_CARD = 20102, NOT_IN_TIME = 20601, NO_ACCOUNT = 20602, BAD_AMOUNT = 20603;
    static final long CODE_TTL = 600;

    private AccountRoutes() {
    }

    static void register(ApiServer s) {
        s.route("GET /profit/myCard", r -> myCard(s, r));
        s.route("POST /profit/validateCode", r -> validateCode(s, r));
        s.route("POST /user/bindMobile", r -> bindMobile(s, r));
        s.route("POST /profit/addAlipay", r -> addAlipay(s, r));
        s.route("POST /profit/addCard", r -> saveCard(s, r, false));
        s.route("POST /profit/editCard", r -> saveCard(s, r, true));
        s.route("GET /profit/takePage", r -> takePage(s, r));
        s.route("POST /profit/withdraw", r -> withdraw(s, r));
        s.route("GET /profit/cashTakeLog", r -> cashTakeLog(s, r));
    }

    // ---------------------------------------------------------------- state

    private static JsonObject settings(ApiServer s) { return obj(s.db(), "account_settings"); }

    /** Withdrawals are taken from day take_cash_days[0] to day take_cash_days[1] of the month, by the server's clock. */
    private static boolean inTime(ApiServer s) {
        JsonArray days = settings(s).getAsJsonArray("take_cash_days");
        int today = ProfitRoutes.day(s.now()).getDayOfMonth();
        return today >= days.get(0).getAsInt() && today <= days.get(1).getAsInt();
    }

    private static JsonObject byUid(ApiServer s, String key, String uid) { return s.find(key, "uid", uid); }

    /** null when the code issued to this phone matches and has not expired, else the error answer. */
    private static JsonObject checkCode(ApiServer s, String mobile, String code) {
        if (!validMobile(mobile)) return reply(BAD_MOBILE, "请输入正确的手机号");
        String[] issued = s.codes.get(mobile);
        if (issued == null || empty(code) || !issued[0].equals(code.trim())) return reply(BAD_CODE, "验证码错误");
        if (s.now() - Long.parseLong(issued[1]) > CODE_TTL) return reply(BAD_CODE, "验证码已过期，请重新获取");
        return null;
    }

    /** The code must belong to the user's own phone; a code is spent by the action it authorises. */
    private static JsonObject checkOwnCode(ApiServer s, JsonObject u, Req r) {
        String mobile = r.param("validate_mobile");
        if (!s(u, "user_mobile").equals(mobile)) return reply(BAD_MOBILE, "请使用绑定的手机号获取验证码");
        return checkCode(s, mobile, r.param("validate_code"));
    }

    private static String tail(String no) { return no.length() > 4 ? no.substring(no.length() - 4) : no; }

    private static String maskAccount(String a) {
        int at = a.indexOf('@');
        if (at > 0) return a.substring(0, Math.min(3, at)) + "***" + a.substring(at);
        return a.length() > 7 ? a.substring(0, 3) + "****" + a.substring(a.length() - 4) : a;
    }

    private static String statusText(String status) {
        return "20".equals(status) ? "审核通过" : "10".equals(status) ? "审核中" : "审核未通过";
    }

    // ---------------------------------------------------------------- accounts

    private static Object myCard(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject d = new JsonObject();
        JsonObject alipay = byUid(s, "account_alipay", s(u, "uid"));
        if (alipay != null) {
            JsonObject a = new JsonObject();
            a.addProperty("uid", s(alipay, "uid"));
            a.addProperty("account", s(alipay, "account"));
            a.addProperty("true_name", s(alipay, "real_name"));
            d.add("alipay", a);
        }
        JsonObject card = byUid(s, "account_cards", s(u, "uid"));
        if (card != null) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"uid", "crt_id", "open_bank", "true_name", "audit_status", "validate_mobile"})
                c.addProperty(k, s(card, k));
            c.addProperty("bank_name", s(card, "open_bank"));
            c.addProperty("bank_no", "**** **** **** " + tail(s(card, "bank_no")));
            c.addProperty("end_txt", "尾号" + tail(s(card, "bank_no")));
            c.addProperty("audit_status_cn", statusText(s(card, "audit_status")));
            d.add("card", c);
        }
        d.add("alipay_icon", obj(settings(s), "alipay_icon").deepCopy());
        return data(d);
    }

    private static Object validateCode(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject err = checkOwnCode(s, u, r);
        return err != null ? err : reply(OK, "验证成功");
    }

    private static Object bindMobile(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String mobile = r.param("validate_mobile");
        JsonObject err = checkCode(s, mobile, r.param("validate_code"));
        if (err != null) return err;
        JsonObject other = s.userByMobile(mobile);
        if (other != null && other != u) return reply(BAD_MOBILE, "该手机号已绑定其他账号");
        u.addProperty("user_mobile", mobile);
        return reply(OK, "绑定成功");
    }

    private static Object addAlipay(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String account = r.param("account"), name = r.param("real_name");
        if (empty(account)) return reply(BAD_PARAM, "请填写支付宝账号");
        if (empty(name)) return reply(BAD_PARAM, "请填写真实姓名");
        JsonObject a = byUid(s, "account_alipay", s(u, "uid"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("uid", s(u, "uid"));
            arr(s.db(), "account_alipay").add(a);
        }
        a.addProperty("account", account.trim());
        a.addProperty("real_name", name.trim());
        a.addProperty("add_time", String.valueOf(s.now()));
        return reply(OK, "添加成功");
    }

    /** The uploaded object behind an image URL the app built as static domain + "/" + key, or null. */
    private static String uploadedKey(ApiServer s, String url) {
        String prefix = s.baseUrl() + "/";
        if (url == null || !url.startsWith(prefix)) return null;
        String key = url.substring(prefix.length());
        return s.uploads.containsKey(key) ? key : null;
    }

    private static Object saveCard(ApiServer s, Req r, boolean edit) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        JsonObject card = byUid(s, "account_cards", s(u, "uid"));
        if (edit && (card == null || !s(card, "crt_id").equals(r.param("crt_id")))) return reply(NO_CARD, "银行卡不存在");
        JsonObject err = checkOwnCode(s, u, r);
        if (err != null) return err;
        String bankNo = String.valueOf(r.param("bank_no")).replace(" ", ""), idNo = String.valueOf(r.param("card_id"));
        if (empty(r.param("open_bank")) || empty(r.param("true_name"))) return reply(BAD_PARAM, "请填写完整信息");
        if (!bankNo.matches("\\d{12,19}")) return reply(BAD_PARAM, "请输入正确的银行卡号");
        if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]")) return reply(BAD_PARAM, "请输入正确的身份证号");
        String face = uploadedKey(s, r.param("id_card_face")), inverse = uploadedKey(s, r.param("id_card_inverse"));
        if (face == null || inverse == null) return reply(BAD_PARAM, "请上传身份证正反面照片");
        s.codes.remove(r.param("validate_mobile"));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("uid", s(u, "uid"));
            long max = 80000;
            for (JsonElement e : arr(s.db(), "account_cards")) max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "crt_id")));
            card.addProperty("crt_id", String.valueOf(max + 1));
            arr(s.db(), "account_cards").add(card);
        }
        card.addProperty("bank_no", bankNo);
        card.addProperty("open_bank", r.param("open_bank").trim());
        card.addProperty("true_name", r.param("true_name").trim());
        card.addProperty("card_id", idNo.toUpperCase());
        card.addProperty("id_card_face", "{base}/" + face);
        card.addProperty("id_card_inverse", "{base}/" + inverse);
        card.addProperty("validate_mobile", r.param("validate_mobile"));
        card.addProperty("audit_status", "10"); // a new or changed card waits for review
        card.addProperty("add_time", String.valueOf(s.now()));
        return reply(OK, edit ? "修改成功，请等待审核" : "提交成功，请等待审核");
    }

    // ---------------------------------------------------------------- withdrawals

    private static Object takePage(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String uid = s(u, "uid");
        JsonObject set = settings(s), d = new JsonObject();
        JsonObject alipay = byUid(s, "account_alipay", uid), card = byUid(s, "account_cards", uid);
        if (alipay != null) {
            JsonObject a = new JsonObject();
            a.addProperty("account", s(alipay, "account"));
            a.addProperty("alipay_icon", s(obj(set, "alipay_icon"), "daozhang_fast"));
            d.add("alipay", a);
        }
        if (card != null) {
            JsonObject c = new JsonObject();
            c.addProperty("bank_name", s(card, "open_bank"));
            c.addProperty("end_txt", "尾号" + tail(s(card, "bank_no")));
            c.addProperty("audit_status", s(card, "audit_status"));
            d.add("card", c);
        }
        BigDecimal balance = ProfitRoutes.canTake(s, u).setScale(2, RoundingMode.DOWN);
        d.addProperty("can_take_profit", balance.toPlainString());
        d.addProperty("remaining", balance);
        d.addProperty("in_time", inTime(s));
        for (String k : new String[]{"show_remaining", "tax_ratio", "take_cash_multiple", "tax_ratio_txt", "input_tip",
                "multiple_error_tip", "rule_tips", "small_tips", "small_tips_button", "can_take_cash_time"})
            d.add(k, set.has(k) ? set.get(k).deepCopy() : JsonNull.INSTANCE);
        // the account of the user's last withdrawal comes first, else Alipay
        List<JsonObject> done = ProfitRoutes.withdrawals(s, u);
        d.addProperty("default_type", done.isEmpty() ? "alipay" : s(done.get(0), "take_type"));
        return data(d);
    }

    private static Object withdraw(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        String uid = s(u, "uid"), type = r.param("take_type");
        JsonObject set = settings(s);
        JsonObject err = checkOwnCode(s, u, r);
        if (err != null) return err;
        if (!inTime(s)) return reply(NOT_IN_TIME, s(set, "can_take_cash_time"));
        JsonObject alipay = byUid(s, "account_alipay", uid), card = byUid(s, "account_cards", uid);
        String top, bottom;
        if ("alipay".equals(type) && alipay != null) {
            top = "提现到支付宝";
            bottom = "支付宝 " + maskAccount(s(alipay, "account"));
        } else if ("card".equals(type) && card != null && "20".equals(s(card, "audit_status"))) {
            top = "提现到" + s(card, "open_bank");
            bottom = "储蓄卡 尾号" + tail(s(card, "bank_no"));
        } else {
            return reply(NO_ACCOUNT, "请先绑定提现账号");
        }
        BigDecimal cash;
        try {
            cash = new BigDecimal(String.valueOf(r.param("cash")).trim());
        } catch (NumberFormatException e) {
            return reply(BAD_AMOUNT, "请输入提现金额");
        }
        if (cash.signum() <= 0) return reply(BAD_AMOUNT, "请输入提现金额");
        BigDecimal multiple = new BigDecimal(s(set, "take_cash_multiple"));
        if (cash.remainder(multiple).signum() != 0) return reply(BAD_AMOUNT, s(set, "multiple_error_tip"));
        if (cash.compareTo(ProfitRoutes.canTake(s, u)) > 0) return reply(BAD_AMOUNT, "提现金额超过可提现金额");
        s.codes.remove(r.param("validate_mobile"));

        long max = 60000;
        for (JsonElement e : arr(s.db(), "profit_logs")) max = Math.max(max, Long.parseLong(s(e.getAsJsonObject(), "log_id")));
        JsonObject rec = new JsonObject();
        rec.addProperty("log_id", String.valueOf(max + 1));
        rec.addProperty("uid", uid);
        rec.addProperty("cash_type", ProfitRoutes.WITHDRAWAL);
        rec.addProperty("cash", cash.negate().setScale(2, RoundingMode.DOWN));
        rec.addProperty("tid", "W" + (max + 1));
        rec.addProperty("state", "pending");
        rec.addProperty("tax", cash.multiply(new BigDecimal(s(set, "tax_ratio"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
        rec.addProperty("take_type", type);
        rec.addProperty("open_bank", "card".equals(type) ? s(card, "open_bank") : "");
        rec.addProperty("top_txt", top);
        rec.addProperty("bottom_txt", bottom);
        rec.addProperty("add_time", s.now());
        arr(s.db(), "profit_logs").add(rec);

        JsonObject log = new JsonObject();
        log.addProperty("title", top);
        log.addProperty("cash_type", s(rec, "cash_type"));
        log.addProperty("cash", cash);
        log.addProperty("add_time", s.now());
        log.addProperty("log_id", s(rec, "log_id"));
        log.addProperty("is_read", "0");
        return data(log);
    }

    private static Object cashTakeLog(ApiServer s, Req r) {
        JsonObject u = s.userOf(r);
        if (u == null) return loginInvalid();
        int offset;
        try {
            offset = Math.max(0, Integer.parseInt(String.valueOf(r.param("offset"))));
        } catch (NumberFormatException e) {
            offset = 0;
        }
        int size = settings(s).get("page_size").getAsInt();
        List<JsonObject> mine = ProfitRoutes.withdrawals(s, u);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + size); i++) {
            JsonObject rec = mine.get(i).deepCopy();
            rec.addProperty("cash", rec.get("cash").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP).toPlainString());
            rec.remove("uid");
            page.add(rec);
        }
        JsonObject d = new JsonObject();
        d.add("list", page);
        return data(d);
    }
}
