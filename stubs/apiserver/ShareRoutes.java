/* Part of the API server stand-in (see ApiServer): the paths of Step 12: share. */
package apiserver;

final class ShareRoutes {
    private ShareRoutes() {
    }

    static void register(ApiServer s) {
    }
}
