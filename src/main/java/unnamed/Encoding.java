/*
 * Value object wrapping a non-null name. Equality and hash code depend only on that name, and
 * toString shows it in quotes.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class Encoding {
	
	public Encoding(@NonNull String paramString) {
		// If Logger3.fail returns, the throw null still aborts construction with a
		// NullPointerException.
		if (paramString == null) {
			Logger3.fail("name is null"); 
			throw null; 
		} 
		this.name = paramString;
	} 
	
	@NonNull
	public final String name;
	
	@Override
	public final boolean equals(Object paramObject) {
		if (this == paramObject)
			return true; 
		if (!(paramObject instanceof Encoding))
			return false; 
		paramObject = ((Encoding)paramObject).name;
		return this.name.equals(paramObject);
	} 
	
	@Override
	public final int hashCode() {
		return this.name.hashCode() ^ 0xF4243;
	} 
	
	@NonNull
	@Override
	public final String toString() {
		return MessageBuilder.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
	} 
}
