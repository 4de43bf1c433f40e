/* Part of the API server stand-in (see ApiServer): the paths of in-app web pages (H5) and the web
 * captcha that /login/getMobileLoginCode asks for after too many codes for one phone. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class WebRoutes {
    /** getMobileLoginCode: solve the web captcha at validate_url first. */
    static final int NEED_CAPTCHA = 10042, CAPTCHA_WRONG = 10043;

    private WebRoutes() {
    }

    static void register(ApiServer s) {
        JsonObject pages = obj(s.db(), "web_pages");
        for (String path : pages.keySet()) s.route("GET " + path, r -> page(s, r, obj(pages, path)));

        // the SMS code route, with the captcha check in front: daily_limit codes a phone within 24 h, then
        // 10042 + validate_url until the captcha page is solved
        Handler send = s.routeOf("POST /login/getMobileLoginCode");
        s.route("POST /login/getMobileLoginCode", r -> {
            String mobile = r.param("mobile");
            JsonObject st = captcha(s, mobile);
            JsonArray sent = new JsonArray();
            for (JsonElement t : arr(st, "sent")) if (s.now() - t.getAsLong() < 86400) sent.add(t);
            st.add("sent", sent);
            if (validMobile(mobile) && sent.size() >= obj(s.db(), "web_captcha").get("daily_limit").getAsInt()) {
                JsonObject o = reply(NEED_CAPTCHA, "请先完成安全验证");
                o.addProperty("validate_url", "/web/captcha?mobile=" + mobile);
                return o;
            }
            Object out = send.handle(r);
            if (out instanceof JsonObject && ((JsonObject) out).get("code").getAsInt() == OK) sent.add(s.now());
            return out;
        });
        // the captcha page: a tap on the button (isClickCaptBtn) shows the challenge; a right answer posted to
        // /web/captcha/verify ends it (loginVerificationSuccess)
        s.route("GET /web/captcha", r -> {
            String mobile = r.param("mobile");
            if (!validMobile(mobile)) return html("安全验证", "<p>请输入正确的手机号</p>");
            String challenge = String.format("%04d", s.random.nextInt(10000));
            captcha(s, mobile).addProperty("challenge", challenge);
            return html("安全验证", "<button id=\"start\" onclick=\"post('isClickCaptBtn', {});"
                    + "document.getElementById('box').style.display='block'\">点击进行安全验证</button>"
                    + "<div id=\"box\" style=\"display:none\"><p>请输入 <b id=\"challenge\">" + challenge + "</b></p>"
                    + "<input id=\"answer\"><button onclick=\"var x=new XMLHttpRequest();x.open('POST','/web/captcha/verify');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.onload=function(){"
                    + "if(JSON.parse(x.responseText).code==200)post('loginVerificationSuccess',{})};"
                    + "x.send('mobile=" + mobile + "&answer='+document.getElementById('answer').value)\">验证</button></div>");
        });
        s.route("POST /web/captcha/verify", r -> {
            JsonObject st = captcha(s, r.param("mobile"));
            String answer = r.param("answer");
            if (empty(s(st, "challenge")) || answer == null || !s(st, "challenge").equals(answer.trim())) {
                st.remove("challenge"); // one try per challenge
                return reply(CAPTCHA_WRONG, "验证失败，请重试");
            }
            st.remove("challenge");
            st.add("sent", new JsonArray());
            return reply(OK, "验证成功");
        });
    }

    private static JsonObject captcha(ApiServer s, String mobile) {
        return obj(obj(s.db(), "web_captcha_state"), String.valueOf(mobile));
    }

    /** An H5 page of web_pages; it greets the user of the request's logintoken cookie. */
    private static Resp page(ApiServer s, Req r, JsonObject page) {
        JsonObject u = s.userOf(r);
        String greeting = u == null ? "<p id=\"user\">未登录</p>" : "<p id=\"user\">你好，" + s(u, "user_name") + "</p>";
        return html(s(page, "title"), greeting + s(page, "body").replace("{base}", s.baseUrl()));
    }

    private static Resp html(String title, String body) {
        String doc = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function post(m,p){window.SubjectInterface.postMessage(JSON.stringify({method:m,params:p}))}"
                + "</script></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        return new Resp(200, "text/html;charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }
}
