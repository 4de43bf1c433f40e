/* Part of the API server stand-in (see ApiServer): the paths of Step 7: profit tab (earnings ranking, log, detail). */
package apiserver;

final class ProfitRoutes {
    private ProfitRoutes() {
    }

    static void register(ApiServer s) {
    }
}
