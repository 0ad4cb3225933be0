/*
 * Gathers unrelated helpers that share no instance state beyond the final type field. The static
 * methods cover several areas: byte strings built from hex, UTF-8 or base64 text; percent-encoding
 * and query-list handling for URL parts; file and asset copying; map tile download over HTTP with
 * manual redirect handling; and merging of saved layout records where -1 or null means "not set".
 * The instance methods implement many small interfaces, mostly as fixed answers (identity,
 * constant priority, no-op callbacks), and type selects a branch in toString and createDecoder.
 * Some helpers read or write global state: the shared CipherSuite.instances map, the theme and
 * mode fields of MyMethods, and SaveLoad_Service.pendingFavorites.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.fasterxml.jackson.core.util.JacksonFeature;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.CantContinueException;
import org.osmdroid.tileprovider.modules.IFilesystemCache;
import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.tileprovider.util.Counters;
import org.osmdroid.tileprovider.util.StreamUtils;
import org.osmdroid.util.MapTileIndex;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppUtils implements BitmapPool2, DataLoaderFactory, DiagnosticsCallback, ValueConsumer2, ChannelOpener, Mapper, ResourceEncoder, ItemFilter, SequenceWriter, ObjectFunction {

    /**
     * Set only by the two-argument constructor from its argument, or fixed by the one-int
     * constructor; toString checks for 14 and createDecoder checks for 3.
     */
    public final int type;

    /**
     * Each pair of characters becomes one byte, high nibble first; for example "1F" gives (1 << 4)
     * + 15 = 31. An odd length cannot be split into pairs, so it is passed to Logger3.fail, and
     * null is returned if that call comes back.
     */
    public static ByteString hexToByteString(String str) {
        if (str.length() % 2 == 0) {
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            for (int i3 = 0; i3 < length; i3++) {
                int i4 = i3 * 2;
                int hexValue = HexDigits.hexValue(str.charAt(i4));
                bArr[i3] = (byte) ((hexValue << 4) + HexDigits.hexValue(str.charAt(i4 + 1)));
            }
            return new ByteString(bArr);
        }
        Logger3.fail("Unexpected hex string: ".concat(str));
        return null;
    }

    /**
     * Maps a result code to its label for logging; code 9 and any code outside 1 to 11 get an
     * empty label.
     */
    @Override
    public void logInstallResult(int i3, Object obj) {
        String str;
        switch (i3) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only these three codes are logged with obj as the cause, so callers passing them must
        // supply a Throwable or null, or the cast throws ClassCastException.
        if (i3 == 6 || i3 == 7 || i3 == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    @Override
    public void logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Depth-first: children are removed before their parent, because File.delete does not remove a
     * non-empty directory. When listFiles returns null (unreadable directory or I/O error), the
     * children are skipped, and the delete's boolean result is ignored either way.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    deleteRecursively(file2);
                }
            }
        }
        file.delete();
    }

    /**
     * j is the tile index used in log text, i3 the redirect depth, and str the URL. A first call
     * with depth 0 can make requests at depths 0 to 3, and a redirect received at depth 3 ends in
     * null. The only exception that reaches the caller is CantContinueException, thrown for low
     * memory; every other failure is logged, counted in Counters, and returns null.
     */
    public static Drawable downloadTile(long j, int i3, String str, IFilesystemCache tileCallback, OnlineTileSourceBase onlineTileSource) throws CantContinueException {
        TileSourcePolicy tilePolicy = onlineTileSource.getTileSourcePolicy();
        String str2 = "https://";
        if (i3 > 3) {
            return null;
        }
        // A normalized agent is used only when the policy asks for one and the configuration
        // provides it; otherwise the configured agent value is used. If the policy rejects it, the
        // method returns before opening any connection.
        String userAgent = tilePolicy.normalizesUserAgent() ? Configuration.getInstance().getNormalizedUserAgent() : null;
        if (userAgent == null) {
            userAgent = Configuration.getInstance().getUserAgentValue();
        }
        if (!tilePolicy.acceptsUserAgent(userAgent)) {
            Log.e("OsmDroid", "Please configure a relevant user agent; current value is: " + userAgent);
            return null;
        }
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        OutputStream bufferedOutputStream = null;
        try {
            if (Configuration.getInstance().isDebugMapTileDownloader()) {
                Log.d("OsmDroid", "Downloading Maptile from url: " + str);
            }
            // An empty URL skips the request entirely and falls through to the final null.
            if (!TextUtils.isEmpty(str)) {
                httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                httpURLConnection.setUseCaches(true);
                httpURLConnection.setRequestProperty("User-Agent", userAgent);
                for (Map.Entry entry : (Set<Map.Entry>) (Set) Configuration.getInstance().getAdditionalHttpRequestProperties().entrySet()) {
                    httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
                httpURLConnection.connect();
                // Any status other than 200 is an error unless it is 301, 302, 307 or 308 and the
                // configuration allows following redirects. Errors close the error stream and
                // increment tileDownloadErrors.
                if (httpURLConnection.getResponseCode() != 200) {
                    int responseCode = httpURLConnection.getResponseCode();
                    if ((responseCode != 301 && responseCode != 302 && responseCode != 307 && responseCode != 308)
                            || !Configuration.getInstance().isMapTileDownloaderFollowRedirects()) {
                        Log.w("OsmDroid", "Problem downloading MapTile: " + MapTileIndex.toString(j)
                                + " HTTP response: " + httpURLConnection.getResponseMessage());
                        if (Configuration.getInstance().isDebugTileProviders()) {
                            Log.d("OsmDroid", str);
                        }
                        Counters.tileDownloadErrors++;
                        StreamUtils.closeStream(httpURLConnection.getErrorStream());
                        return null;
                    }
                    String location = httpURLConnection.getHeaderField("Location");
                    // A redirect without a Location header is not followed; the code continues
                    // below and reads that response as the tile body.
                    if (location != null) {
                        // a relative redirect is resolved against the original host and port
                        if (location.startsWith("/")) {
                            // A Location that starts with "/" is rebuilt against the original
                            // host. A missing port becomes 80 for an http URL and 443 otherwise,
                            // so a plain http URL with no port and Location "/t/2" becomes http,
                            // the host, ":80", then "/t/2".
                            URL url = new URL(str);
                            int port = url.getPort();
                            boolean isHttps = str.toLowerCase().startsWith("https://");
                            if (port == -1) {
                                if (str.toLowerCase().startsWith("http://")) {
                                    port = 80;
                                } else {
                                    port = 443;
                                }
                            }
                            location = new StringBuilder()
                                    .append(!isHttps ? "http://" : str2).append(url.getHost())
                                    .append(":").append(port).append(location).toString();
                        }
                        Log.i("OsmDroid", "Http redirect for MapTile: " + MapTileIndex.toString(j)
                                + " HTTP response: " + httpURLConnection.getResponseMessage()
                                + " to url " + location);
                        // The recursion passes the same tile index, cache and source, so only the
                        // URL and the depth change.
                        return downloadTile(j, i3 + 1, location, tileCallback, onlineTileSource);
                    }
                }
                String contentType = httpURLConnection.getHeaderField("Content-Type");
                if (Configuration.getInstance().isDebugTileProviders()) {
                    Log.d("OsmDroid", str + " success, mime is " + contentType);
                }
                // A non-image content type only produces a warning; decoding is still attempted.
                if (contentType != null && !contentType.toLowerCase().contains("image")) {
                    Log.w("OsmDroid", str + " success, however the mime type does not appear to be an image " + contentType);
                }
                inputStream = httpURLConnection.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();
                bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream, 8192);
                // The expiry time is taken from the response headers and the current clock before
                // the body is read, then handed to the cache with the bytes.
                long expirationTime = tilePolicy.computeExpirationTime(httpURLConnection, System.currentTimeMillis());
                byte[] bArr = new byte[8192];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(bArr, 0, read);
                }
                // The body is buffered fully in memory so it can be consumed twice. Without the
                // flush, bytes still in the 8 KB buffer would be missing from toByteArray.
                bufferedOutputStream.flush();
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                byteArrayInputStream = new ByteArrayInputStream(byteArray);
                // The cache save reads the stream to its end. reset() returns it to position 0
                // (the default mark), so getDrawable decodes from the start.
                if (tileCallback != null) {
                    tileCallback.saveFile(onlineTileSource, j, byteArrayInputStream, expirationTime);
                    byteArrayInputStream.reset();
                }
                Drawable decode = onlineTileSource.getDrawable(byteArrayInputStream);
                return decode;
            }
        } catch (UnknownHostException e3) {
            Log.w("OsmDroid", "UnknownHostException downloading MapTile: " + MapTileIndex.toString(j) + " : " + e3);
            Counters.tileDownloadErrors++;
        } catch (BitmapTileSourceBase.LowMemoryException e4) {
            Counters.countOOM++;
            Log.w("OsmDroid", "LowMemoryException downloading MapTile: " + MapTileIndex.toString(j) + " : " + e4);
            // Only low-memory failures reach the caller, wrapped in CantContinueException. Every other
            // failure is logged and ends in null.
            throw new CantContinueException(e4);
        } catch (FileNotFoundException e5) {
            Counters.tileDownloadErrors++;
            Log.w("OsmDroid", "Tile not found: " + MapTileIndex.toString(j) + " : " + e5);
        } catch (IOException e6) {
            Counters.tileDownloadErrors++;
            Log.w("OsmDroid", "IOException downloading MapTile: " + MapTileIndex.toString(j) + " : " + e6);
        } catch (Throwable th) {
            Counters.tileDownloadErrors++;
            Log.e("OsmDroid", "Error downloading MapTile: " + MapTileIndex.toString(j), th);
        } finally {
            StreamUtils.closeStream(inputStream);
            StreamUtils.closeStream(bufferedOutputStream);
            StreamUtils.closeStream(byteArrayInputStream);
            StreamUtils.closeStream(byteArrayOutputStream);
            // The connection is null when the URL was empty or opening it failed, so the
            // NullPointerException from disconnect is caught here along with any other exception.
            try {
                httpURLConnection.disconnect();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * getClass() makes a null argument fail immediately with NullPointerException. The source
     * string is stored in the utf8 field next to its encoded bytes.
     */
    public static ByteString encodeUtf8(String str) {
        str.getClass();
        ByteString byteString = new ByteString(str.getBytes(StandardCharsets.UTF_8));
        byteString.utf8 = str;
        return byteString;
    }

    /**
     * The limit of 31 keeps every feature bit inside one int mask. The mask is the OR of the masks
     * of features enabled by default; for example, masks 1, 2 and 4 with the first and third
     * enabled give 5. An empty array passes the check and gives 0. When the limit is exceeded, the
     * first entry's class name goes into the report and the result is null.
     */
    public static AppUtils fromFeatures(JacksonFeature[] featureArr) {
        if (featureArr.length > 31) {
            ErrorReporter3.report(String.format("Can not use type `%s` with JacksonFeatureSet: too many entries (%d > 31)",
                    featureArr[0].getClass().getName(), featureArr.length));
            return null;
        }
        int i3 = 0;
        for (JacksonFeature feature : featureArr) {
            if (feature.enabledByDefault()) {
                i3 |= feature.getMask();
            }
        }
        return new AppUtils(i3);
    }

    /**
     * The pattern gives a two-digit year, month and day joined by underscores, then hour and
     * minute in parentheses, using the default locale and time zone. The output has no slashes or
     * colons.
     */
    public static String currentTimestampString() {
        return new SimpleDateFormat("yy_MM_dd(HH_mm)").format(Calendar.getInstance().getTime());
    }

    /**
     * True only when a '%' at i3 is followed by two hex digits and all three characters lie before
     * the limit i4; for "%2F" with i3 = 0 and i4 = 3, the last index 2 is below 3, so it matches.
     */
    public static boolean isPercentEncodedAt(String str, int i3, int i4) {
        int i5 = i3 + 2;
        return i5 < i4 && str.charAt(i3) == '%' && HexDigits.decodeHexDigit(str.charAt(i3 + 1)) != -1 && HexDigits.decodeHexDigit(str.charAt(i5)) != -1;
    }

    /**
     * The offset and count check covers the whole array, and the array is copied, so later writes
     * to the caller's array do not reach the ByteString.
     */
    public static ByteString byteStringOf(byte[] bArr) {
        int length = bArr.length;
        SearchHelpers.checkOffsetAndCount(bArr.length, 0L, length);
        byte[] copyOfRange = Arrays.copyOfRange(bArr, 0, length);
        copyOfRange.getClass();
        return new ByteString(copyOfRange);
    }

    /**
     * i5 is a flag mask for omitted arguments: bit 1 forces the start to 0, bit 2 sets the end to
     * the string length, and bit 4 turns off decoding '+' as a space. When nothing in range needs
     * decoding, the range is returned as a substring without a buffer.
     */
    public static String percentDecode(String str, int i3, int i4, int i5) throws EOFException {
        boolean z3;
        String substring;
        if ((i5 & 1) != 0) {
            i3 = 0;
        }
        if ((i5 & 2) != 0) {
            i4 = str.length();
        }
        if ((i5 & 4) != 0) {
            z3 = false;
        } else {
            z3 = true;
        }
        int i6 = i3;
        while (true) {
            if (i6 >= i4) {
                substring = str.substring(i3, i4);
                return substring;
            }
            char charAt = str.charAt(i6);
            // From the first '%' (or '+', when that is decoded) onward, output goes through a byte
            // buffer. The prefix before it is copied unchanged.
            if (charAt == '%' || (charAt == '+' && z3)) {
                Buffer2 buffer2 = new Buffer2();
                buffer2.writeString(str, i3, i6);
                while (i6 < i4) {
                    int codePointAt = str.codePointAt(i6);
                    // Each valid "%XY" becomes one raw byte, and the buffer is read back as UTF-8,
                    // so "%C3%A9" forms one character. A '%' without two following hex digits
                    // inside the range is written literally.
                    if (codePointAt == 37) {
                        int i7 = i6 + 2;
                        if (i7 < i4) {
                            int q3 = HexDigits.decodeHexDigit(str.charAt(i6 + 1));
                            int q4 = HexDigits.decodeHexDigit(str.charAt(i7));
                            if (q3 != -1 && q4 != -1) {
                                buffer2.writeByte((q3 << 4) + q4);
                                i6 += Character.charCount(codePointAt) + 2;
                                continue;
                            }
                        }
                        buffer2.writeCodePoint(codePointAt);
                        i6 += Character.charCount(codePointAt);
                    } else if (codePointAt == 43 && z3) {
                        buffer2.writeByte(32);
                        i6++;
                    } else {
                        buffer2.writeCodePoint(codePointAt);
                        i6 += Character.charCount(codePointAt);
                    }
                }
                substring = buffer2.readUtf8();
                return substring;
            }
            i6++;
        }
    }

    /**
     * Copies in 8 KB chunks, creating or truncating the destination; the destination's parent
     * directory must already exist. On any failure both streams are closed, a second failure from
     * close is attached to the first as suppressed, and the first is rethrown.
     */
    public static void copyFile(File file, File file2) throws IOException {
        byte[] bArr = new byte[8192];
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file2);
            try {
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        fileInputStream.close();
                        return;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Throwable th) {
                try {
                    fileOutputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        } catch (Throwable th3) {
            try {
                fileInputStream.close();
            } catch (Throwable th4) {
                th3.addSuppressed(th4);
            }
            throw th3;
        }
    }

    /**
     * str is the source path, str2 the destination file name, and str3 the destination directory,
     * whose missing parents are created first. Unlike copyFile, an IOException is only logged with
     * str2 and not thrown, so the caller cannot tell whether the copy succeeded.
     */
    public static void copyDatabaseFile(String str, String str2, String str3) {
        File file = new File(str3, str2);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        byte[] bArr = new byte[8192];
        try {
            FileInputStream fileInputStream = new FileInputStream(str);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read > 0) {
                            fileOutputStream.write(bArr, 0, read);
                        } else {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            fileInputStream.close();
                            return;
                        }
                    }
                } catch (Throwable th) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                try {
                    fileInputStream.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
        } catch (IOException e3) {
            Log.e("DB_BACKUP", "Failed to copy " + str2, e3);
        }
    }

    /**
     * Returns a flat list alternating name and value, split on '&' and then on the first '=' of
     * each part, with no decoding. A part without '=' gets a null value: "a=1&b" gives ["a", "1",
     * "b", null]. An empty string gives ["", null], and a trailing '&' adds another ["", null].
     */
    public static ArrayList parseQueryList(String str) {
        int indexOfChar;
        int indexOfChar2;
        ArrayList arrayList = new ArrayList();
        int i3 = 0;
        while (i3 <= str.length()) {
            indexOfChar = str.indexOf('&', i3);
            if (indexOfChar == -1) {
                indexOfChar = str.length();
            }
            indexOfChar2 = str.indexOf('=', i3);
            // An '=' beyond the current '&' belongs to a later part, so this part is treated as
            // having no value.
            if (indexOfChar2 != -1 && indexOfChar2 <= indexOfChar) {
                arrayList.add(str.substring(i3, indexOfChar2));
                arrayList.add(str.substring(indexOfChar2 + 1, indexOfChar));
            } else {
                arrayList.add(str.substring(i3, indexOfChar));
                arrayList.add(null);
            }
            i3 = indexOfChar + 1;
        }
        return arrayList;
    }

    /**
     * Inverse of parseQueryList. It walks even indices, writing '&' before every pair except the
     * first, and writes '=' only when the value is non-null. ["a", "1", "b", null] becomes
     * "a=1&b". The list size must be even, or the read at i3 + 1 goes out of bounds.
     */
    public static void writeQueryList(List list, StringBuilder sb) {
        IntProgression step = RangesKt.step(RangesKt.until(0, list.size()), 2);
        int i3 = step.getFirst();
        int i4 = step.getLast();
        int i5 = step.getStep();
        // Returns at once for an empty progression, as with an empty list. Otherwise the loop
        // stops after the pair at the progression's last index.
        if ((i5 <= 0 || i3 > i4) && (i5 >= 0 || i4 > i3)) {
            return;
        }
        while (true) {
            String str = (String) list.get(i3);
            String str2 = (String) list.get(i3 + 1);
            if (i3 > 0) {
                sb.append('&');
            }
            sb.append(str);
            if (str2 != null) {
                sb.append('=');
                sb.append(str2);
            }
            if (i3 == i4) {
                return;
            } else {
                i3 += i5;
            }
        }
    }

    /**
     * The resources come from this app when MyMethods.appPackage matches the ThemeChoes string
     * resource, and otherwise from the installed package of that name. Nothing is copied if that
     * package is missing or has no resolvable launch activity.
     */
    public static void copyThemeAssets(Context context) {
        Resources resources;
        ResolveInfo resolveInfo;
        String str = null;
        if (MyMethods.appPackage.equals(context.getResources().getString(R.string.ThemeChoes))) {
            resources = context.getResources();
        } else {
            try {
                resources = context.getPackageManager().getResourcesForApplication(MyMethods.appPackage);
            } catch (PackageManager.NameNotFoundException unused) {
                resources = null;
            }
        }
        if (resources != null) {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(MyMethods.appPackage);
            if (launchIntentForPackage != null) {
                try {
                    resolveInfo = context.getPackageManager().resolveActivity(launchIntentForPackage, 0);
                } catch (Exception unused2) {
                    resolveInfo = null;
                }
            } else {
                resolveInfo = null;
            }
            if (resolveInfo != null) {
                Log.i("LoadThemeAssets", "name_app ".concat(String.valueOf(resolveInfo.loadLabel(context.getPackageManager()))));
                // The asset folder comes from themeName and mode: mode 1 picks vertical, any other
                // mode picks horizontal, and unknown themes use the top-level folder. For example,
                // theme2 in mode 1 reads from "theme2/vertical/".
                switch (MyMethods.themeName) {
                    case "theme1":
                        str = MyMethods.mode == 1 ? "theme1/vertical/" : "theme1/horizontal/";
                        break;
                    case "theme2":
                        str = MyMethods.mode == 1 ? "theme2/vertical/" : "theme2/horizontal/";
                        break;
                    case "theme3":
                        str = MyMethods.mode == 1 ? "theme3/vertical/" : "theme3/horizontal/";
                        break;
                    default:
                        str = MyMethods.mode == 1 ? "vertical/" : "horizontal/";
                        break;
                }
            }
            if (str != null) {
                Log.i("LoadThemeAssets", "new_name!=null");
                // Database names are the package with dots replaced by underscores, then "_" and
                // the theme name, then the file kind and "_" with the mode. Package "a.b", theme2
                // and mode 1 give "a_b_theme2Conteiner_1".
                String concat = MyMethods.appPackage.replace(".", "_").concat("_" + MyMethods.themeName);
                // Each of the three copies has its own try, so a missing or failing asset skips
                // only that file, and the error is swallowed without logging.
                try {
                    InputStream open = resources.getAssets().open(str.concat("Conteiner.db"));
                    File file = new File(context.getDatabasePath(concat + "Conteiner_" + MyMethods.mode).getPath());
                    OutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = open.read(bArr);
                        if (read <= 0) {
                            break;
                        } else {
                            fileOutputStream.write(bArr, 0, read);
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    open.close();
                } catch (IOException unused3) {
                }
                try {
                    InputStream open2 = resources.getAssets().open(str + "Fragment.db");
                    File file2 = new File(context.getDatabasePath(concat + "Fragment_" + MyMethods.mode).getPath());
                    OutputStream fileOutputStream2 = new FileOutputStream(file2);
                    byte[] bArr2 = new byte[1024];
                    while (true) {
                        int read2 = open2.read(bArr2);
                        if (read2 <= 0) {
                            break;
                        } else {
                            fileOutputStream2.write(bArr2, 0, read2);
                        }
                    }
                    fileOutputStream2.flush();
                    fileOutputStream2.close();
                    open2.close();
                } catch (IOException unused4) {
                }
                try {
                    InputStream open3 = resources.getAssets().open(str + "ElementTheme.db");
                    File file3 = new File(context.getDatabasePath(concat + "ElementTheme_" + MyMethods.mode).getPath());
                    OutputStream fileOutputStream3 = new FileOutputStream(file3);
                    byte[] bArr3 = new byte[1024];
                    while (true) {
                        int read3 = open3.read(bArr3);
                        if (read3 <= 0) {
                            break;
                        }
                        fileOutputStream3.write(bArr3, 0, read3);
                    }
                    fileOutputStream3.flush();
                    fileOutputStream3.close();
                    open3.close();
                } catch (IOException unused5) {
                }
            }
        }
    }

    /**
     * Each pending favorite whose type is custom_design has its image file added under "images/"
     * with its plain file name. putNextEntry closes any previous entry. Any IOException, including
     * the one ZipOutputStream throws for a duplicate entry name, silently stops the remaining
     * entries.
     */
    public static void addCustomDesignImages(ZipOutputStream zipOutputStream) {
        try {
            for (Map.Entry entry : (Set<Map.Entry>) SaveLoad_Service.pendingFavorites.entrySet()) {
                WidgetElement widgetElement = (WidgetElement) entry.getValue();
                if ("custom_design".equals(widgetElement.type)) {
                    // String1 of a custom design holds its image file.
                    File file = new File(widgetElement.string1);
                    if (file.exists()) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        zipOutputStream.putNextEntry(new ZipEntry("images/" + file.getName()));
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read < 0) {
                                break;
                            }
                            zipOutputStream.write(bArr, 0, read);
                        }
                        fileInputStream.close();
                    }
                }
            }
        } catch (IOException unused) {
        }
    }

    /**
     * Copies onto the first container every field of the second that is set, where -1 (or null for
     * layoutName) means unset. For example, a second with page 3 and left -1 changes the first's
     * page to 3 and keeps its left. A field whose real value is -1 can never be copied by this
     * merge.
     */
    public static void mergeLayoutParams(SaveLoadContainer saveLoadContainer, SaveLoadContainer saveLoadContainer2) {
        if (saveLoadContainer2.fragmentId != -1) {
            saveLoadContainer.fragmentId = saveLoadContainer2.fragmentId;
        }
        if (saveLoadContainer2.layoutName != null) {
            saveLoadContainer.layoutName = saveLoadContainer2.layoutName;
        }
        if (saveLoadContainer2.page != -1) {
            saveLoadContainer.page = saveLoadContainer2.page;
        }
        if (saveLoadContainer2.left != -1.0f) {
            saveLoadContainer.left = saveLoadContainer2.left;
        }
        if (saveLoadContainer2.top != -1.0f) {
            saveLoadContainer.top = saveLoadContainer2.top;
        }
        if (saveLoadContainer2.right != -1.0f) {
            saveLoadContainer.right = saveLoadContainer2.right;
        }
        if (saveLoadContainer2.bottom != -1.0f) {
            saveLoadContainer.bottom = saveLoadContainer2.bottom;
        }
        if (saveLoadContainer2.elevation != -1.0f) {
            saveLoadContainer.elevation = saveLoadContainer2.elevation;
        }
    }

    /**
     * The rule is the same as mergeLayoutParams: -1 and null in the second element leave the first
     * element's field unchanged. Only the stored fields are merged.
     */
    public static void mergeElementParams(WidgetElement widgetElement, WidgetElement widgetElement2) {
        if (widgetElement2.position != -1) {
            widgetElement.position = widgetElement2.position;
        }
        if (widgetElement2.containerId != -1) {
            widgetElement.containerId = widgetElement2.containerId;
        }
        if (widgetElement2.type != null) {
            widgetElement.type = widgetElement2.type;
        }
        if (widgetElement2.layoutName != null) {
            widgetElement.layoutName = widgetElement2.layoutName;
        }
        if (widgetElement2.useName != -1) {
            widgetElement.useName = widgetElement2.useName;
        }
        if (widgetElement2.myNameParam != null) {
            widgetElement.myNameParam = widgetElement2.myNameParam;
        }
        if (widgetElement2.widgetActive != -1) {
            widgetElement.widgetActive = widgetElement2.widgetActive;
        }
        if (widgetElement2.string1 != null) {
            widgetElement.string1 = widgetElement2.string1;
        }
        if (widgetElement2.string2 != null) {
            widgetElement.string2 = widgetElement2.string2;
        }
        if (widgetElement2.string3 != null) {
            widgetElement.string3 = widgetElement2.string3;
        }
        if (widgetElement2.string4 != null) {
            widgetElement.string4 = widgetElement2.string4;
        }
        if (widgetElement2.int1 != -1) {
            widgetElement.int1 = widgetElement2.int1;
        }
        if (widgetElement2.int2 != -1) {
            widgetElement.int2 = widgetElement2.int2;
        }
        if (widgetElement2.int3 != -1) {
            widgetElement.int3 = widgetElement2.int3;
        }
        if (widgetElement2.int4 != -1) {
            widgetElement.int4 = widgetElement2.int4;
        }
        if (widgetElement2.double1 != -1.0d) {
            widgetElement.double1 = widgetElement2.double1;
        }
        if (widgetElement2.double2 != -1.0d) {
            widgetElement.double2 = widgetElement2.double2;
        }
        if (widgetElement2.leftMargin != -1.0f) {
            widgetElement.leftMargin = widgetElement2.leftMargin;
        }
        if (widgetElement2.topMargin != -1.0f) {
            widgetElement.topMargin = widgetElement2.topMargin;
        }
        if (widgetElement2.rightMargin != -1.0f) {
            widgetElement.rightMargin = widgetElement2.rightMargin;
        }
        if (widgetElement2.buttonMargin != -1.0f) {
            widgetElement.buttonMargin = widgetElement2.buttonMargin;
        }
        if (widgetElement2.layoutPosition != -1) {
            widgetElement.layoutPosition = widgetElement2.layoutPosition;
        }
    }

    /**
     * The three named themes map to their own names; any other theme falls back to the app package
     * with dots replaced by underscores.
     */
    public static String getThemePrefix() {
        switch (MyMethods.themeName) {
            case "theme1":
                return "theme1";
            case "theme2":
                return "theme2";
            case "theme3":
                return "theme3";
            default:
                return MyMethods.appPackage.replace(".", "_");
        }
    }

    /**
     * Always creates a new suite and replaces any existing entry for str in the shared map, unlike
     * lookupCipherSuite, which reuses existing entries.
     */
    public static final CipherSuite internCipherSuite(AppUtils appUtils, String str) {
        CipherSuite create = new CipherSuite(str);
        CipherSuite.instances.put(str, create);
        return create;
    }

    /**
     * Clamps the requested size into the range 4096 to 1048576: 100 becomes 4096, 2000000 becomes
     * 1048576, and 65536 stays 65536.
     */
    public static LimitedBuffer newBufferWithSize(int i3) {
        return new LimitedBuffer(new Buffer2(), Math.min(1048576, Math.max(4096, i3)));
    }

    /**
     * i5 is a flag mask. Bits 1 and 2 reset the start to 0 and the end to the string length. Bit 8
     * clears z3, which lets '%' pass unencoded and drops tab, LF, FF and CR. Bit 16 clears z4,
     * which requires a valid escape after '%'. Bit 32 clears z5, which treats '+' specially. Bit
     * 64 clears z6, which lets non-ASCII pass. Characters listed in str2 are always escaped.
     */
    public static String percentEncode(String str, int i3, int i4, String str2, int i5) throws EOFException {
        int i6;
        boolean z3;
        boolean z4;
        boolean z5;
        boolean z6;
        if ((i5 & 1) != 0) {
            i6 = 0;
        } else {
            i6 = i3;
        }
        int length = (i5 & 2) != 0 ? str.length() : i4;
        if ((i5 & 8) != 0) {
            z3 = false;
        } else {
            z3 = true;
        }
        if ((i5 & 16) != 0) {
            z4 = false;
        } else {
            z4 = true;
        }
        if ((i5 & 32) != 0) {
            z5 = false;
        } else {
            z5 = true;
        }
        if ((i5 & 64) != 0) {
            z6 = false;
        } else {
            z6 = true;
        }
        str.getClass();
        int i7 = i6;
        while (i7 < length) {
            int codePointAt = str.codePointAt(i7);
            // characters that can be kept as they are are skipped until the first one that needs encoding
            if (codePointAt >= 32 && codePointAt != 127 && (codePointAt < 128 || z6)
                    && str2.indexOf((char) codePointAt) < 0
                    && (codePointAt != 37 || (z3 && (!z4 || isPercentEncodedAt(str, i7, length))))
                    && (codePointAt != 43 || !z5)) {
                i7 += Character.charCount(codePointAt);
                continue;
            }
            Buffer2 buffer2 = new Buffer2();
            buffer2.writeString(str, i6, i7);
            Buffer2 buffer22 = null;
            int i8 = i7;
            while (i8 < length) {
                int codePointAt2 = str.codePointAt(i8);
                if (!z3 || (codePointAt2 != 9 && codePointAt2 != 10 && codePointAt2 != 12 && codePointAt2 != 13)) {
                    // When '+' is treated specially, it is kept as "+" if '%' may pass and
                    // otherwise written as "%2B".
                    if (codePointAt2 == 43 && z5) {
                        buffer2.writeUtf8(z3 ? "+" : "%2B");
                    } else if (codePointAt2 >= 32 && codePointAt2 != 127 && (codePointAt2 < 128 || z6)
                            && str2.indexOf((char) codePointAt2) < 0
                            && (codePointAt2 != 37 || (z3 && (!z4 || isPercentEncodedAt(str, i8, length))))) {
                        buffer2.writeCodePoint(codePointAt2);
                    } else {
                        // Each escaped code point is written to a scratch buffer as UTF-8, and
                        // every byte becomes "%" plus two uppercase hex digits; with z6 false, "é"
                        // becomes "%C3%A9". The scratch buffer is created once and reused, since
                        // each pass drains it.
                        if (buffer22 == null) {
                            buffer22 = new Buffer2();
                        }
                        buffer22.writeCodePoint(codePointAt2);
                        while (!buffer22.exhausted()) {
                            byte readByte = buffer22.readByte();
                            buffer2.writeByte(37);
                            char[] cArr = "0123456789ABCDEF".toCharArray();
                            buffer2.writeByte((int) cArr[((readByte & 255) >> 4) & 15]);
                            buffer2.writeByte((int) cArr[readByte & 15]);
                        }
                    }
                }
                i8 += Character.charCount(codePointAt2);
            }
            return buffer2.readUtf8();
        }
        // Reached only when no character in range needs work, so the range is returned as a
        // substring.
        return str.substring(i6, length);
    }

    /**
     * Trailing '=' padding and whitespace are trimmed first. Both the standard and the URL-safe
     * alphabets are accepted, and whitespace inside the text is skipped. Any other character
     * returns null.
     */
    public static ByteString base64Decode(String str) {
        str.getClass();
        int length = str.length();
        while (length > 0) {
            char charAt = str.charAt(length - 1);
            if (charAt != '=' && charAt != '\n' && charAt != '\r' && charAt != ' ' && charAt != '\t') {
                break;
            }
            length--;
        }
        // Gives an upper bound on the output size; inner whitespace counts toward it, so the array
        // is trimmed at the end when fewer bytes were written.
        int i3 = (int) ((length * 6L) / 8L);
        byte[] bArr3 = new byte[i3];
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        while (i4 < length) {
            int charAt2 = str.charAt(i4);
            // 'A' to 'Z' map to 0 to 25. Subtracting 'G' maps 'a' to 'z' to 26 to 51, and adding 4
            // maps '0' to '9' to 52 to 61.
            if ('A' <= charAt2 && charAt2 < '[') {
                charAt2 -= 'A';
            } else if ('a' <= charAt2 && charAt2 < '{') {
                charAt2 -= 'G';
            } else if ('0' <= charAt2 && charAt2 < ':') {
                charAt2 += 4;
            } else if (charAt2 == '+' || charAt2 == '-') {
                charAt2 = 62;
            } else if (charAt2 == '/' || charAt2 == '_') {
                charAt2 = 63;
            } else if (charAt2 == '\n' || charAt2 == '\r' || charAt2 == ' ' || charAt2 == '\t') {
                // whitespace inside the input is skipped
                i4++;
                continue;
            } else {
                return null;
            }
            i5 = (i5 << 6) | charAt2;
            i6++;
            // Four 6-bit values fill 24 bits, which are emitted as three bytes, high byte first.
            if (i6 % 4 == 0) {
                bArr3[i7] = (byte) (i5 >> 16);
                bArr3[i7 + 1] = (byte) (i5 >> 8);
                bArr3[i7 + 2] = (byte) i5;
                i7 += 3;
            }
            i4++;
        }
        int i10 = i6 % 4;
        if (i10 == 1) {
            // a single leftover character cannot form a whole byte
            return null;
        }
        // Two leftover characters hold 12 bits, so one byte is emitted. For "QQ==", padding is
        // trimmed, Q is 16, i5 is 16 << 6 | 16 = 1040, and (1040 << 12) >> 16 = 65. Three leftover
        // characters hold 18 bits, which are shifted to 24 so the top two bytes can be emitted.
        if (i10 == 2) {
            bArr3[i7] = (byte) ((i5 << 12) >> 16);
            i7++;
        } else if (i10 == 3) {
            int i11 = i5 << 6;
            bArr3[i7] = (byte) (i11 >> 16);
            bArr3[i7 + 1] = (byte) (i11 >> 8);
            i7 += 2;
        }
        byte[] bArr;
        if (i7 == i3) {
            bArr = bArr3;
        } else {
            bArr = Arrays.copyOf(bArr3, i7);
        }
        return new ByteString(bArr);
    }

    /**
     * Synchronized, because it reads and fills the shared CipherSuite.instances map. A name
     * missing from the map is also looked up with its TLS_ or SSL_ prefix swapped. A suite found
     * that way is stored under the new name too, so both names resolve to one instance; otherwise
     * a new suite is created and registered.
     */
    public synchronized CipherSuite lookupCipherSuite(String str) {
        CipherSuite cipherSuite;
        str.getClass();
        LinkedHashMap linkedHashMap = CipherSuite.instances;
        cipherSuite = (CipherSuite) linkedHashMap.get(str);
        if (cipherSuite == null) {
            String alternateName;
            // the same suite may be registered under its TLS_ or SSL_ prefixed name
            if (str.startsWith("TLS_")) {
                alternateName = "SSL_".concat(str.substring(4));
            } else if (str.startsWith("SSL_")) {
                alternateName = "TLS_".concat(str.substring(4));
            } else {
                alternateName = str;
            }
            CipherSuite cipherSuite2 = (CipherSuite) linkedHashMap.get(alternateName);
            if (cipherSuite2 == null) {
                cipherSuite2 = new CipherSuite(str);
            }
            linkedHashMap.put(str, cipherSuite2);
            cipherSuite = cipherSuite2;
        }
        return cipherSuite;
    }

    /**
     * Only type 14 has its own label; every other type uses Object's default text.
     */
    @Override
    public String toString() {
        switch (this.type) {
            case 14:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

    /**
     * Opens a connection built from the request's context, name and version fields.
     */
    @Override
    public DatabaseConnection open2(OpenRequest openRequest) {
        return new ConnectionImpl(openRequest.context, openRequest.name, openRequest.version);
    }

    /**
     * Identity mapping: the argument is returned unchanged.
     */
    @Override
    public Object apply(Object obj) {
        return obj;
    }

    /**
     * get and getDirty never reuse bitmaps: each call allocates a new one with the given width,
     * height and config, and put recycles whatever it receives.
     */
    @Override
    public Bitmap get(int i3, int i4, Bitmap.Config config) {
        return Bitmap.createBitmap(i3, i4, config);
    }

    @Override
    public Bitmap getDirty(int i3, int i4, Bitmap.Config config) {
        return Bitmap.createBitmap(i3, i4, config);
    }

    /**
     * Type 3 gets a DataWrapper over a new ArrayPool of size 2. Every other type gets a
     * StreamLoader built from the registry's Uri to InputStream loader.
     */
    @Override
    public DataFetcher createDecoder(LoaderRegistry registry) {
        if (this.type != 3) {
            return new StreamLoader(registry.build(Uri.class, InputStream.class), 0);
        }
        return new DataWrapper(0, new ArrayPool(2));
    }

    @Override
    public void accept(Object obj) {
    }

    /**
     * Accepts every item; getClass() only makes a null item throw NullPointerException.
     */
    @Override
    public boolean accepts(FilterItem obj) {
        obj.getClass();
        return true;
    }

    /**
     * Every item gets priority 5; an argument that is not a FilterItem fails the cast with
     * ClassCastException.
     */
    public int getPriority(Object obj) {
        ((FilterItem) obj).getClass();
        return 5;
    }

    /**
     * Creates one scheduler thread named from the "grpc-timer-%d" pattern. Reflection turns on
     * removal of cancelled tasks from the queue where that method exists; where it does not, the
     * pool is used as is.
     */
    @Override
    public Object createScheduledExecutor() {
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(1, ThreadFactories.named("grpc-timer-%d"));
        try {
            newScheduledThreadPool.getClass().getMethod("setRemoveOnCancelPolicy", new Class[]{Boolean.TYPE}).invoke(newScheduledThreadPool, new Object[]{Boolean.TRUE});
        } catch (NoSuchMethodException unused) {
        } catch (RuntimeException e3) {
            throw e3;
        } catch (Exception e4) {
            DiagnosticLog.logException(e4);
            return null;
        }
        // The wrapper hides the configuration methods of the pool, so callers can schedule and
        // shut down but cannot change its settings.
        return Executors.unconfigurableScheduledExecutorService(newScheduledThreadPool);
    }

    @Override
    public void teardown() {
    }

    @Override
    public void trimMemory(int i3) {
    }

    @Override
    public void clearMemory() {
    }

    /**
     * Recycles the bitmap at once, so the caller must not use it after handing it over.
     */
    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    public AppUtils(int i3) {
        this.type = 18;
    }

    /**
     * The byte parameter only separates this overload from the one-int constructor; type is taken
     * from i3.
     */
    public AppUtils(int i3, byte marker) {
        this.type = i3;
    }

    /**
     * obj must be a Poolable wrapping a GifDrawable; its raw buffer is written to the file
     * unchanged. An IOException gives false and is logged only when the GifEncoder tag is loggable
     * at warning level.
     */
    @Override
    public boolean encode(Object obj, File file, Options options) {
        GifDrawable gifDrawable = (GifDrawable) ((Poolable) obj).get();
        try {
            ByteBufferUtil.toFile(gifDrawable.getBuffer(), file);
            return true;
        } catch (IOException e3) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e3);
            }
            return false;
        }
    }

    @Override
    public int getEncodeType(Options options) {
        return 1;
    }

    /**
     * obj is expected to be the executor returned by createScheduledExecutor; shutdown rejects new
     * tasks without interrupting running ones.
     */
    @Override
    public void shutdownExecutor(Object obj) {
        ((ScheduledExecutorService) obj).shutdown();
    }

    /**
     * Skips i3 bytes of the sequence, writes nothing and returns 0; obj must be null or a Void, or
     * the cast throws.
     */
    @Override
    public int encodeResource(ByteSequence2 byteSequence2, int i3, Object obj, int i4) {
        Void unused = (Void) obj;
        byteSequence2.advance(i3);
        return 0;
    }
}
