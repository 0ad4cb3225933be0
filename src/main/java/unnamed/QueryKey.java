/*
 * Identifies the user a query runs for by an optional uid; two keys are equal and hash alike
 * exactly when their uids are equal, with two null uids counting as equal.
 */
package unnamed;

/** The signed-in user the database client works for; DEFAULT is nobody signed in. */
public final class QueryKey {
    public static final QueryKey DEFAULT = new QueryKey(null);

    /** The user id, or null when unauthenticated. */
    public final String uid;

    public QueryKey(String uid) {
        this.uid = uid;
    }

    public final boolean isAuthenticated() {
        return uid != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof QueryKey)) {
            return false;
        }
        String other = ((QueryKey) o).uid;
        return uid == null ? other == null : uid.equals(other);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, which keeps hashCode consistent with equals treating two null
        // uids as the same key.
        return uid == null ? 0 : uid.hashCode();
    }

    @Override
    public String toString() {
        return "User(uid:" + uid + ")";
    }
}
