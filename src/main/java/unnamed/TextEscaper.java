/*
 * Groups unrelated static helpers with a set of abstract setters. writeTrie encodes sorted byte
 * strings and their values as a flat trie in a Buffer2, building each child node in its own buffer
 * and appending it after the parent's entries. Other helpers test and round a point against two
 * segments' bounding boxes and make prefixed Android log calls. Others turn an SSLSession into a
 * Handshake, find the midpoint of two ranges' overlap, and run a coroutine block under a thread
 * context. The rest escape bytes into a quoted string and resolve function calls in a small script
 * scope.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public abstract class TextEscaper {
    public static ActivityHolder sharedInstance;
    public static final ReviewLogger completingAlreadyState = new ReviewLogger("COMPLETING_ALREADY", 2);
    public static final ReviewLogger completingWaitingChildrenState = new ReviewLogger("COMPLETING_WAITING_CHILDREN", 2);
    public static final ReviewLogger completingRetryState = new ReviewLogger("COMPLETING_RETRY", 2);
    public static final ReviewLogger tooLateToCancelState = new ReviewLogger("TOO_LATE_TO_CANCEL", 2);
    public static final ReviewLogger sealedState = new ReviewLogger("SEALED", 2);
    public static final Handle falseHandle = new Handle(false);
    public static final Handle trueHandle = new Handle(true);

    /**
     * Each string in [beginIndex, endIndex) must be at least fromIndex bytes long; otherwise a
     * warning is logged and nothing is written. Equal bytes are grouped only when adjacent, so the
     * strings must be sorted, and intCopy holds each string's value at the same index. offset is
     * the slot where out will sit in the final output, so pointers written here are absolute.
     */
    public static void writeTrie(long offset,
            Buffer2 out,
            int fromIndex,
            ArrayList stringsCopy,
            int beginIndex,
            int endIndex,
            ArrayList intCopy) {
        if (beginIndex < endIndex) {
            for (int j = beginIndex; j < endIndex; j++) {
                if (((ByteString) stringsCopy.get(j)).size() < fromIndex) {
                    Logger3.warn("Failed requirement.");
                    return;
                }
            }
            ByteString byteStringFrom = (ByteString) stringsCopy.get(beginIndex);
            ByteString byteStringTo = (ByteString) stringsCopy.get(endIndex - 1);
            int firstIndex = beginIndex;
            int nodeValue;
            // A string that ends exactly at fromIndex becomes this node's own value and leaves the
            // range; sorting places it first, since a prefix sorts before its extensions.
            // Otherwise -1 marks no value.
            if (fromIndex == byteStringFrom.size()) {
                nodeValue = ((Number) intCopy.get(beginIndex)).intValue();
                firstIndex = beginIndex + 1;
                byteStringFrom = (ByteString) stringsCopy.get(firstIndex);
            } else {
                nodeValue = -1;
            }
            // Differing bytes at fromIndex between the first and last string make a select node.
            // Equal bytes mean every string shares at least one more byte, which makes a scan node
            // below.
            if (byteStringFrom.getByte(fromIndex) != byteStringTo.getByte(fromIndex)) {
                int branchCount = 1;
                for (int j = firstIndex + 1; j < endIndex; j++) {
                    if (((ByteString) stringsCopy.get(j - 1)).getByte(fromIndex) != ((ByteString) stringsCopy.get(j)).getByte(fromIndex)) {
                        branchCount++;
                    }
                }
                // Children start after this node's two header slots plus one byte slot and one
                // value-or-pointer slot per branch. A node at slot 0 with branches 'b' and 'c'
                // puts its first child at 0 + 2 + 4 = 6.
                long base = offset + (out.size / 4) + 2 + (branchCount * 2);
                // Select node layout: branch count, node value, the distinct branch bytes in
                // order, then one entry per branch.
                out.writeByte(branchCount);
                out.writeByte(nodeValue);
                for (int j = firstIndex; j < endIndex; j++) {
                    byte by = ((ByteString) stringsCopy.get(j)).getByte(fromIndex);
                    if (j == firstIndex || by != ((ByteString) stringsCopy.get(j - 1)).getByte(fromIndex)) {
                        out.writeByte(by & 255);
                    }
                }
                Buffer2 activeBuffer = new Buffer2();
                while (firstIndex < endIndex) {
                    byte runByte = ((ByteString) stringsCopy.get(firstIndex)).getByte(fromIndex);
                    int runStart = firstIndex;
                    int runEnd = endIndex;
                    int next = runStart + 1;
                    while (true) {
                        if (next < endIndex) {
                            if (runByte != ((ByteString) stringsCopy.get(next)).getByte(fromIndex)) {
                                runEnd = next;
                                break;
                            }
                            next++;
                        } else {
                            break;
                        }
                    }
                    // A run of one string that ends right after this byte stores its value
                    // directly.
                    if (runStart + 1 == runEnd && fromIndex + 1 == ((ByteString) stringsCopy.get(firstIndex)).size()) {
                        out.writeByte(((Number) intCopy.get(firstIndex)).intValue());
                    } else {
                        // Negative values point to a child node in the trailing buffer
                        out.writeByte((int) (base + (activeBuffer.size / 4)) * -1);
                        int childFromIndex = fromIndex + 1;
                        // The child is built in activeBuffer at base plus what earlier siblings
                        // already wrote there, and the whole buffer is appended after this node's
                        // entries.
                        writeTrie(base, activeBuffer, childFromIndex, stringsCopy, firstIndex, runEnd, intCopy);
                    }
                    firstIndex = runEnd;
                }
                out.writeBuffer(activeBuffer);
                return;
            }
            // The shared run of bytes from fromIndex is measured between the first and last
            // strings; since the range is sorted, every string between them shares it too. "ab"
            // and "ac" at fromIndex 0 give prefixLen 1.
            int min = Math.min(byteStringFrom.size(), byteStringTo.size());
            int prefixLen = 0;
            for (int charOffset = fromIndex; charOffset < min && byteStringFrom.getByte(charOffset) == byteStringTo.getByte(charOffset); charOffset++) {
                prefixLen++;
            }
            long intBase = offset + (out.size / 4) + 2 + prefixLen + 1;
            // Scan node layout: negated prefix length (negative, where a select node's count is
            // positive), node value, the prefix bytes, then one value or child pointer.
            out.writeByte(-prefixLen);
            out.writeByte(nodeValue);
            int trieIndex = fromIndex;
            fromIndex += prefixLen;
            while (trieIndex < fromIndex) {
                out.writeByte(byteStringFrom.getByte(trieIndex) & 255);
                trieIndex++;
            }
            // Several remaining strings continue in a child node after the prefix; "ab" and "ac"
            // continue into a select node on 'b' and 'c'. A single string must end exactly at the
            // prefix end and stores its value; anything else logs an error and writes no final
            // entry.
            if (firstIndex + 1 != endIndex) {
                Buffer2 buffer2 = new Buffer2();
                out.writeByte((int) (intBase + (buffer2.size / 4)) * -1);
                writeTrie(intBase, buffer2, fromIndex, stringsCopy, firstIndex, endIndex, intCopy);
                out.writeBuffer(buffer2);
            } else if (fromIndex == ((ByteString) stringsCopy.get(firstIndex)).size()) {
                out.writeByte(((Number) intCopy.get(firstIndex)).intValue());
            } else {
                Logger3.error("Check failed.");
            }
            return;
        }
        // An empty range writes nothing and only warns.
        Logger3.warn("Failed requirement.");
    }

    /**
     * Accepts (x, y) only when it lies inside, edges included, the bounding boxes of both segment
     * a–b and segment c–d. It then writes the rounded coordinates into out and returns true; any
     * failed check returns false and leaves out unchanged. With a–b from (0,0) to (10,10) and c–d
     * from (0,10) to (10,0), the point (5.4, 4.6) passes and is stored as (5, 5).
     */
    public static boolean tryGetRoundedPoint(double a_x,
            double a_y,
            double b_x,
            double b_y,
            double c_x,
            double c_y,
            double d_x,
            double d_y,
            RoundedPoint out,
            double x,
            double y) {
        if (!(x < Math.min(a_x, b_x))) {
            if (!(x > Math.max(a_x, b_x))) {
                if (!(x < Math.min(c_x, d_x))) {
                    if (!(x > Math.max(c_x, d_x))) {
                        if (!(y < Math.min(a_y, b_y))) {
                            if (!(y > Math.max(a_y, b_y))) {
                                if (!(y < Math.min(c_y, d_y))) {
                                    if (!(y > Math.max(c_y, d_y))) {
                                        out.x = Math.round(x);
                                        out.y = Math.round(y);
                                        return true;
                                    }
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    public static void logDebug(String tag, String format, Object arg) {
        String tagFor = tagFor(tag);
        // Level 3 is Log.DEBUG, and the message is formatted only when that level is loggable for
        // the tag.
        if (Log.isLoggable(tagFor, 3)) {
            Log.d(tagFor, String.format(format, arg));
        }
    }

    public static void logError(String tag, String message, Exception exception) {
        String tagFor = tagFor(tag);
        // Level 6 is Log.ERROR.
        if (Log.isLoggable(tagFor, 6)) {
            Log.e(tagFor, message, exception);
        }
    }

    /**
     * Returns null after logging for a null cipher suite, either NULL_WITH_NULL_NULL suite, a null
     * protocol or protocol NONE.
     */
    public static Handshake handshakeFromSession(SSLSession session) {
        List peerCertificatesList;
        List localCertificatesList;
        List emptyList = Collections.emptyList();
        String cipherSuite = session.getCipherSuite();
        if (cipherSuite == null) {
            Logger3.error("cipherSuite == null");
            return null;
        } else if (!cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") && !cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
            CipherSuite forJavaName = CipherSuites.instance.forJavaName(cipherSuite);
            String protocol = session.getProtocol();
            if (protocol == null) {
                Logger3.error("tlsVersion == null");
                return null;
            }
            if ("NONE".equals(protocol)) {
                DiagnosticLog.log("tlsVersion == NONE");
                return null;
            }
            TlsVersion tlsVersion = ParcelHelper.parseTlsVersion(protocol);
            try {
                // An unverified peer gives an empty peer list instead of an exception. Both
                // certificate arrays are copied before being wrapped as unmodifiable lists, so
                // later changes to the session's arrays do not reach the Handshake.
                Certificate[] peerCertificates = session.getPeerCertificates();
                if (peerCertificates != null) {
                    peerCertificatesList = Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(peerCertificates, peerCertificates.length)));
                } else {
                    peerCertificatesList = emptyList;
                }
            } catch (SSLPeerUnverifiedException e) {
                peerCertificatesList = emptyList;
            }
            Certificate[] localCertificates = session.getLocalCertificates();
            if (localCertificates != null) {
                localCertificatesList = Collections.unmodifiableList(Arrays.asList(Arrays.copyOf(localCertificates, localCertificates.length)));
            } else {
                localCertificatesList = emptyList;
            }
            return new Handshake(tlsVersion, forJavaName, localCertificatesList, peerCertificatesList);
        } else {
            DiagnosticLog.log("cipherSuite == ".concat(cipherSuite));
            return null;
        }
    }

    public static String tagFor(String str) {
        // Before API 26 Android rejects log tags longer than 23 characters, so the prefixed tag is
        // cut there; the 9-character prefix leaves room for 14 characters of str.
        if (Build.VERSION.SDK_INT < 26) {
            String concat = "TRuntime.".concat(str);
            return concat.length() > 23 ? concat.substring(0, 23) : concat;
        }
        return "TRuntime.".concat(str);
    }

    /**
     * Averages the larger of the two range starts and the smaller of the two range ends, with each
     * range normalised so the order of its ends does not matter. [0, 10] and [20, 4] give (4 + 10)
     * / 2 = 7. Disjoint ranges still average the inner ends, so [0, 2] and [5, 8] give 3.5.
     */
    public static double midpointOfBounds(double aStart, double aEnd, double bStart, double bEnd) {
        return (Math.max(Math.min(aStart, aEnd), Math.min(bStart, bEnd)) + Math.min(Math.max(aStart, aEnd), Math.max(bStart, bEnd))) / 2.0d;
    }

    /**
     * Installs threadState into the current thread's context only while block.invoke runs, and
     * restores the previous state in finally, even if the block throws. The block receives value
     * and a ContextContinuation wrapping continuation with context. The arity check makes a block
     * that is not a two-argument function fail before it is called.
     */
    public static final Object runWithThreadContext(kotlin.coroutines.CoroutineContext context,
            Object value,
            Object threadState,
            kotlin.jvm.functions.Function2 block,
            kotlin.coroutines.Continuation continuation) {
        Object oldState = kotlinx.coroutines.internal.ThreadContextKt.updateThreadContext(context, threadState);
        try {
            ContextContinuation frame = new ContextContinuation(continuation, context);
            kotlin.jvm.internal.TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
            return block.invoke(value, frame);
        } finally {
            kotlinx.coroutines.internal.ThreadContextKt.restoreThreadContext(context, oldState);
        }
    }

    /**
     * Printable ASCII 32–126 is copied as is except quote, apostrophe and backslash. Common
     * control bytes get their letter escapes, and every other byte, including all negative ones,
     * becomes a backslash and three octal digits.
     */
    public static String quoteBytes(ByteString byteString) {
        StringBuilder stringBuilder = new StringBuilder(byteString.size());
        int i = 0;
        while (i < byteString.size()) {
            byte value = byteString.getByte(i);
            switch (value) {
                case 7:
                    stringBuilder.append("\\a");
                    break;
                case 8:
                    stringBuilder.append("\\b");
                    break;
                case 9:
                    stringBuilder.append("\\t");
                    break;
                case 10:
                    stringBuilder.append("\\n");
                    break;
                case 11:
                    stringBuilder.append("\\v");
                    break;
                case 12:
                    stringBuilder.append("\\f");
                    break;
                case 13:
                    stringBuilder.append("\\r");
                    break;
                case 34:
                    stringBuilder.append("\\\"");
                    break;
                case 39:
                    stringBuilder.append("\\'");
                    break;
                case 92:
                    stringBuilder.append("\\\\");
                    break;
                default:
                    if (value >= 32 && value <= 126) {
                        stringBuilder.append((char) value);
                    } else {
                        // Three-digit octal escape
                        int high = (byte) ((value >>> 6) & 3);
                        int middle = (byte) ((value >>> 3) & 7);
                        int low = (byte) ((value) & 7);
                        stringBuilder.append('\\');
                        stringBuilder.append((char) (high + 48));
                        stringBuilder.append((char) (middle + 48));
                        stringBuilder.append((char) (low + 48));
                    }
                    break;
            }
            i++;
        }
        return stringBuilder.toString();
    }

    /**
     * A name bound in scope wins, even hasOwnProperty, and must be a ScriptFunction or an
     * IllegalArgumentException is thrown. Otherwise hasOwnProperty checks its argument count
     * against 1, evaluates the argument through the context's refQueue as a ScriptEngine, and
     * returns TRUE_VALUE when scope binds that string. Any other unbound name logs a warning and
     * returns null, so callers must handle a null result.
     */
    public static SourceMessage evaluateFunctionCall(Scope scope,
            FunctionCall fcall,
            FragmentRegistry context,
            ArrayList args) {
        String name = fcall.name;
        if (scope.has(name)) {
            SourceMessage obj = scope.get(name);
            if (obj instanceof ScriptFunction) {
                return ((ScriptFunction) obj).call(context, args);
            }
            throw new IllegalArgumentException(name + " is not a function");
        } else if ("hasOwnProperty".equals(name)) {
            ArgumentChecks.checkArgCount("hasOwnProperty", 1, args);
            return scope.has(((ScriptEngine) context.refQueue).evaluate(context, (SourceMessage) args.get(0)).stringValue()) ? SourceMessage.TRUE_VALUE : SourceMessage.FALSE_VALUE;
        } else {
            Logger3.warn(MessageBuilder.build("Object has no function ", name));
            return null;
        }
    }

    public abstract Rect getVisibleRect();

    public abstract void reset();

    public abstract void setDuration(long value);

    public abstract void setListener(ByteSequence byteSequence);

    public abstract void setTitle(String string);

    public abstract void setZoom(double v);
}
