/* Part of the API server stand-in (see ApiServer): the paths of Step 11: video detail and guide video list. */
package apiserver;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(ApiServer s) {
    }
}
