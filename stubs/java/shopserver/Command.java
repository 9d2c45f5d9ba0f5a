// Stand-in for the shop's server, for running and testing the app on this machine.
package shopserver;

/** One server command ("Service/Method"): returns the payload that goes into the envelope's Data. */
public interface Command {
    Object handle(Request req) throws ShopError;
}
