/*
 * Fetch failure kinds, each with a fixed number returned by getNumber, where
 * UNSPECIFIED_FETCH_ERROR is 0.
 */
package unnamed;

public enum FetchError implements EnumLite {
    UNSPECIFIED_FETCH_ERROR(0),
    SERVER_ERROR(1),
    CLIENT_ERROR(2),
    NETWORK_ERROR(3);
    
    public final int number;

    @Override // unnamed.EnumLite
    public final int getNumber() {
        return this.number;
    }

    FetchError(int i) {
        this.number = i;
    }
}
