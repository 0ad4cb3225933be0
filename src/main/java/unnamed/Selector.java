package unnamed;

/**
 * A load balancer made by a Policy for one channel: it spreads the channel's calls over the
 * addresses it is given. Each policy's own selector says how.
 */
public abstract class Selector {
}
