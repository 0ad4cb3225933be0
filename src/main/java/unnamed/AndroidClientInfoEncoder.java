/*
 * Serializes a ClientInfo into a ValueWriter2 as two named fields: a client type and the object's
 * androidClientInfo value. One shared INSTANCE serves all callers.
 */
package unnamed;

import java.io.IOException;

public final class AndroidClientInfoEncoder
  implements TypeAdapter2
{
  public static final AndroidClientInfoEncoder INSTANCE = new AndroidClientInfoEncoder();
  public static final FieldDescriptor clientTypeKey = FieldDescriptor.withName("clientType");
  public static final FieldDescriptor androidClientInfoKey = FieldDescriptor.withName("androidClientInfo");

  @Override
  public final void encode(Object paramObject1, Object paramObject2)
    throws IOException
  {
    ClientInfoData localClientInfoData = (ClientInfoData)(ClientInfo)paramObject1;
    ValueWriter2 localValueWriter2 = (ValueWriter2)paramObject2;
    // The getClass call throws NullPointerException for a null input before anything is written.
    localClientInfoData.getClass();
    // The written client type is ANDROID_FIREBASE every time, whatever the input holds.
    ClientType localClientType = ClientType.ANDROID_FIREBASE;
    localValueWriter2.writeObject(clientTypeKey, localClientType);
    localValueWriter2.writeObject(androidClientInfoKey, localClientInfoData.androidClientInfo);
  }
}
