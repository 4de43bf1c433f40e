/* Part of the API server stand-in (see ApiServer): the paths of Step 17: Tinker hot patch. */
package apiserver;

final class PatchRoutes {
    private PatchRoutes() {
    }

    static void register(ApiServer s) {
    }
}
