/* Part of the API server stand-in (see ApiServer): the paths of Step 14: in-app web pages. */
package apiserver;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(ApiServer s) {
    }
}
