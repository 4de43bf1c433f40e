/* Part of the API server stand-in (see ApiServer): the paths of Step 8: accounts and withdrawals. */
package apiserver;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(ApiServer s) {
    }
}
