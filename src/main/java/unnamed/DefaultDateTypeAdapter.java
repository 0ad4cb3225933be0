/*
 * Converts Date values to and from JSON strings. write and toString use the first format, the
 * US-locale default date-time format. read tries each format in list order, then DateParser, and
 * throws a JsonParseException with the input and JSON path if every attempt fails. All use of the
 * shared DateFormat objects is synchronized on the list, because DateFormat instances are not
 * thread-safe.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DefaultDateTypeAdapter extends TypeAdapter<Date> {
  public static final DefaultDateAdapterFactory FACTORY = new DefaultDateAdapterFactory();

  public final DateTypePolicy policy;
  public final ArrayList<DateFormat> dateFormats = new ArrayList<DateFormat>();

  public DefaultDateTypeAdapter() {
    this.policy = DateTypePolicy.DEFAULT;

    // Index 0 is the format that write and toString rely on.
    dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
    // On runtime major version 9 or later, a SimpleDateFormat built from the date pattern and the
    // time pattern is added as another US-locale fallback.
    if (RuntimeVersion.major >= 9) {
      dateFormats.add(new SimpleDateFormat(MessageBuilder.join("MMM d, yyyy", " ", "h:mm:ss a"), Locale.US));
    }
  }

  @Override
  public final Date read(JsonReader in) {
    // 9 is the null token
    if (in.peek() == 9) {
      in.skipValue();
      return null;
    }
    String dateStr = in.nextString();
    synchronized (dateFormats) {
      for (DateFormat dateFormat : dateFormats) {
        // The time zone is restored in finally because parse can change the format's zone, and the
        // same format objects are reused by later reads.
        TimeZone originalTimeZone = dateFormat.getTimeZone();
        try {
          try {
            return dateFormat.parse(dateStr);
          } catch (ParseException ignored) {
          }
        } finally {
          dateFormat.setTimeZone(originalTimeZone);
        }
      }
    }
    try {
      return DateParser.parse(dateStr, new ParsePosition(0));
    } catch (ParseException e) {
      throw new JsonParseException(
          5,
          MessageBuilder.concat(
              "Failed parsing '",
              dateStr,
              "' as Date; at path ").append(in.getPath(true)).toString(),
          e);
    }
  }

  @Override
  public final void write(JsonWriter out, Date value) {
    if (value == null) {
      out.nullValue();
      return;
    }
    DateFormat dateFormat = dateFormats.get(0);
    String dateFormatAsString;
    synchronized (dateFormats) {
      dateFormatAsString = dateFormat.format(value);
    }
    out.value(dateFormatAsString);
  }

  @Override
  public final String toString() {
    DateFormat defaultFormat = dateFormats.get(0);
    if (defaultFormat instanceof SimpleDateFormat) {
      return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ")";
    } else {
      return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ")";
    }
  }
}
