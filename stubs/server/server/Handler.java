// Working stand-in for the app's backend (stubs/server): one endpoint's handler.
package server;

/** Answers one request; the returned object (Map, JsonObject or POJO) is written as JSON with Gson. */
public interface Handler {
    Object handle(Request req) throws Exception;
}
