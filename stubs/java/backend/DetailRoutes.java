/* Part of the backend stand-in: merchant, goods and hotel details, photos, reviews, favorites and reports. */
package backend;

class DetailRoutes {
    static void register(BackendServer server) {
    }
}
