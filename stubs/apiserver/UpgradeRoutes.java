/* Part of the API server stand-in (see ApiServer): the paths of Step 16: version upgrade. */
package apiserver;

final class UpgradeRoutes {
    private UpgradeRoutes() {
    }

    static void register(ApiServer s) {
    }
}
