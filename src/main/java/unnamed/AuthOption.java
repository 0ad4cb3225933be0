package unnamed;

import java.util.Arrays;

/**
 * Equality depends on mode. detail takes part only when the mode's ordinal is 0.
 */
public final class AuthOption {
    public int mode;
    public ModeDetail detail;

    public static final AuthOption DEFAULT_MODE;

    public static final AuthOption ALTERNATE_MODE;

    public static final AuthOption EXTENDED_MODE;

    static {
        // The shared instances carry only a mode, and their detail stays null.
        AuthOption option1 = new AuthOption();
        option1.mode = 2;

        DEFAULT_MODE = option1;
        AuthOption option2 = new AuthOption();
        option2.mode = 3;

        ALTERNATE_MODE = option2;
        AuthOption option3 = new AuthOption();
        option3.mode = 4;

        EXTENDED_MODE = option3;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (other == null || (!(other instanceof AuthOption))) {
            return false;
        }

        AuthOption a = (AuthOption)other;
        if(this.mode == a.mode) {
            // When the modes are equal, ordinals 1 to 3 match regardless of detail, and ordinal 0
            // also compares detail.
            switch (MessageBuilder.ordinal(this.mode)) {
                case 0: {
                    ModeDetail mData1 = this.detail;
                    ModeDetail mData2 = a.detail;
                    return mData1 == mData2 || (mData1 != null && mData1.equals(mData2));
                }
                case 1:
                case 2:
                case 3: {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {

        return Arrays.hashCode(new Object[]{MessageBuilder.hashKey(this.mode), this.detail});
    }

    @Override
    public final String toString() {
        return ObjectPrinter.DEFAULT.print(false, this);
    }
}
