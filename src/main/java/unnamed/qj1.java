/*
 * Declares three route-taking methods; b returns a Runnable.
 */
package unnamed;

public interface qj1 extends ft {
    Runnable b(pj1 route);

    void a(vp2 route);

    void e(vp2 route);
}
