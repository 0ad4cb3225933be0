/*
 * Entry of identity, category and date. Two records are equal only when both are exactly
 * TokenRecord and all three fields match. Both text forms come from Describer.DEFAULT, passing
 * true for describe and false for toString.
 */
package unnamed;

import java.util.Date;

public final class TokenRecord extends BaseEntry {
  
  
  public TokenRecord(final Identity identity, final Category category, final Date date) {
    super(identity, category, date);
  }
  
  @Override
  public boolean equals(final Object obj) {
    if(obj == this) {
      return true;
    }
    if(obj == null) {
      return false;
    }
    // The class is compared exactly rather than with instanceof, so other BaseEntry types never
    // equal a TokenRecord; a null field matches only another null.
    if(obj.getClass().equals(TokenRecord.class)) {
      final TokenRecord other = (TokenRecord) obj;
      return ((this.identity == other.identity) || ((this.identity != null) && this.identity.equals(other.identity))) &&
          ((this.category == other.category) || ((this.category != null) && this.category.equals(other.category))) &&
          ((this.date == other.date) || ((this.date != null) && this.date.equals(other.date)));
    }
    return false;
  }
  
  @Override
  public int hashCode() {
    // Every instance returns the same hash, taken from the class's string form; this stays
    // consistent with equals but places all records in one hash bucket.
    return TokenRecord.class.toString().hashCode();
  }
  
  @Override
  public String describe() {
    return Describer.DEFAULT.describeWith(true, this);
  }
  
  @Override
  public String toString() {
    return Describer.DEFAULT.describeWith(false, this);
  }
}
