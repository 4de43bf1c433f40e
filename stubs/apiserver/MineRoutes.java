/* Part of the API server stand-in (see ApiServer): the paths of Step 9: mine tab, personal data, super friends, coupons. */
package apiserver;

final class MineRoutes {
    private MineRoutes() {
    }

    static void register(ApiServer s) {
    }
}
