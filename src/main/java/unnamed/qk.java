/*
 * Holds the Thread given at construction and returns it from S.
 */
package unnamed;

public final class qk extends nh0 {
    public final Thread v;

    public qk(Thread threads) {
        v = threads;
    }

    @Override
    public final Thread S() {
        return this.v;
    }
}
