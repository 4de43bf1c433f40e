/* Part of the API server stand-in (see ApiServer): the paths of start adverts. The adverts
 * are init_ad in the /init/start answer; their images are served like uploads. */
package apiserver;

import static apiserver.ApiServer.arr;
import static apiserver.ApiServer.obj;
import static apiserver.ApiServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class AdvertRoutes {
    private AdvertRoutes() {
    }

    static void register(ApiServer s) {
        JsonObject images = obj(s.db(), "advert_images");
        for (String key : images.keySet()) s.uploads.put(key, Base64.getDecoder().decode(images.get(key).getAsString()));
        ApiServer.Handler start = s.routeOf("GET /init/start");
        s.route("GET /init/start", r -> {
            JsonObject o = (JsonObject) start.handle(r);
            // a group whose end_date has passed is no longer answered (none left: an empty list)
            JsonArray live = new JsonArray();
            for (JsonElement g : arr(o, "init_ad"))
                if (Long.parseLong(s(g.getAsJsonObject(), "end_date")) >= s.now()) live.add(g);
            o.add("init_ad", live);
            return o;
        });
    }
}
