/*
 * Builds one static EncoderRegistry that maps three classes to their singleton encoders. The
 * registry also receives the second map, the default map-entry encoder and 21 as its final
 * argument.
 */
package unnamed;

import java.util.HashMap;

public abstract class SerializerRegistry {

    public static final EncoderRegistry registry;

    static {
        HashMap registryMap = new HashMap();
        HashMap hashMap = new HashMap();
        MapEntryEncoder mapEntryEncoder = AppConfig.DEFAULT_ENCODER;
        MessagingEventExtension messagingEventExtension = MessagingEventExtension.INSTANCE;
        registryMap.put(
                SerializerRegistry.class,
                messagingEventExtension);
        // hashMap receives no entries, so the second map handed to the registry is empty.
        hashMap.remove(SerializerRegistry.class);
        FirstExtensionCodec firstExtensionCodec = FirstExtensionCodec.INSTANCE;
        registryMap.put(
                FirstExtension.class,
                firstExtensionCodec);
        hashMap.remove(FirstExtension.class);
        SecondExtensionCodec secondExtensionCodec = SecondExtensionCodec.INSTANCE;
        registryMap.put(
                SecondExtension.class,
                secondExtensionCodec);
        hashMap.remove(SecondExtension.class);

        // Both maps are copied into new HashMaps before being passed to the registry.
        registry = new EncoderRegistry(new HashMap(registryMap), new HashMap(hashMap), mapEntryEncoder, 21);
    }
}
