/* Part of the backend stand-in: the home page, business types, banners, nearby hotels and versions. */
package backend;

class HomeRoutes {
    static void register(BackendServer server) {
    }
}
