/*
 * Groups unrelated static helpers with one mode-switched instance type. The static side encodes
 * protocol lists into length-prefixed bytes, builds button and text components from their models,
 * decodes base64 image data URLs, and finds native libraries inside the app's base and split APKs.
 * Instances implement several loader, encoder and factory interfaces, and the constructor's mode
 * picks how createDecoder and toString behave. Both component builders start from
 * buildComponentBuilder, and both library lookups take their APK list from getApkPaths.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.components.ComponentRegistrar;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ComponentHelper implements DataLoaderFactory, ValueConsumer2, ModelEncoder, RequestManagerHolder, FileCodec, com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory, ModelRegistry {
   /**
    * Read by createDecoder, where 2 picks DataWrapper, and by toString, where 13 gives
    * "EmptyConsumer". Any other value takes the default branches; createCalendarItemStyle uses 4.
    */
   public final int mode;

   public ComponentHelper(int mode) {
      this.mode = mode;
   }

   /**
    * Keeps the input order, drops every HTTP_1_0 entry, then maps each remaining protocol to its
    * protocol string. A null list fails at getClass(). Example: a list with HTTP_1_0 and one other
    * protocol yields a one-element list holding that protocol's string.
    */
   public static ArrayList protocolStrings(List protocols) {
      protocols.getClass();
      Iterable iterable = (Iterable)protocols;
      ArrayList filtered = new ArrayList();
      Iterator iterator = iterable.iterator();

      while(iterator.hasNext()) {
         Object protocol = iterator.next();
         if ((HttpProtocol)protocol != HttpProtocol.HTTP_1_0) {
            filtered.add(protocol);
         }
      }

      ArrayList names = new ArrayList(CollectionUtils.collectionSizeOrDefault(filtered));
      Iterator filteredIterator = filtered.iterator();

      while(filteredIterator.hasNext()) {
         HttpProtocol protocol = (HttpProtocol)filteredIterator.next();
         names.add(protocol.protocol);
      }

      return names;
   }

   /**
    * A null argument is ignored and an IOException from close is swallowed; runtime exceptions
    * still propagate.
    */
   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
         }
      }

   }

   /**
    * Writes each name from protocolStrings as its character count in one byte followed by its
    * UTF-8 bytes, then drains the whole buffer into the array. Example: ASCII names of 2 and 8
    * characters give 1+2+1+8 = 12 bytes.
    */
   public static byte[] encodeProtocols(List protocols) throws IOException {
      protocols.getClass();
      Buffer2 buffer = new Buffer2();
      Iterator iterator = protocolStrings(protocols).iterator();

      while(iterator.hasNext()) {
         String protocol = (String)iterator.next();
         buffer.writeByte(protocol.length());
         buffer.writeUtf8(protocol);
      }

      return buffer.readByteArray(buffer.size);
   }

   public static ComponentHelper createCalendarItemStyle(Context context, int styleResId) {
      // A style resource id of 0 is rejected before any attribute is read.
      ArgumentChecks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
      TypedArray attributes = context.obtainStyledAttributes(styleResId, CalendarItemStyleAttrs.styleable);
      // The insets come from styleable indices 0 (left), 2 (top), 1 (right) and 3 (bottom), and
      // each is 0 when absent.
      int left = attributes.getDimensionPixelOffset(0, 0);
      int top = attributes.getDimensionPixelOffset(2, 0);
      int right = attributes.getDimensionPixelOffset(1, 0);
      int bottom = attributes.getDimensionPixelOffset(3, 0);
      Rect insets = new Rect(left, top, right, bottom);
      ButtonStyler.getColorStateList(context, attributes, 4);
      ButtonStyler.getColorStateList(context, attributes, 9);
      ButtonStyler.getColorStateList(context, attributes, 7);
      attributes.getDimensionPixelSize(8, 0);
      int shapeAppearanceResId = attributes.getResourceId(5, 0);
      int shapeAppearanceOverlayResId = attributes.getResourceId(6, 0);
      ShapeAppearanceModelBuilder.fromStyle(context, shapeAppearanceResId, shapeAppearanceOverlayResId);
      attributes.recycle();
      ComponentHelper style = new ComponentHelper(4);
      ArgumentChecks.checkNonNegative(insets.left);
      ArgumentChecks.checkNonNegative(insets.top);
      ArgumentChecks.checkNonNegative(insets.right);
      ArgumentChecks.checkNonNegative(insets.bottom);
      return style;
   }

   /**
    * Starts from buildComponentBuilder, so the builder carries the action URL whenever one is
    * present. A button equal to the default instance leaves second unset. Otherwise it needs a
    * button colour and text that has its own colour, and empty strings count as missing. The text
    * colour is checked first, so a button lacking both colours logs the text error. Each failure
    * logs and returns null.
    */
   public static ButtonComponent buildButtonComponent(ButtonSource source, ButtonModel button) {
      MultiHolder builder = buildComponentBuilder(source);
      if (!button.equals(ButtonModel.getDefaultInstance())) {
         String buttonColor;
         if (!TextUtils.isEmpty(button.getHexColor())) {
            buttonColor = button.getHexColor();
         } else {
            buttonColor = null;
         }

         MessageStyle text;
         if (button.hasText()) {
            TextSource textSource = button.getText();
            String content;
            if (!TextUtils.isEmpty(textSource.getText())) {
               content = textSource.getText();
            } else {
               content = null;
            }

            String textColor;
            if (!TextUtils.isEmpty(textSource.getHexColor())) {
               textColor = textSource.getHexColor();
            } else {
               textColor = null;
            }

            if (TextUtils.isEmpty(textColor)) {
               Logger3.logError("Text model must have a color");
               return null;
            }

            text = new MessageStyle(content, textColor);
         } else {
            text = null;
         }

         if (TextUtils.isEmpty(buttonColor)) {
            Logger3.logError("Button model must have a color");
            return null;
         }

         if (text == null) {
            Logger3.logError("Button model must have text");
            return null;
         }

         builder.second = new PairKey(text, buttonColor);
      }

      return new ButtonComponent((String)builder.first, (PairKey)builder.second);
   }

   /**
    * Empty text becomes null and is allowed. A missing or empty colour logs an error and yields
    * null.
    */
   public static MessageStyle buildTextComponent(TextSource source) {
      String color;
      if (!TextUtils.isEmpty(source.getHexColor())) {
         color = source.getHexColor();
      } else {
         color = null;
      }

      String content;
      if (!TextUtils.isEmpty(source.getText())) {
         content = source.getText();
      } else {
         content = null;
      }

      if (!TextUtils.isEmpty(color)) {
         return new MessageStyle(content, color);
      } else {
         Logger3.logError("Text model must have a color");
         return null;
      }
   }

   /**
    * Needs the "data:image" prefix, a separator found by indexOf, and a header before that
    * separator ending in ";base64". Only the part after the separator is Base64-decoded. Each
    * failed check logs and returns null, so a URL starting "data:text" returns null at once.
    * Malformed Base64 makes Base64.decode throw IllegalArgumentException instead of returning
    * null.
    */
   public static ByteArrayInputStream decodeDataUrl(String url) {
      if (!url.startsWith("data:image")) {
         Logger3.logError("Not a valid image data URL.");
         return null;
      } else {
         int commaIndex = url.indexOf(44);
         if (commaIndex == -1) {
            Logger3.logError("Missing comma in data URL.");
            return null;
         } else if (!url.substring(0, commaIndex).endsWith(";base64")) {
            Logger3.logError("Not a base64 image data URL.");
            return null;
         } else {
            byte[] bytes = Base64.decode(url.substring(commaIndex + 1), 0);
            return new ByteArrayInputStream(bytes);
         }
      }
   }

   /**
    * The first slot holds the action URL only when it is non-empty; second is left for
    * buildButtonComponent to fill.
    */
   public static MultiHolder buildComponentBuilder(ButtonSource source) {
      MultiHolder builder = new MultiHolder(1, false);
      if (!TextUtils.isEmpty(source.getActionUrl())) {
         String actionUrl = source.getActionUrl();
         if (!TextUtils.isEmpty(actionUrl)) {
            builder.first = actionUrl;
         }
      }

      return builder;
   }

   /**
    * Searches the APKs in getApkPaths order and, within each APK, the abis in the given order for
    * the entry lib/<abi>/<libraryName>, built with the platform separator. The first hit returns a
    * MultiHolder with the open ZipFile first and the entry second, so closing it falls to the
    * caller. An APK with no hit is closed before the next one, and an APK that never opens is
    * skipped. Returns null when no APK holds the library.
    */
   public static MultiHolder findLibraryEntry(Context context, String[] abis, String libraryName) {
      String[] apkPaths = getApkPaths(context);
      int apkCount = apkPaths.length;

      for(int apkIndex = 0; apkIndex < apkCount; ++apkIndex) {
         String apkPath = apkPaths[apkIndex];
         ZipFile zipFile = null;
         // opening the APK is attempted up to five times
         for(int attempt = 0; attempt < 5; ++attempt) {
            try {
               zipFile = new ZipFile(new File(apkPath), 1);
               break;
            } catch (IOException e) {
            }
         }

         if (zipFile != null) {
            for(int attempt = 0; attempt < 5; ++attempt) {
               String[] candidates = abis;
               int abiCount = abis.length;

               for(int abiIndex = 0; abiIndex < abiCount; ++abiIndex) {
                  String abi = candidates[abiIndex];
                  char separator = File.separatorChar;
                  StringBuilder pathBuilder = new StringBuilder("lib");
                  pathBuilder.append(separator);
                  pathBuilder.append(abi);
                  pathBuilder.append(separator);
                  pathBuilder.append(libraryName);
                  String entryPath = pathBuilder.toString();
                  Logger3.logDebug("Looking for %s in APK %s...", entryPath, apkPath);
                  ZipEntry entry = zipFile.getEntry(entryPath);
                  if (entry != null) {
                     MultiHolder result = new MultiHolder(3);
                     result.first = zipFile;
                     result.second = entry;
                     return result;
                  }
               }
            }

            try {
               zipFile.close();
            } catch (IOException e) {
            }
         }
      }

      return null;
   }

   /**
    * Collects every ABI directory that holds libraryName across all APKs, skipping APKs that fail
    * to open. The HashSet drops duplicates, so the order of the result is unspecified. Example
    * with '/' as separator: the entry lib/arm64-v8a/libx.so and the name libx.so add arm64-v8a.
    */
   public static String[] findLibraryAbis(Context context, String libraryName) {
      char separator = File.separatorChar;
      StringBuilder patternBuilder = new StringBuilder("lib");
      patternBuilder.append(separator);
      patternBuilder.append("([^\\");
      patternBuilder.append(separator);
      // The captured group spans one directory level: any run of characters other than the
      // separator.
      patternBuilder.append("]*)");
      patternBuilder.append(separator);
      patternBuilder.append(libraryName);
      Pattern pattern = Pattern.compile(patternBuilder.toString());
      HashSet abis = new HashSet();
      String[] apkPaths = getApkPaths(context);
      int apkCount = apkPaths.length;

      for(int apkIndex = 0; apkIndex < apkCount; ++apkIndex) {
         File apkFile = new File(apkPaths[apkIndex]);

         ZipFile zipFile;
         try {
            zipFile = new ZipFile(apkFile, 1);
         } catch (IOException e) {
            continue;
         }

         Enumeration entries = zipFile.entries();

         while(entries.hasMoreElements()) {
            Matcher matcher = pattern.matcher(((ZipEntry)entries.nextElement()).getName());
            if (matcher.matches()) {
               abis.add(matcher.group(1));
            }
         }
      }

      String[] result = new String[abis.size()];
      return (String[])abis.toArray(result);
   }

   /**
    * equals is called on the constant, so a missing java.vm.name property gives false instead of
    * throwing.
    */
   public static boolean isDalvik() {
      return "Dalvik".equals(System.getProperty("java.vm.name"));
   }

   /**
    * The base sourceDir comes first, then each split directory in order. When splits are null or
    * empty, only the base is returned. Example: two splits give a three-element array.
    */
   public static String[] getApkPaths(Context context) {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      String[] splitSourceDirs = applicationInfo.splitSourceDirs;
      if (splitSourceDirs != null && splitSourceDirs.length != 0) {
         String[] paths = new String[splitSourceDirs.length + 1];
         paths[0] = applicationInfo.sourceDir;
         System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
         return paths;
      } else {
         return new String[]{applicationInfo.sourceDir};
      }
   }

   @Override
   public Class getDataClass() {
      return ParcelFileDescriptor.class;
   }

   @Override
   public void accept(Object value) {
   }

   @Override
   public void close(Object data) throws IOException {
      ((ParcelFileDescriptor)data).close();
   }

   @Override
   public void onPreload(ResourceCallback callback) {
   }

   @Override
   public com.bumptech.glide.RequestManager build(com.bumptech.glide.Glide glide, com.bumptech.glide.manager.Lifecycle config, com.bumptech.glide.manager.RequestManagerTreeNode holder, Context context) {
      return new com.bumptech.glide.RequestManager(glide, config, holder, context);
   }

   /**
    * Mode 2 returns a DataWrapper around a mode-2 CodecAdapter. Every other mode builds a
    * StreamLoader on the tracker's Uri-to-AssetFileDescriptor loader.
    */
   @Override
   public DataFetcher createDecoder(LoaderRegistry tracker) {
      switch(this.mode) {
      case 2:
         return new DataWrapper(0, new CodecAdapter(2));
      default:
         return new StreamLoader(tracker.build(Uri.class, AssetFileDescriptor.class), 0);
      }
   }

   @Override
   public Object readFrom(File file) throws FileNotFoundException {
      return ParcelFileDescriptor.open(file, 268435456);
   }

   /**
    * Keeps registration order. A named component is rebuilt with the same fields except the
    * factory, which is wrapped in a ComponentFactory carrying the name. Unnamed components are
    * added unchanged.
    */
   public List wrapComponents(ComponentRegistrar registrar) {
      ArrayList components = new ArrayList();
      Iterator iterator = registrar.getComponents().iterator();

      while(iterator.hasNext()) {
         ComponentInfo component = (ComponentInfo)iterator.next();
         String name = component.name;
         ComponentInfo wrapped;
         if (name != null) {
            ComponentFactory factory = new ComponentFactory(name, 1, component);
            wrapped = new ComponentInfo(name, component.providedInterfaces, component.dependencies, component.instantiation, component.type, factory, component.publishedEvents);
         } else {
            wrapped = component;
         }

         components.add(wrapped);
      }

      return components;
   }

   @Override
   public int writeTo(ByteSequence2 source, int index, Object output, int count) throws IOException {
      source.writeTo((OutputStream)output, index);
      return 0;
   }

   @Override
   public String toString() {
      switch(this.mode) {
      case 13:
         return "EmptyConsumer";
      default:
         return super.toString();
      }
   }
}
