/* Part of the API server stand-in (see ApiServer): the paths of Tinker hot patch. */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.Map;

import static apiserver.ApiServer.*;

final class PatchRoutes {
    static final int PATCH_WITHDRAWN = 10033, PATCH_CHECK_FAILED = 10034;

    private PatchRoutes() {
    }

    static void register(ApiServer s) {
        JsonObject files = obj(s.db(), "patch_files");
        for (Map.Entry<String, JsonElement> e : files.entrySet())
            s.uploads.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        ApiServer.Handler init = s.routeOf("GET /init/start");
        s.route("GET /init/start", r -> initStart(s, init, r));
        s.route("GET /bugfix/android/checkHotUpdateScript", r -> checkHotUpdateScript(s, r));
    }

    /** The release published for this app version and VM (the last one wins), or null. */
    private static JsonObject releaseFor(ApiServer s, String ver, String vm) {
        JsonObject found = null;
        for (JsonElement e : arr(s.db(), "patch_releases")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "ver").equals(ver) && s(p, "vm").equals(vm)) found = p;
        }
        return found;
    }

    /** The init answer, with the release for the caller's ver/VM headers as androidPatchFile (AndFixBean shape). */
    private static Object initStart(ApiServer s, ApiServer.Handler init, ApiServer.Req r) throws Exception {
        Object out = init.handle(r);
        JsonObject p = releaseFor(s, r.header("ver"), r.header("VM"));
        if (p == null || !(out instanceof JsonObject)) return out;
        boolean withdrawn = "1".equals(s(p, "withdrawn"));
        JsonObject info = withdrawn ? reply(PATCH_WITHDRAWN, "补丁已撤回") : ok();
        for (String k : new String[]{"ver", "vm", "channel", "rom", "match_rom", "patch_message"}) info.addProperty(k, s(p, k));
        info.addProperty("file_path", "{base}/" + s(p, "file"));
        info.addProperty("is_run", withdrawn ? 0 : p.get("is_run").getAsInt());
        ((JsonObject) out).add("androidPatchFile", info);
        return out;
    }

    /** Verifies a downloaded patch: its md5 (param file) must be the switched-on release's for this ver and vm. */
    private static Object checkHotUpdateScript(ApiServer s, ApiServer.Req r) {
        String md5 = r.param("file");
        if (empty(md5) || empty(r.param("ver")) || empty(r.param("vm"))) return reply(PATCH_CHECK_FAILED, "参数错误");
        JsonObject p = releaseFor(s, r.param("ver"), r.param("vm"));
        if (p == null || !md5.equalsIgnoreCase(s(p, "md5"))) return reply(PATCH_CHECK_FAILED, "补丁校验失败");
        if ("1".equals(s(p, "withdrawn"))) return reply(PATCH_WITHDRAWN, "补丁已撤回");
        if (!"1".equals(s(p, "is_run"))) return reply(PATCH_CHECK_FAILED, "补丁未发布");
        return reply(OK, "补丁校验通过");
    }
}
