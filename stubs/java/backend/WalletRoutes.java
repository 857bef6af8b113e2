/* Part of the backend stand-in: wallet, assets, system config, bank cards, bills and the trade password. */
package backend;

class WalletRoutes {
    static void register(BackendServer server) {
    }
}
