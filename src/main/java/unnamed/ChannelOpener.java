/*
 * Single-method contract that turns an OpenRequest into a DatabaseConnection.
 */
package unnamed;

public interface ChannelOpener {
   DatabaseConnection open2(OpenRequest request);
}
