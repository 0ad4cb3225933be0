/*
 * Holds a schema, its info string and object table, and decodes flags from the string's leading
 * chars. getSyntax returns 1 for flag 1, otherwise 3 for flag 4, otherwise 2.
 */
package unnamed;

public final class ProtoMessageInfo
{
	public final LazyMessage schema;
	public final String rawInfo;
	public final Object[] objects;
	public final int flags;

	public ProtoMessageInfo(LazyMessage schema, String info, Object[] objects)
	{
		this.schema = schema;
		this.rawInfo = info;
		this.objects = objects;
		int char_;
		char_ = info.charAt(0);

		if (char_ < 0xD800)
		{
			flags = char_;
			return;
		}

		// Chars from 0xD800 up each add 13 low bits, in order, and the first lower char supplies
		// the top bits. For example, 0xD801 then 0x0002 gives 1 | 2 << 13 = 16385.
		int result = char_ & 0x1FFF;
		int perspectiveModulo = 13;
		for (int i_ = 1; ; ++i_, perspectiveModulo += 13)
		{
			char_ = info.charAt(i_);
			if (char_ < 0xD800)
			{
				break;
			}
			result |= (char_ & 0x1FFF) << perspectiveModulo;
		}

		flags = result | (char_ << perspectiveModulo);
	}
	
	public int getSyntax()
	{
		if((flags & 1) != 0)
		{
			return 1;
		}
		else if((flags & 4) == 4)
		{
			return 3;
		}
		return 2;
	}
}
