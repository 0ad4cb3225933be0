/*
 * Enum of network connection types, with typeByCode mapping integer codes to the constants.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkType {
   MOBILE,
   WIFI,
   MOBILE_MMS,
   MOBILE_SUPL,
   MOBILE_DUN,
   MOBILE_HIPRI,
   WIMAX,
   BLUETOOTH,
   DUMMY,
   ETHERNET,
   MOBILE_FOTA,
   MOBILE_IMS,
   MOBILE_CBS,
   WIFI_P2P,
   MOBILE_IA,
   MOBILE_EMERGENCY,
   PROXY,
   VPN,
   NONE;

   /**
    * Codes 0 to 17 follow declaration order, so 9 gives ETHERNET and 17 gives VPN, while NONE is
    * reached only through -1; SparseArray.get on any other code returns null.
    */
   public static final SparseArray typeByCode;

   static {
      SparseArray codes = new SparseArray();
      // The field is assigned before filling, so the later puts through typeByCode fill this same
      // array.
      typeByCode = codes;
      codes.put(0, MOBILE);
      typeByCode.put(1, WIFI);
      typeByCode.put(2, MOBILE_MMS);
      typeByCode.put(3, MOBILE_SUPL);
      typeByCode.put(4, MOBILE_DUN);
      typeByCode.put(5, MOBILE_HIPRI);
      typeByCode.put(6, WIMAX);
      typeByCode.put(7, BLUETOOTH);
      typeByCode.put(8, DUMMY);
      typeByCode.put(9, ETHERNET);
      typeByCode.put(10, MOBILE_FOTA);
      typeByCode.put(11, MOBILE_IMS);
      typeByCode.put(12, MOBILE_CBS);
      typeByCode.put(13, WIFI_P2P);
      typeByCode.put(14, MOBILE_IA);
      typeByCode.put(15, MOBILE_EMERGENCY);
      typeByCode.put(16, PROXY);
      typeByCode.put(17, VPN);
      typeByCode.put(-1, NONE);
   }
}
