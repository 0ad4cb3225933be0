/*
 * Holds a page record of a number, title, URL and boolean flag, with bitField0_ recording which
 * fields have been set. Each static setter writes one field of the given instance and raises that
 * field's bit, and the has methods read those bits, so an unset page number or flag can be told
 * apart from 0 or false. newBuilder and dynamicMethod both work from the default instance that the
 * static initializer registers.
 */
package unnamed;

public final class PageInfo extends Delegate {
    private static volatile ProtoParser PARSER;
    private static final PageInfo DEFAULT_INSTANCE;
    // Presence bits: 1 = pageNumber, 2 = title, 4 = url, 8 = flag
    private int bitField0_;
    private boolean flag;
    private int pageNumber;
    private ByteData title;
    private ByteData url;


    public static void setPageNumber(final PageInfo pInfo, final int i)
    {
        pInfo.bitField0_ |= 1;
        pInfo.pageNumber = i;
    }

    public static void setTitle(final PageInfo pInfo, final ByteData byteData)
    {
        // Calling getClass() on a null pInfo throws NullPointerException, so a missing target
        // fails before any field changes.
        pInfo.getClass();
        pInfo.title = byteData;
        pInfo.bitField0_ |= 2;
    }

    public static void setFlag(final PageInfo pInfo, final boolean b)
    {
        pInfo.bitField0_ |= 8;
        pInfo.flag = b;
    }

    public static void setUrl(final PageInfo pInfo, final ByteData byteData)
    {
        pInfo.getClass();
        // Both the instance and the new URL are null-checked this way before the field and its bit
        // are written.
        byteData.getClass();
        pInfo.url = byteData;
        pInfo.bitField0_ |= 4;
    }

    public static PageInfoBuilder newBuilder() {
        return (PageInfoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        // DEFAULT_INSTANCE is assigned inside the registration call, so it is set before
        // newBuilder or dynamicMethod can use it.
        Delegate.registerDefaultInstance(PageInfo.class, DEFAULT_INSTANCE = new PageInfo());
    }

    public final boolean hasUrl() {
        return (bitField0_ & 4) != 0;
    }

    public final boolean hasPageNumber() {
        return (bitField0_ & 1) != 0;
    }

    public final boolean hasFlag() {
        return (bitField0_ & 8) != 0;
    }

    @Override
    public final Object dynamicMethod(final int n) {
        // Codes start at 1. For example, n = 5 maps to case 4 and returns the lazily built parser,
        // and codes outside 1 to 7 reach the default branch.
        switch (n - 1) {
            case 0:
                return new PageInfo();
            case 1:
                return new PageInfoBuilder(PageInfo.DEFAULT_INSTANCE);
            case 2:
                return new ProtoMessageInfo(PageInfo.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "", "" });
            case 3:
                return DEFAULT_INSTANCE;
            case 4: {
                // Lazily creates the shared parser with double-checked locking
                final ProtoParser protoParser = PageInfo.PARSER;
                if (protoParser == null) {
                    ProtoParser created;
                    synchronized (PageInfo.class) {
                        created = PageInfo.PARSER;
                        if (created == null) {
                            created = new ProtoParserImpl();
                            PageInfo.PARSER = created;
                        }
                    }
                    return created;
                }
                return protoParser;
            }
            case 5:
                return (byte) 1;
            case 6:
                return null;
            default:
                Logger2.unsupportedOperation();
                return null;
        }
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    public final ByteData getTitle() {
        ByteData c;
        // An unset title yields ByteData.empty() rather than null, so callers need no null check.
        if (title == null) {
            c = ByteData.empty();
        } else {
            c = title;
        }
        return c;
    }

    public final ByteData getUrl() {
        ByteData c;
        if (url == null) {
            c = ByteData.empty();
        } else {
            c = url;
        }
        return c;
    }

    public final boolean getFlag() {
        return flag;
    }
}
