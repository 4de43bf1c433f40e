/* Part of the API server stand-in (see ApiServer): the paths of Step 15: push. */
package apiserver;

final class PushRoutes {
    private PushRoutes() {
    }

    static void register(ApiServer s) {
    }
}
