/*
 * Gathers many small, mostly independent adapter implementations in one class, plus a set of
 * static helpers. The final kind field, fixed by whichever constructor runs, is the only shared
 * state; it picks the behaviour of toBytes, fromBytes and toString, while every other instance
 * method ignores it. The static helpers run a binary search of a sorted rule table, remove an HTTP
 * response body, and build or reuse a widget fragment under a tag from buildContainerKey. They
 * also build a two-point Path and test a header name against eight hop-by-hop names. Calls need no
 * particular order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public final class CodecAdapter implements DataCodec, DataLoaderFactory, ByteTransformer, StreamEncoder, CacheableSource, ValueConsumer2, ObjectPool, ResultParser, ResultInterceptor, RequestManagerHolder, Supplier, com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory, PayloadPredicate, Runnable {
    /**
     * Selects the variant: 16 makes toBytes and fromBytes pass byte arrays through unchanged, 13
     * makes toString return "EmptyAction", and any other value takes the default branches. It is
     * final, so a given instance keeps one behaviour for its whole life.
     */
    public final int kind;

    /**
     * Both arguments are ignored; this constructor only fixes kind at 18, which falls into the
     * default branch of every switch in the class.
     */
    public CodecAdapter(com.bumptech.glide.manager.RequestManagerRetriever glideManager, FragmentManager fragmentManager) {
        this.kind = 18;
    }

    /**
     * Reports ByteBuffer as the data type, which matches wrapBytes and writeTo below, since both
     * produce or cast to ByteBuffer.
     */
    @Override
    public Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Names the encoding that openInput and openOutput apply, both of which wrap their streams in
     * the JDK gzip classes.
     */
    @Override
    public String getEncodingName() {
        return "gzip";
    }

    /**
     * Each call builds a new RefCountedResource, so callers never share an instance through this
     * supplier.
     */
    @Override
    public Object get() {
        return new RefCountedResource();
    }

    /**
     * Passes all four arguments straight to the Glide RequestManager constructor with no caching,
     * so every call yields a separate manager.
     */
    @Override
    public com.bumptech.glide.RequestManager build(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle config, com.bumptech.glide.manager.RequestManagerTreeNode holder, Context context) {
        return new com.bumptech.glide.RequestManager(glide, config, holder, context);
    }

    /**
     * Empties the given list in place so it can be reused; any argument that is not a List makes
     * the cast throw ClassCastException.
     */
    @Override
    public void accept(Object o) {
        ((List) o).clear();
    }

    /**
     * Binary search over newline-separated rules for the rule equal to the labels
     * starting at {@code labelIndex}, joined with dots.
     */
    public static final String findDomainRule(byte[] rules, byte[][] labels, int labelIndex) {
        // low and high are byte offsets into rules, not entry indices. The search narrows this
        // byte range until it is empty, and each probe snaps to the start of the entry that
        // contains the midpoint byte.
        int low = 0;
        int high = rules.length;
        while (low < high) {
            // A midpoint byte can land anywhere inside an entry; the backward walk below moves it
            // to the newline before that entry, or to -1 when the entry is the first one in the
            // table.
            int mid = (low + high) / 2;
            // Step back to the newline before the middle entry
            while (mid > -1 && rules[mid] != ((byte) 10)) {
                mid--;
            }
            // start is the first byte of the probed entry. The forward scan needs each entry to
            // hold at least one byte and to end with a newline, because it reads rules[end] with
            // no bounds check.
            int start = mid + 1;
            int end = start + 1;
            while (rules[end] != ((byte) 10)) {
                end++;
            }
            // ruleSize leaves out the closing newline, so it counts only the entry's own bytes,
            // including any dots inside it.
            int ruleSize = end - start;
            int segmentIndex = labelIndex;
            // The labels are compared as if joined with dots, without building the joined string.
            // expectDot injects one '.' byte (46) between labels, and segmentIndex and byteIndex
            // walk the label bytes.
            boolean expectDot = false;
            int byteIndex = 0;
            int matched = 0;
            int compareResult;

            // Compares one byte per pass and stops on the first difference, when the whole rule
            // has been consumed, or when the last label runs out. On exit, compareResult holds the
            // sign of labels minus rule at the stopping byte.
            while (true) {
                int byte0;
                if (expectDot) {
                    byte0 = 46;
                    expectDot = false;
                } else {
                    // Masking with 255 treats bytes as unsigned, so non-ASCII bytes order above
                    // ASCII in the same way the table is sorted byte-wise.
                    byte0 = labels[segmentIndex][byteIndex] & 255;
                }
                int byte1 = rules[start + matched] & 255;
                compareResult = byte0 - byte1;
                if (compareResult != 0) {
                    break;
                }
                matched++;
                byteIndex++;
                // matched now equals ruleSize, so the entire rule has matched a prefix of the
                // joined labels; the length check after the loop decides whether that is an exact
                // match.
                if (matched == ruleSize) {
                    break;
                }
                // More bytes remain in the current label, so comparison goes on inside it.
                if (labels[segmentIndex].length != byteIndex) {
                    continue;
                }
                // The last label is used up while rule bytes remain; the loop stops with
                // compareResult 0, and the length check treats the labels as a shorter prefix of
                // the rule.
                if (segmentIndex == labels.length - 1) {
                    break;
                }
                // Continue with the next label, separated by a dot
                segmentIndex++;
                // byteIndex is set to -1 because the dot pass below still runs byteIndex++; that
                // brings it to 0, so the next pass reads byte 0 of the new label. An empty label
                // is skipped at once by the length check.
                expectDot = true;
                byteIndex = -1;
            }
            // A positive result means the joined labels sort after this entry. A zero result means
            // one side is a prefix of the other, and the lengths left on each side settle the
            // order.
            if (compareResult >= 0) {
                if (compareResult > 0) {
                    // Moves past this entry's newline, so the next probe only considers entries
                    // later in the table.
                    low = end + 1;
                    continue;
                }
                int ruleRemaining = ruleSize - matched;
                // Counts the label bytes not yet compared. Dots between the remaining labels are
                // not added, so only this total set against ruleRemaining decides the outcome.
                int labelsRemaining = labels[segmentIndex].length - byteIndex;
                for (int k = segmentIndex + 1; k < labels.length; k++) {
                    labelsRemaining += labels[k].length;
                }
                // Equal remainders mean an exact match. For labels {"co","uk"} from index 0
                // against the entry "co.uk": c and o match (matched 2), the first label ends, the
                // dot matches (matched 3), then u and k match (matched 5 = ruleSize). Both
                // remainders are 0, so "co.uk" is returned.
                if (labelsRemaining >= ruleRemaining) {
                    if (labelsRemaining <= ruleRemaining) {
                        // The matched entry is decoded as UTF-8 straight from the table, with no
                        // copy of the labels.
                        return new String(rules, start, ruleSize, StandardCharsets.UTF_8);
                    }
                    // Labels still have bytes after the whole rule matched, so they sort after
                    // this entry and the search moves right.
                    low = end + 1;
                    continue;
                }
            }
            // Labels sort before this entry, either from a negative byte difference or from being
            // a shorter prefix. mid is the newline before the entry, or -1, so this entry and
            // everything after it drop out. high = -1 ends the loop with null.
            high = mid;
        }
        return null;
    }

    /**
     * Does nothing when run, so scheduling this instance as a task has no effect.
     */
    @Override
    public void run() {
    }

    /**
     * Always returns null, whatever key is passed.
     */
    @Override
    public File getCacheFile(CacheKey2 cacheKey) {
        return null;
    }

    /**
     * GZIPInputStream reads and checks the gzip header in its constructor, so a source that is not
     * gzip data fails here with an IOException instead of on the first read.
     */
    @Override
    public InputStream openInput(Source source) throws IOException {
        return new GZIPInputStream(source);
    }

    /**
     * The tracker argument is unused; each call makes a new MultiModeLoader with mode 1.
     */
    @Override
    public DataFetcher createDecoder(LoaderRegistry tracker) {
        return new MultiModeLoader(1);
    }

    /**
     * With kind 16 the value must already be a byte array and is returned as is. Otherwise it must
     * be a PendingTask, and the ASCII bytes of its code are returned. A wrong type throws
     * ClassCastException.
     */
    @Override
    public byte[] toBytes(Object value) {
        switch (this.kind) {
            case 16:
                return (byte[]) value;
            default:
                return ((PendingTask) value).code.asciiValue;
        }
    }

    /**
     * Reverses toBytes. With kind 16 the same array comes back. Otherwise one or two ASCII digits
     * (bytes 48 to 57) are read as a decimal index into PendingTask.CODES.
     */
    @Override
    public Object fromBytes(byte[] bytes) {
        switch (this.kind) {
            case 16:
                return bytes;
            default:
                // A single "0" byte returns the shared OK constant without a list lookup.
                if (bytes.length == 1 && bytes[0] == ((byte) 48)) {
                    return PendingTask.OK;
                }
                // Codes are written as one or two ASCII digits
                int tens = 0;
                int index = 0;
                boolean wellFormed = true;
                // Only lengths 1 and 2 can be well formed. For a two-byte input the first digit
                // supplies the tens and index moves to the second byte. For "42", tens becomes 40
                // and index 1.
                if (bytes.length != 1) {
                    if (bytes.length != 2) {
                        wellFormed = false;
                    } else {
                        byte b = bytes[0];
                        if (b < 48 || b > 57) {
                            wellFormed = false;
                        } else {
                            tens = (b - 48) * 10;
                            index = 1;
                        }
                    }
                }
                // For "42" the second byte '2' gives number 2 + 40 = 42, which returns
                // CODES.get(42) only when the list holds more than 42 entries. For "7" the number
                // is just 7. "00" takes this path too and yields CODES.get(0).
                if (wellFormed) {
                    byte b = bytes[index];
                    if (b >= 48 && b <= 57) {
                        int number = b - 48 + tens;
                        List codes = PendingTask.CODES;
                        if (number < codes.size()) {
                            return (PendingTask) codes.get(number);
                        }
                    }
                }
                // Malformed input comes back as an UNKNOWN result carrying the raw bytes decoded
                // as ASCII, rather than as an exception.
                return PendingTask.UNKNOWN.withDescription("Unknown code ".concat(new String(bytes, StandardCharsets.US_ASCII)));
        }
    }

    /**
     * Wraps the array with no copy, so later writes to bytes show through the returned ByteBuffer.
     */
    @Override
    public Object wrapBytes(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Copies at most length bytes into the buffer starting at its current position, whatever
     * copyToBuffer would otherwise write. The last parameter is unused and the result is always 0.
     */
    @Override
    public int writeTo(ByteSequence2 byteSequence, int length, Object obj, int ignored) {
        ByteBuffer buffer = (ByteBuffer) obj;
        int limit = buffer.limit();
        // Narrows the limit to position + length to cap the copy. ByteBuffer.limit throws
        // IllegalArgumentException when that sum is above the buffer's capacity, before anything
        // is copied.
        buffer.limit(buffer.position() + length);
        byteSequence.copyToBuffer(buffer);
        // Restores the caller's original limit, so only the position shows the effect of the copy.
        buffer.limit(limit);
        return 0;
    }

    /**
     * Accepts every payload, null included, without looking at it.
     */
    @Override
    public boolean test(Object data) {
        return true;
    }



    /**
     * GZIPOutputStream writes the gzip header on construction, and the trailer is only written on
     * finish or close, so a stream that is never closed leaves incomplete gzip data in the sink.
     */
    @Override
    public OutputStream openOutput(Sink output) throws IOException {
        return new GZIPOutputStream(output);
    }

    /**
     * Deliberately empty: completion callbacks are accepted and dropped.
     */
    @Override
    public void onComplete(CacheKey2 source, FusedLocationSource options) {
    }

    /**
     * Only kind 13 gets a fixed name; every other kind uses Object's class name and hash code.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 13:
                return "EmptyAction";
            default:
                return super.toString();
        }
    }

    /**
     * Sets kind directly; the value chooses which switch branches toBytes, fromBytes and toString
     * take.
     */
    public CodecAdapter(int i) {
        this.kind = i;
    }

    /**
     * Null in gives null out, and a response without a body is returned unchanged. Otherwise a
     * rebuilt response is returned with every field taken from toBuilder except the body, which is
     * null.
     */
    public static final HttpResponse stripBody(HttpResponse response) {
        if ((response != null ? response.body : null) != null) {
            ResponseBuilder builder = response.toBuilder();
            builder.body = null;
            response = builder.build();
        }
        return response;
    }

    /**
     * Returns the fragment already registered under the key from buildContainerKey(containerIndex,
     * element), or builds a new one for the element's type. A new fragment gets the id when it is
     * not -1, or else the whole element as a parcelable. The new fragment is not added to
     * fragmentManager here, so a later call only finds it if it was added elsewhere under that
     * same key.
     */
    public static BaseFragment createFragment(FragmentManager fragmentManager, WidgetElement element, int containerIndex) {
        BaseFragment widgetFragment = null;
        String type = element.type;
        // A null type returns a new empty anonymous BaseFragment without any tag lookup, so
        // repeated calls never reuse one.
        if (type == null) {
            return new BaseFragment() {
            };
        }
        // Several type strings share a case and so share one fragment class. An unmatched type
        // leaves widgetFragment null, and null is returned.
        switch (type) {
            case "PlayerWidget":
            case "p_album":
            case "p_album_tv":
            case "p_next":
            case "p_play":
            case "p_player":
            case "p_prew":
            case "p_time_end_tv":
            case "p_time_start_tv":
            case "p_progress":
            case "p_song_tv":
            case "p_vol_max":
            case "p_vol_min":
                // The lookup runs first in every case so an existing fragment, for example one
                // restored by the manager, is reused with its old arguments and no new Bundle is
                // built.
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new PlayerWidgetFragment();
                    Bundle args = new Bundle();
                    // -1 marks an element without an id; only then is the full element packed into
                    // the arguments so the fragment can rebuild itself without an id.
                    if(element.id != -1) {
                        args.putInt("id",element.id);
                    }else {
                        args.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args);
                    break;
                }
                break;
            case "SistemWidget":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment6();
                    Bundle args1 = new Bundle();
                    if(element.id != -1) {
                        args1.putInt("id",element.id);
                    }else {
                        args1.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args1);
                    break;
                }
                break;
            case "a_battery":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new BatteryWidgetFragment();
                    Bundle args2 = new Bundle();
                    if(element.id != -1) {
                        args2.putInt("id",element.id);
                    }else {
                        args2.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args2);
                    break;
                }
                break;
            case "Equalizer":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new EqualizerFragment();
                    Bundle args3 = new Bundle();
                    if(element.id != -1) {
                        args3.putInt("id",element.id);
                    }else {
                        args3.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args3);
                    break;
                }
                break;
            case "a_bluetooth":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new BluetoothToggleFragment();
                    Bundle args4 = new Bundle();
                    if(element.id != -1) {
                        args4.putInt("id",element.id);
                    }else {
                        args4.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args4);
                    break;
                }
                break;


            case "a_cput":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new LyricsPlayer();
                    Bundle args6 = new Bundle();
                    if(element.id != -1) {
                        args6.putInt("id",element.id);
                    }else {
                        args6.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args6);
                    break;
                }
                break;
            case "a_light":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new ThemeChooserFragment();
                    Bundle args7 = new Bundle();
                    if(element.id != -1) {
                        args7.putInt("id",element.id);
                    }else {
                        args7.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args7);
                    break;
                }
                break;
            case "a_wi_fi":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WifiConnectionFragment();
                    Bundle args8 = new Bundle();
                    if(element.id != -1) {
                        args8.putInt("id",element.id);
                    }else {
                        args8.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args8);
                    break;
                }
                break;
            case "c_0_60_time":
            case "c_0_100_time":
            case "c_0_150_time":
            case "c_1_4_time":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment7();
                    Bundle args9 = new Bundle();
                    if(element.id != -1) {
                        args9.putInt("id",element.id);
                    }else {
                        args9.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args9);
                    break;
                }
                break;
            case "c_average_speed":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new SpeedWidgetFragment5();
                    Bundle args10 = new Bundle();
                    if(element.id != -1) {
                        args10.putInt("id",element.id);
                    }else {
                        args10.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args10);
                    break;
                }
                break;
            case "c_odometr":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new SpeedWidgetFragment2();
                    Bundle args11 = new Bundle();
                    if(element.id != -1) {
                        args11.putInt("id",element.id);
                    }else {
                        args11.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args11);
                    break;
                }
                break;
            case "c_speed_max":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new SpeedWidgetFragment3();
                    Bundle args12 = new Bundle();
                    if(element.id != -1) {
                        args12.putInt("id",element.id);
                    }else {
                        args12.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args12);
                    break;
                }
                break;
            case "c_time_all":
            case "c_time_stop":
            case "c_time_work":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new SpeedWidgetFragment();
                    Bundle args13 = new Bundle();
                    if(element.id != -1) {
                        args13.putInt("id",element.id);
                    }else {
                        args13.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args13);
                    break;
                }
                break;
            case "custom_design":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment4();
                    Bundle args14 = new Bundle();
                    if(element.id != -1) {
                        args14.putInt("id",element.id);
                    }else {
                        args14.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args14);
                    break;
                }
                break;
            case "d_analog_clock":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new AnalogWidgetFragment();
                    Bundle args15 = new Bundle();
                    if(element.id != -1) {
                        args15.putInt("id",element.id);
                    }else {
                        args15.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args15);
                    break;
                }
                break;
            case "d_clock":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    // "d_clock" and the "d_data" case below both create WidgetFragment, so the two
                    // types differ only through the arguments passed in.
                    widgetFragment = new WidgetFragment();
                    Bundle args16 = new Bundle();
                    if(element.id != -1) {
                        args16.putInt("id",element.id);
                    }else {
                        args16.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args16);
                    break;
                }
                break;
            case "d_data":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment();
                    Bundle args17 = new Bundle();
                    if(element.id != -1) {
                        args17.putInt("id",element.id);
                    }else {
                        args17.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args17);
                    break;
                }
                break;
            case "design":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment8();
                    Bundle args18 = new Bundle();
                    if(element.id != -1) {
                        args18.putInt("id",element.id);
                    }else {
                        args18.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args18);
                    break;
                }
                break;
            case "design_animation":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment5();
                    Bundle args19 = new Bundle();
                    if(element.id != -1) {
                        args19.putInt("id",element.id);
                    }else {
                        args19.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args19);
                    break;
                }
                break;
            case "favorite_contacts":
            case "favorite_contacts_h":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new PhotoGridFragment();
                    Bundle args20 = new Bundle();
                    if(element.id != -1) {
                        args20.putInt("id",element.id);
                    }else {
                        args20.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args20);
                    break;
                }
                break;
            case "n_address":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new AddressWidgetFragment();
                    Bundle args21 = new Bundle();
                    if(element.id != -1) {
                        args21.putInt("id",element.id);
                    }else {
                        args21.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args21);
                    break;
                }
                break;
            case "n_altitude":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new AltitudeFragment();
                    Bundle args22 = new Bundle();
                    if(element.id != -1) {
                        args22.putInt("id",element.id);
                    }else {
                        args22.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args22);
                    break;
                }
                break;
            case "n_baidu":
                // This type only searches for an existing fragment; nothing is created, so the
                // method returns null unless one is already registered under the key.
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                break;
            case "n_compass":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment2();
                    Bundle args23 = new Bundle();
                    if(element.id != -1) {
                        args23.putInt("id",element.id);
                    }else {
                        args23.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args23);
                    break;
                }
                break;
            case "n_inclinometr":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new InclinometerFragment();
                    Bundle args24 = new Bundle();
                    if(element.id != -1) {
                        args24.putInt("id",element.id);
                    }else {
                        args24.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args24);
                    break;
                }
                break;
            case "n_navi_help":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    // "n_navi_help" and "n_radar_help" both create RadarInfoFragment, each under
                    // its own key because the type is part of the tag.
                    widgetFragment = new RadarInfoFragment();
                    Bundle args25 = new Bundle();
                    if(element.id != -1) {
                        args25.putInt("id",element.id);
                    }else {
                        args25.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args25);
                    break;
                }
                break;
            case "n_navigation":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new GoogleMapFragment();
                    Bundle args26 = new Bundle();
                    if(element.id != -1) {
                        args26.putInt("id",element.id);
                    }else {
                        args26.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args26);
                    break;
                }
                break;
            case "n_osm":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new RouteMapFragment();
                    Bundle args27 = new Bundle();
                    if(element.id != -1) {
                        args27.putInt("id",element.id);
                    }else {
                        args27.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args27);
                    break;
                }
                break;
            case "n_radar_help":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new RadarInfoFragment();
                    Bundle args28 = new Bundle();
                    if(element.id != -1) {
                        args28.putInt("id",element.id);
                    }else {
                        args28.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args28);
                    break;
                }
                break;
            case "n_sputnik":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new BoundaryWidgetFragment();
                    Bundle args29 = new Bundle();
                    if(element.id != -1) {
                        args29.putInt("id",element.id);
                    }else {
                        args29.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args29);
                    break;
                }
                break;
            case "n_yandex":
                // The EGL probe runs only when no fragment is found, so a reused fragment keeps
                // the class chosen when it was first created.
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    // The map needs an EGL config with OpenGL ES 3 support, otherwise the route map is used
                    boolean es3Supported;
                    try {
                        EGL10 egl = (EGL10) EGLContext.getEGL();
                        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                        // The display is initialised only long enough to ask for one matching
                        // config, and is terminated right after the query, before the result is
                        // checked.
                        egl.eglInitialize(display, null);
                        // EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT, EGL_NONE
                        int[] configAttributes = new int[]{12352, 64, 12344};
                        EGLConfig[] configs = new EGLConfig[1];
                        int[] numConfigs = new int[1];
                        // Asks for at most one config; support means the call succeeded and
                        // reported a non-zero count, and the returned config is never used.
                        boolean available = egl.eglChooseConfig(display, configAttributes, configs, 1, numConfigs);
                        egl.eglTerminate(display);
                        es3Supported = available && numConfigs[0] > 0;
                    } catch (Exception e) {
                        es3Supported = false;
                    }
                    if (es3Supported) {
                        Log.i("checkEglEs3", "true");
                        widgetFragment = new NaviMapFragment();
                    } else {
                        Log.i("checkEglEs3", "false");
                        widgetFragment = new RouteMapFragment();
                    }
                    Bundle args30 = new Bundle();
                    Log.i("checkEglEs3", "get_TM_UID" + element.id);
                    if(element.id != -1) {
                        args30.putInt("id",element.id);
                    }else {
                        args30.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args30);
                    break;
                }
                break;
            case "o_animation":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new ElementPreviewFragment();
                    Bundle args31 = new Bundle();
                    if(element.id != -1) {
                        args31.putInt("id",element.id);
                    }else {
                        args31.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args31);
                    break;
                }
                break;
            case "o_app":
            case "o_menu":
            case "o_mic":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new ModuleFragment();
                    Bundle args32 = new Bundle();
                    if(element.id != -1) {
                        args32.putInt("id",element.id);
                    }else {
                        // Only these three types copy the current type into savedType before
                        // parceling. This changes the caller's element object too, not just the
                        // copy in the arguments.
                        element.savedType = element.type;
                        args32.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args32);
                    break;
                }
                break;
            case "o_app_icon":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new AppIconFragment();
                    Bundle args33 = new Bundle();
                    if(element.id != -1) {
                        args33.putInt("id",element.id);
                    }else {
                        args33.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args33);
                    break;
                }
                break;
            case "o_car":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment9();
                    Bundle args34 = new Bundle();
                    if(element.id != -1) {
                        args34.putInt("id",element.id);
                    }else {
                        args34.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args34);
                    break;
                }
                break;
            case "o_diagnostic":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new DiagnosticFragment();
                    Bundle args35 = new Bundle();
                    if(element.id != -1) {
                        args35.putInt("id",element.id);
                    }else {
                        args35.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args35);
                    break;
                }
                break;
            case "o_favorite":
            case "o_favorite_h":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new FavoritesFragment();
                    Bundle args36 = new Bundle();
                    if(element.id != -1) {
                        args36.putInt("id",element.id);
                    }else {
                        args36.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args36);
                    break;
                }
                break;
            case "o_info":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new InfoWidgetFragment();
                    Bundle args37 = new Bundle();
                    if(element.id != -1) {
                        args37.putInt("id",element.id);
                    }else {
                        args37.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args37);
                    break;
                }
                break;
            case "o_logo":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetPreviewFragment();
                    Bundle args38 = new Bundle();
                    if(element.id != -1) {
                        args38.putInt("id",element.id);
                    }else {
                        args38.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args38);
                    break;
                }
                break;
            case "s_analog_speed":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetSpeedFragment();
                    Bundle args40 = new Bundle();
                    if(element.id != -1) {
                        args40.putInt("id",element.id);
                    }else {
                        args40.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args40);
                    break;
                }
                break;
            case "s_diagram":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WidgetFragment10();
                    Bundle args41 = new Bundle();
                    if(element.id != -1) {
                        args41.putInt("id",element.id);
                    }else {
                        args41.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args41);
                    break;
                }
                break;
            case "s_speed":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new SpeedWidgetFragment4();
                    Bundle args42 = new Bundle();
                    if(element.id != -1) {
                        args42.putInt("id",element.id);
                    }else {
                        args42.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args42);
                    break;
                }
                break;
            case "w_weather":
                widgetFragment = fragmentManager.findFragmentByTag(buildContainerKey(containerIndex, element));
                if (widgetFragment == null) {
                    widgetFragment = new WeatherWidgetFragment();
                    Bundle args43 = new Bundle();
                    if(element.id != -1) {
                        args43.putInt("id",element.id);
                    }else {
                        args43.putParcelable("SaveLoadModuleElement", element);
                    }
                    widgetFragment.setArguments(args43);
                    break;
                }
                break;
        }
        return widgetFragment;
    }

    /**
     * Builds the tag from the container number, type, layoutName and id, placing the literals
     * "tip", "layout" and "id" in front of the last three. Two elements that agree on all four
     * parts in one container get the same tag and would resolve to one fragment.
     */
    public static String buildContainerKey(int number, WidgetElement widgetModuleElement) {
        return StringFormat.build("Conteiner", number, "tip").append(widgetModuleElement.type).append("layout").append(widgetModuleElement.layoutName).append("id").append(widgetModuleElement.id).toString();
    }

    /**
     * Creates a new Path with a single straight segment from the start point to the end point, and
     * no curves.
     */
    public static Path makePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /** Returns true when the header is not one of the hop-by-hop headers. */
    public static boolean isHopByHopHeader(String name) {
        // Matching ignores case, so "keep-alive" and "TRANSFER-ENCODING" return false, while a
        // name such as "Content-Type" returns true. A null name equals none of the eight literals,
        // so it returns true.
        return ("Connection".equalsIgnoreCase(name) || "Keep-Alive".equalsIgnoreCase(name) || "Proxy-Authenticate".equalsIgnoreCase(name) || "Proxy-Authorization".equalsIgnoreCase(name) || "TE".equalsIgnoreCase(name) || "Trailers".equalsIgnoreCase(name) || "Transfer-Encoding".equalsIgnoreCase(name) || "Upgrade".equalsIgnoreCase(name)) ? false : true;
    }
}
