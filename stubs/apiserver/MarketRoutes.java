/* Part of the API server stand-in (see ApiServer): the paths of Step 10: influencer market, joint market, top goods list. */
package apiserver;

final class MarketRoutes {
    private MarketRoutes() {
    }

    static void register(ApiServer s) {
    }
}
