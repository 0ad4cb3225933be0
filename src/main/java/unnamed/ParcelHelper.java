/*
 * Static helpers of unrelated kinds plus abstract operations left to subclasses. The largest group
 * reads size-prefixed fields from a Parcel: readSize decodes each field's length from its header
 * int, readObjectHeader returns the end offset of an object that checkFullyRead later compares
 * with the cursor, and each nullable reader either returns null for a zero-length field or reads
 * the value and moves the cursor to the field's declared end. Other helpers set card shadow
 * padding, check Kotlin function arity, place constraint widgets into chain groups, invoke a
 * method through a private Lookup, wrap socket streams, convert values into value trees, log,
 * parse TLS version names and test port rules.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.cardview.widget.CardView;

import com.talvotro.motorcar.Navigation.PhotonApi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.FunctionBase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public abstract class ParcelHelper {
    /**
     * Filled on first use by invokeDefaultMethod and reused for every later call.
     */
    public static Constructor lookupConstructor;
    public static final AttributeKey ATTR_SECURITY_LEVEL = new AttributeKey("io.grpc.internal.GrpcAttributes.securityLevel");
    public static final AttributeKey ATTR_CLIENT_EAG_ATTRS = new AttributeKey("io.grpc.internal.GrpcAttributes.clientEagAttrs");

    /**
     * Throws ParcelMismatchException when the decoded size differs from expectedSize, quoting the
     * size in decimal and hex; on success the cursor sits at the value.
     */
    public static void validateSize(Parcel p, int header, int expectedSize) {
        final int size = readSize(p, header);
        if (size != expectedSize) {
            String sizeHex = Integer.toHexString(size);
            throw new ParcelMismatchException("Expected size " + expectedSize + " got " + size
                    + " (0x" + sizeHex + ")", p);
        }
    }

    /**
     * The high 16 bits of header hold the size, read unsigned as 0 to 65535, unless they are all
     * ones, in which case the size is the next int in the parcel. Example: header 0x00080003 gives
     * 8 without reading; header 0xFFFF0003 reads the following int.
     */
    public static int readSize(Parcel p, int header) {
        if ((header & (0xffff0000)) != 0xffff0000) {
            return (char) (header >> 16);
        } else {
            return p.readInt();
        }
    }

    public static void checkSizeMatches(Parcel p, int actual, int expectedSize) {
        if (actual != expectedSize) {
            String sizeHex = Integer.toHexString(actual);
            throw new ParcelMismatchException("Expected size " + expectedSize + " got " + actual
                    + " (0x" + sizeHex + ")", p);
        }
    }

    /**
     * The cursor must sit exactly at the end returned by readObjectHeader; stopping short and
     * running past both throw.
     */
    public static void checkFullyRead(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParcelMismatchException("Overread allowed size end=" + end, p);
        }
    }

    /**
     * Skips an unread field by its declared size, which keeps the following headers aligned.
     */
    public static void skipField(Parcel p, int header) {
        final int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    /**
     * Reads the header and size before checking the low 16 bits against a fixed marker, so for a
     * long-form header the extra size int is already consumed when that check fails.
     */
    public static int readObjectHeader(Parcel parcel) {
        final int header = parcel.readInt();
        final int blobSize = readSize(parcel, header);
        final int start = parcel.dataPosition();
        if ((char) header != 0x4f45) {
            throw new ParcelMismatchException("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        final int end = start + blobSize;
        // end below start catches int overflow from a huge size, and end beyond dataSize catches a
        // size larger than the parcel holds.
        if (end < start || end > parcel.dataSize()) {
            throw new ParcelMismatchException("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * Like readBundle, readTypedArray, readParcelable, readTypedList, readBinder and readString: a
     * zero size yields null with the cursor left at the field start, and otherwise the value is
     * read and the cursor is set to start plus size, so a reader consuming fewer or more bytes
     * than declared does not misalign the next field.
     */
    public static int[] readIntArray(Parcel p, int header) {
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        int[] readIntArray = p.createIntArray();
        p.setDataPosition(start + size);
        return readIntArray;
    }

    public static Bundle readBundle(Parcel p, int header) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final Bundle bundle = p.readBundle();
        p.setDataPosition(start + size);
        return bundle;
    }

    public static Object[] readTypedArray(Parcel p, int header, Parcelable.Creator c) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final Object[] values = p.createTypedArray(c);
        p.setDataPosition(start + size);
        return values;
    }

    public static Parcelable readParcelable(Parcel p, int header, Parcelable.Creator c) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final Parcelable value = (Parcelable) c.createFromParcel(p);
        p.setDataPosition(start + size);
        return value;
    }

    public static ArrayList readTypedList(Parcel p, int header, Parcelable.Creator c) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final ArrayList values = p.createTypedArrayList(c);
        p.setDataPosition(start + size);
        return values;
    }

    public static IBinder readBinder(Parcel p, int header) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final IBinder binder = p.readStrongBinder();
        p.setDataPosition(start + size);
        return binder;
    }

    /**
     * Primitive readers require a declared size of exactly 4 bytes, or 8 for readLongField, and
     * throw ParcelMismatchException before reading otherwise.
     */
    public static boolean readBoolean(Parcel p, int header) {
        validateSize(p, header, 4);
        return p.readInt() != 0;
    }

    public static byte readByte(Parcel p, int header) {
        validateSize(p, header, 4);
        // The byte travels as a full int; only its low 8 bits are kept.
        return (byte) p.readInt();
    }

    public static int readInt(Parcel p, int header) {
        validateSize(p, header, 4);
        return p.readInt();
    }

    public static long readLongField(Parcel parcel, int header) {
        validateSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static float readFloat(Parcel p, int header) {
        validateSize(p, header, 4);
        return p.readFloat();
    }

    /**
     * Nullable float: size 0 gives null, any size other than 0 or 4 throws, and unlike the other
     * nullable readers the cursor is not reset, relying on readFloat consuming exactly four bytes.
     */
    public static Float readFloatObject(Parcel p, int header) {
        final int size = readSize(p, header);
        if (size == 0) {
            return null;
        }
        checkSizeMatches(p, size, 4);
        return p.readFloat();
    }

    public static String readString(Parcel p, int header) {
        final int size = readSize(p, header);
        final int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        final String value = p.readString();
        p.setDataPosition(start + size);
        return value;
    }

    /**
     * Pushes the elevation and the card's compat-padding and corner-overlap flags into its
     * RoundRectBackground, then sets the host's shadow padding from that background's padding and
     * radius.
     */
    public static void updateCardPadding(CardViewHost host, float elevation) {
        RoundRectBackground background = (RoundRectBackground) host.drawable;
        CardView cardView = (CardView) host.cardView;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        // Only a change in any of the three values rebuilds the bounds and invalidates the
        // drawable; unchanged state skips the redraw.
        if (elevation != background.padding || background.insetForPadding != useCompatPadding
                || background.insetForRadius != preventCornerOverlap) {
            background.padding = elevation;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding all four shadow paddings are zero.
        if (!cardView.getUseCompatPadding()) {
            host.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundRectBackground current = (RoundRectBackground) host.drawable;
        float padding = current.padding;
        float radius = current.radius;
        float horizontal;
        // With corner-overlap prevention each inset also adds (1 - CORNER_FACTOR) times the
        // radius; both sides are rounded up. Example: padding 3 without overlap prevention gives
        // horizontal 3 and vertical ceil(4.5) = 5.
        if (cardView.getPreventCornerOverlap()) {
            horizontal = (float) ((1.0 - ShadowRoundDrawable.CORNER_FACTOR) * radius + padding);
        } else {
            int offset = ShadowRoundDrawable.DEFAULT_OFFSET;
            horizontal = padding;
        }
        int horizontalPadding = (int) Math.ceil(horizontal);
        // vertical padding is one and a half times the elevation
        int verticalPadding = (int) Math.ceil(cardView.getPreventCornerOverlap()
                ? (float) ((1.0 - ShadowRoundDrawable.CORNER_FACTOR) * radius + padding * 1.5F)
                : padding * 1.5F);
        host.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Null passes. Otherwise o must be a Kotlin function (kotlin.Function), and its arity must
     * equal arity. The arity comes from FunctionBase.getArity or from the FunctionN interface o
     * implements; a type not listed counts as -1.
     */
    public static void checkFunctionArity(int arity, Object o) {
        if (o != null && (!(o instanceof kotlin.Function) || (o instanceof FunctionBase ? ((FunctionBase) o).getArity()
                : o instanceof Function0 ? 0
                : o instanceof Function1 ? 1
                : o instanceof Function2 ? 2 : o instanceof Function3 ? 3 : o instanceof Function4 ? 4 : o instanceof Function6 ? 6 : -1) != arity)) {
            // The message names the actual class and the expected FunctionN interface, for example
            // Function2 when arity is 2; StackTraces.sanitize receives this class's name before
            // the throw.
            String functionName = "kotlin.jvm.functions.Function" + arity;
            String message = MessageBuilder.join(o.getClass().getName(), " cannot be cast to ", functionName);
            ClassCastException e = new ClassCastException(message);
            StackTraces.sanitize(e, ParcelHelper.class.getName());
            throw e;
        }
    }

    /**
     * Places a widget, and recursively its runs, into a chain group for one orientation (0 uses
     * the horizontal fields, 1 the vertical ones) and returns that group, with arrayList holding
     * the known groups.
     */
    public static ChainGroup resolveChainGroup(ConstraintWidget constraintWidget, int orientation, ArrayList arrayList, ChainGroup chainGroup) {
        int groupId = orientation == 0 ? constraintWidget.horizontalGroupId : constraintWidget.verticalGroupId;
        // A widget already in another group makes that listed group the result; when a group was
        // passed in, merge is called on it with the found group and the passed group is removed
        // from the list.
        if (groupId != -1 && (chainGroup == null || groupId != chainGroup.id)) {
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                ChainGroup candidate = (ChainGroup) arrayList.get(i2);
                if (candidate.id == groupId) {
                    if (chainGroup != null) {
                        chainGroup.merge(orientation, candidate);
                        arrayList.remove(chainGroup);
                    }
                    chainGroup = candidate;
                    break;
                }
            }
        } else if (groupId != -1) {
            // A widget whose id equals the passed group's id is already placed, which ends the
            // recursion here.
            return chainGroup;
        }
        // With no group yet, a container reuses the listed group of its first child that has an id
        // for this orientation; otherwise a new group takes the next ChainGroup.nextId. The chosen
        // group is then appended to the list.
        if (chainGroup == null) {
            if (constraintWidget instanceof ConstraintWidgetContainer) {
                ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) constraintWidget;
                int i3 = 0;
                int childGroupId;
                while (true) {
                    if (i3 >= constraintWidgetContainer.childCount) {
                        childGroupId = -1;
                        break;
                    }
                    ConstraintWidget constraintWidget2 = constraintWidgetContainer.children[i3];
                    if (orientation == 0) {
                        childGroupId = constraintWidget2.horizontalGroupId;
                        if (childGroupId != -1) {
                            break;
                        }
                    }
                    if (orientation == 1) {
                        childGroupId = constraintWidget2.verticalGroupId;
                        if (childGroupId != -1) {
                            break;
                        }
                    }
                    i3++;
                }
                if (childGroupId != -1) {
                    for (int i4 = 0; i4 < arrayList.size(); i4++) {
                        ChainGroup candidate = (ChainGroup) arrayList.get(i4);
                        if (candidate.id == childGroupId) {
                            chainGroup = candidate;
                            break;
                        }
                    }
                }
            }
            if (chainGroup == null) {
                ChainGroup chainGroup2 = new ChainGroup();
                chainGroup2.widgets = new ArrayList();
                chainGroup2.head = null;
                chainGroup2.headIndex = -1;
                chainGroup2.id = ChainGroup.nextId++;
                chainGroup2.orientation = orientation;
                chainGroup = chainGroup2;
            }
            arrayList.add(chainGroup);
        }

        ArrayList arrayList3 = chainGroup.widgets;
        // The membership check stops cycles when runs resolve back to a widget already added.
        if (arrayList3.contains(constraintWidget)) {
            return chainGroup;
        }
        arrayList3.add(constraintWidget);
        if (constraintWidget instanceof HelperWidget) {
            HelperWidget helperWidget = (HelperWidget) constraintWidget;
            // A helper resolves its own run in the orientation opposite to its own: 1 for a helper
            // with orientation 0, and 0 otherwise.
            int orientation2 = helperWidget.orientation == 0 ? 1 : 0;
            helperWidget.helperRun.resolve(orientation2, chainGroup, arrayList);
        }
        // The id is stored on the widget before its runs resolve, so their recursive calls on this
        // widget hit the early return.
        int i5 = chainGroup.id;
        if (orientation == 0) {
            constraintWidget.horizontalGroupId = i5;
            constraintWidget.horizontalStartRun.resolve(orientation, chainGroup, arrayList);
            constraintWidget.horizontalEndRun.resolve(orientation, chainGroup, arrayList);
        } else {
            constraintWidget.verticalGroupId = i5;
            constraintWidget.verticalStartRun.resolve(orientation, chainGroup, arrayList);
            constraintWidget.verticalEndRun.resolve(orientation, chainGroup, arrayList);
            // Only the vertical pass includes the baseline run.
            constraintWidget.verticalBaselineRun.resolve(orientation, chainGroup, arrayList);
        }
        constraintWidget.dimensionRun.resolve(orientation, chainGroup, arrayList);
        return chainGroup;
    }

    /**
     * Calls method on obj through a handle from unreflectSpecial with PhotonApi.class as the
     * special caller, which runs that exact implementation instead of dispatching to an override.
     * The Lookup comes from its private (Class, int) constructor opened with setAccessible, and
     * failures and exceptions from the target propagate as a Throwable.
     */
    public static Object invokeDefaultMethod(Object obj, Method method, Object[] objArr) throws Throwable {
        Constructor constructor = lookupConstructor;
        if (constructor == null) {
            constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
            constructor.setAccessible(true);
            lookupConstructor = constructor;
        }
        // -1 grants all access modes
        Integer allModes = -1;
        return ((MethodHandles.Lookup) constructor.newInstance(PhotonApi.class, allModes)).unreflectSpecial(method, PhotonApi.class)
                .bindTo(obj)
                .invokeWithArguments(objArr);
    }

    /**
     * Builds two StreamSink layers sharing one SocketTimeout: the inner one writes to the socket's
     * output stream and the outer one wraps the inner; a null stream throws NullPointerException.
     */
    public static final StreamSink createSink(Socket socket) throws IOException {
        Logger logger = Loggers.logger;
        SocketTimeout socketTimeout = new SocketTimeout(socket);
        StreamSink outputSink = new StreamSink(Objects.requireNonNull(socket.getOutputStream()), 1, socketTimeout);
        return new StreamSink(socketTimeout, 0, outputSink);
    }

    /**
     * Same two-layer shape for reading: an InputSource over the socket's input stream, wrapped by
     * a second InputSource sharing its SocketTimeout.
     */
    public static final InputSource createSource(Socket socket) throws IOException {
        Logger logger = Loggers.logger;

        final SocketTimeout socketTimeout = new SocketTimeout(socket);
       InputSource newStreamSource = new InputSource(Objects.requireNonNull(socket.getInputStream()), socketTimeout);
       return new InputSource(socketTimeout, newStreamSource);
    }

    /**
     * Uses a fresh IoTimeout rather than one tied to a socket.
     */
    public static final InputSource wrapInputStreamSource(InputStream inputStream) {
        Logger logger = Loggers.logger;
        return new InputSource(inputStream, new IoTimeout());
    }

    /**
     * True only for an AssertionError that has a cause and whose message contains "getsockname
     * failed"; a null message gives false.
     */
    public static final boolean isGetsocknameError(AssertionError e) {
        Logger logger = Loggers.logger;
        if (e.getCause() != null) {
            String message = e.getMessage();
            if (message != null ? message.contains("getsockname failed") : false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tri-state encoding: true as 1, false as 0, null as -1; byteToBoolean reverses it and maps
     * every other byte to null as well.
     */
    public static byte booleanToByte(Boolean bool) {
        if (bool != null) {
            return bool ? (byte) 1 : (byte) 0;
        }
        return -1;
    }

    public static Boolean byteToBoolean(byte b) {
        switch (b) {
            case 0:
                return false;
            case 1:
                return true;
            default:
                return null;
        }
    }

    /**
     * Recursively turns an Expression into a value tree: null becomes UNDEFINED, a string, number
     * or boolean type becomes the matching value even when absent (EMPTY for strings, a
     * null-holding value otherwise), and a function becomes a FunctionValue of its name and
     * converted arguments. Unknown and invalid types are reported through Logger3 and yield null
     * if that call returns.
     */
    public static SourceMessage convertEntity(Expression s) {
        if (s == null) {
            return SourceMessage.UNDEFINED;
        }
        // The type passes through ValueTypeSwitch.ORDINAL_MAP, so the case numbers are that
        // table's entries, not the type's own ordinal.
        switch (ValueTypeSwitch.ORDINAL_MAP[MessageBuilder.toIndex(s.getType())]) {
            case 1:
                if (s.hasStringValue()) {
                    return new StringValue(s.getStringValue());
                }
                return SourceMessage.EMPTY;
            case 2:
                if (s.hasNumberValue()) {
                    return new NumberValue(s.getNumberValue());
                }
                return new NumberValue(null);
            case 3:
                if (s.hasBooleanValue()) {
                    return new BooleanValue(s.getBooleanValue());
                }
                return new BooleanValue(null);
            case 4:
                List arguments = s.getArguments();
                ArrayList arrayList = new ArrayList();
                Iterator it = arguments.iterator();
                while (it.hasNext()) {
                    arrayList.add(convertEntity((Expression) it.next()));
                }
                String name = s.getName();
                return new FunctionValue(name, arrayList);
            case 5:
                Logger3.fail("Unknown type found. Cannot convert entity");
                return null;
            default:
                Logger3.assertFail("Invalid entity: ".concat(String.valueOf(s)));
                return null;
        }
    }

    /**
     * Recursively converts plain Java values into a value tree; Long and Integer become doubles,
     * exact for longs only up to 2^53 in magnitude, and unlisted types such as Float or arrays are
     * reported through Logger3.fail and yield null if it returns.
     */
    public static SourceMessage toJsonValue(Object obj) {
        if (obj == null) {
            return SourceMessage.NULL;
        }
        if (obj instanceof String) {
            return new StringValue((String) obj);
        }
        if (obj instanceof Double) {
            return new NumberValue(((Double) obj).doubleValue());
        }
        if (obj instanceof Long) {
            return new NumberValue(((Long) obj).doubleValue());
        }
        if (obj instanceof Integer) {
            return new NumberValue(((Integer) obj).doubleValue());
        }
        if (obj instanceof Boolean) {
            return new BooleanValue(((Boolean) obj).booleanValue());
        }
        if (obj instanceof Map) {
            ObjectValue objectValue = new ObjectValue();
            // Each value is converted before its key is checked; null keys are dropped and other
            // non-String keys are stored under their toString text.
            for (Object obj2 : ((Map) obj).keySet()) {
                Object obj3 = ((Map) obj).get(obj2);
                SourceMessage jsonValue = toJsonValue(obj3);
                if (obj2 != null) {
                    if (!(obj2 instanceof String)) {
                        obj2 = obj2.toString();
                    }
                    objectValue.put((String) obj2, jsonValue);
                }
            }
            return objectValue;
        }
        if (obj instanceof List) {
            ArrayValue arrayValue = new ArrayValue();
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                arrayValue.add(toJsonValue(it.next()));
            }
            return arrayValue;
        }
        Logger3.fail("Invalid value type");
        return null;
    }

    /**
     * Formats str2 with objArr, prefixes it with str in brackets and writes it to the Android log
     * under a fixed tag. A level whose index is below 1 is dropped, index 1 logs a warning, and
     * index 2 reports an assertion failure through Logger3.
     */
    public static void logMessage(int level, String str, String str2, Object... objArr) {
        if (MessageBuilder.toIndex(level) >= 1) {
            String str3 = MessageBuilder.prefix("(24.10.2) [", str, "]: ").concat(String.format(str2, objArr));
            switch (MessageBuilder.toIndex(level)) {
                case 0:
                    Log.i("Firestore", str3);
                    return;
                case 1:
                    Log.w("Firestore", str3);
                    return;
                case 2:
                    Logger3.assertFail("Trying to log something on level NONE");
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Switches on the name's hash and confirms with equals, so an unknown name or a colliding hash
     * falls through to Logger3.fail and yields null if that returns; a null str throws
     * NullPointerException.
     */
    public static TlsVersion parseTlsVersion(String str) {
        switch (str.hashCode()) {
            case -503070502:
                if (str.equals("TLSv1.2")) {
                    return TlsVersion.TLS_1_2;
                }
                break;
            case -503070503:
                if (str.equals("TLSv1.1")) {
                    return TlsVersion.TLS_1_1;
                }
                break;
            case -503070501:
                if (str.equals("TLSv1.3")) {
                    return TlsVersion.TLS_1_3;
                }
                break;
            case 79201641:
                if (str.equals("SSLv3")) {
                    return TlsVersion.SSL_3_0;
                }
                break;
            case 79923350:
                if (str.equals("TLSv1")) {
                    return TlsVersion.TLS_1_0;
                }
                break;
        }
        Logger3.fail("Unexpected TLS version: ".concat(str));
        return null;
    }

    /**
     * True when priority is 1 or 2, or 4 with ipType other than 2, or when id is 1 or 2, or 4 with
     * isPrivate other than 2. Example: priority 4, ipType 2, id 3 gives false; the same with id 1
     * gives true.
     */
    public static boolean isPortAllowed(int ipType, int isPrivate, int priority, int id) {
        boolean b = false;
        if ((priority == 1 || priority == 2) || (priority == 4 && ipType != 2)) {
            b = true;
        }
        if (!(b || (id == 1 || id == 2) || (id == 4 && isPrivate != 2))) {
            return false;
        }
        return true;
    }

    /**
     * Abstract operations for subclasses; none of the static helpers above calls them.
     */
    public abstract boolean compareRefs(UniqueId uniqueId, ValueRef ref1, ValueRef ref2);

    public abstract boolean compareValues(UniqueId uniqueId, Object value1, Object value2);

    public abstract boolean compareEntries(UniqueId uniqueId, Node node1, Node node2);

    public abstract ValueRef getNode(UniqueId uniqueId);

    public abstract Node getEntry(UniqueId uniqueId);

    public abstract void setParentNode(Node node, Node parent);

    public abstract void setOwnerThread(Node node, Thread thread);
}
