/*
 * Builds a table from each ls3 constant's ordinal to a fixed case number from 1 to 10, so a switch
 * can run on stable numbers.
 */
package unnamed;

public abstract class OperatorSwitchMap2 {
   /**
    * The array is sized to the current enum, and slots for any constant not assigned below stay 0.
    */
   public static final int[] $SwitchMap$unnamed$ls3 = new int[ls3.values().length];

   static {
      // Each assignment has its own catch block. If a named constant is absent from the enum at
      // run time, NoSuchFieldError leaves only that slot at 0 and the remaining entries are still
      // filled.
      try {
         $SwitchMap$unnamed$ls3[ls3.ADD.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.DIVIDE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.MODULUS.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.MULTIPLY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.NEGATE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.POST_DECREMENT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.POST_INCREMENT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.PRE_DECREMENT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.PRE_INCREMENT.ordinal()] = 9;
      } catch (NoSuchFieldError e) {}
      try {
         $SwitchMap$unnamed$ls3[ls3.SUBTRACT.ordinal()] = 10;
      } catch (NoSuchFieldError e) {}
   }

   public OperatorSwitchMap2() {
   }
}
