/* Part of the API server stand-in (see ApiServer): the paths of version upgrade. */
package apiserver;

import static apiserver.ApiServer.*;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UpgradeRoutes {
    /** No installation package for the version offered. */
    static final int NO_PACKAGE = 404;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private UpgradeRoutes() {
    }

    static void register(ApiServer s) {
        // BaseBean, read whole (ToastErrorCallback): download_url of the package of the version that /init/start
        // offers (init.app_ver_info.ver)
        s.route("POST /download/latest", r -> {
            String ver = s(obj(obj(s.db(), "init"), "app_ver_info"), "ver");
            if (empty(ver) || !obj(s.db(), "upgrade_apks").has(ver)) return reply(NO_PACKAGE, "暂无可下载的安装包");
            JsonObject o = ok();
            o.addProperty("download_url", "{base}/download/apk?ver=" + ver);
            return o;
        });
        // the package itself; "Range: bytes=from-[to]" answers 206 with that part (416 past the end)
        s.route("GET /download/apk", r -> {
            String ver = r.param("ver");
            JsonObject apks = obj(s.db(), "upgrade_apks");
            if (empty(ver) || !apks.has(ver)) return new Resp(404, "text/plain", "no such package".getBytes());
            byte[] apk = Base64.getDecoder().decode(apks.get(ver).getAsString());
            String range = r.header("Range");
            Matcher m = range == null ? null : RANGE.matcher(range.trim());
            if (m == null || !m.matches()) return new Resp(200, APK_TYPE, apk);
            long from = Long.parseLong(m.group(1));
            long to = m.group(2).isEmpty() ? apk.length - 1 : Math.min(Long.parseLong(m.group(2)), apk.length - 1);
            if (from >= apk.length || from > to) return new Resp(416, "text/plain", new byte[0]);
            return new Resp(206, APK_TYPE, Arrays.copyOfRange(apk, (int) from, (int) to + 1));
        });
    }
}
