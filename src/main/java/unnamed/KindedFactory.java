/*
 * A Style built with 1 whose create returns an ArrayKey when kind is 0 and a DefaultProduct for
 * every other kind.
 */
package unnamed;

public final class KindedFactory
extends Style {
    public final int kind;

    public KindedFactory(int n) {
        super(1);
        this.kind = n;
    }

    public final Product create() {
        switch (this.kind) {
            default: {
                return new DefaultProduct(this);
            }
            case 0: 
        }
        return new ArrayKey(this);
    }
}
