/*
 * Walks a ByteSequence one byte at a time from position 0. The limit is the sequence size, read
 * once at construction.
 */
package unnamed;

public final class ByteIterator extends ByteIteratorBase
{
	  public int index;

	  public final ByteSequence source;
	  public final int limit;
	  
	  public ByteIterator(ByteSequence source)
	  {
	    super(0);
	    this.source = source;
	    this.index = 0;
	    this.limit = source.size();
	  }
	  
	  @Override
	  public final byte nextByte()
	  {
	    int i = index;
	    if (i < limit)
	    {
	      // The index moves past the byte before it is read, so after the last byte index equals
	      // limit and hasNext turns false.
	      index = (i + 1);
	      return source.byteAt(i);
	    }
	    ActivityUtils.throwNoSuchElement();
	    return 0;
	  }
	  
	  @Override
	  public final boolean hasNext()
	  {
	    return index < limit;
	  }
}
