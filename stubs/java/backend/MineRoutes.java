/* Part of the backend stand-in: addresses, favorites lists, my reviews, points, gift cards, messages and profile changes. */
package backend;

class MineRoutes {
    static void register(BackendServer server) {
    }
}
