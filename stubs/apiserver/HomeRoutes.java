/* Part of the API server stand-in (see ApiServer): the paths of Step 6: home tab, goods detail, tag goods list, search, footprints. */
package apiserver;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(ApiServer s) {
    }
}
