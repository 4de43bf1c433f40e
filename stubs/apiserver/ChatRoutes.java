/* Part of the API server stand-in (see ApiServer): the paths of Step 13: customer-service chat. */
package apiserver;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(ApiServer s) {
    }
}
