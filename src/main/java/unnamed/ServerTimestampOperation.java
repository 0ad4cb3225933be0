package unnamed;

/**
 * A {@link Combiner} that replaces a value with a server timestamp placeholder map holding the
 * local write time and, if present, the previous value.
 */
public final class ServerTimestampOperation implements Combiner {

  public static final ServerTimestampOperation INSTANCE = new ServerTimestampOperation();

  /** Returns the provided {@code change} as the latest value. */
  @Override
  public Options2 merge(Options2 descriptor, Options2 change) {
    return change;
  }

  @Override
  public Options2 mergeWith(Options2 previousValue, OptionKey localWriteTime) {
    MessageBuilder typeBuilder = Options2.newBuilder();
    // copyOnWrite runs before every write to a builder's instance, so a message already built is
    // not changed by later setters.
    typeBuilder.copyOnWrite();
    Options2.setStringValue((Options2) typeBuilder.instance, "server_timestamp");
    Options2 serverTimestamp = (Options2) typeBuilder.build();

    MessageBuilder localWriteTimeBuilder = Options2.newBuilder();
    MessageBuilder timestampBuilder = TimestampMessage.newBuilder();
    long seconds = localWriteTime.seconds;
    timestampBuilder.copyOnWrite();
    TimestampMessage.setSeconds((TimestampMessage) timestampBuilder.instance, seconds);
    int nanos = localWriteTime.nanos;
    timestampBuilder.copyOnWrite();
    TimestampMessage.setNanos((TimestampMessage) timestampBuilder.instance, nanos);
    localWriteTimeBuilder.copyOnWrite();
    Options2.setTimestampValue(
        (Options2) localWriteTimeBuilder.instance, (TimestampMessage) timestampBuilder.build());
    Options2 localWriteTimeValue = (Options2) localWriteTimeBuilder.build();

    FieldMapBuilder embedFields = FieldMap.newBuilder();
    // put takes the value first and the key second.
    embedFields.put(serverTimestamp, "__type__");
    embedFields.put(localWriteTimeValue, "__local_write_time__");

    // A nested placeholder keeps only its own previous value
    if (ServerTimestamps.isServerTimestamp(previousValue)) {
      previousValue = ServerTimestamps.getPreviousValue(previousValue);
    }
    // A null previous value, including one unwrapped from a nested placeholder, leaves the key out
    // of the map.
    if (previousValue != null) {
      embedFields.put(previousValue, "__previous_value__");
    }

    MessageBuilder embedBuilder = Options2.newBuilder();
    embedBuilder.copyOnWrite();
    Options2.setMapValue((Options2) embedBuilder.instance, (FieldMap) embedFields.build());
    Options2 embedValue = (Options2) embedBuilder.build();
    return embedValue;
  }
}
