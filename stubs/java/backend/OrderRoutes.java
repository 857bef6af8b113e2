/* Part of the backend stand-in: orders, payment orders, QR codes, refunds, reviews and hotel search. */
package backend;

class OrderRoutes {
    static void register(BackendServer server) {
    }
}
