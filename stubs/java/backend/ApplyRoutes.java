/* Part of the backend stand-in: merchant, agent and broker applications, feedback, invites and web pages. */
package backend;

class ApplyRoutes {
    static void register(BackendServer server) {
    }
}
