/* Part of the API server stand-in (see ApiServer): the paths of Step 18: start adverts. */
package apiserver;

final class AdvertRoutes {
    private AdvertRoutes() {
    }

    static void register(ApiServer s) {
    }
}
