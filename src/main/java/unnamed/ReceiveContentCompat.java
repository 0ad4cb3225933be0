/*
 * Passes content to View.performReceiveContent through a ContentInfo. A null result means
 * everything was consumed, the same ContentInfo returned gives back the original wrapper, and any
 * other result is wrapped anew.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat
{
	
	public static String[] getReceiveMimeTypes(View view)
	{
		return view.getReceiveContentMimeTypes();
	}
	
	public static ContentWrapper performReceiveContent(View view, ContentWrapper content)
	{
		ContentInfo contentInfo = Objects.requireNonNull(content.descriptor.toContentInfo());
		ContentInfo result = view.performReceiveContent(contentInfo);
		if(result == null)
		{
			return null;
		}
		return (result == contentInfo) ? content : new ContentWrapper(new BitmapDescriptor(result));
	}
}
