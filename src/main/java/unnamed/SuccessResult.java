/*
 * Success result whose output data is always Data.EMPTY. Equality needs the same runtime class and
 * equal output data. The hash adds the data's hash to 31 times the hash of the class name.
 */
package unnamed;

public final class SuccessResult extends Result {
    public final Data outputData;

    public SuccessResult() {
        super();
        Data EMPTY = Data.EMPTY;

        this.outputData = EMPTY;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || (this.getClass() != other.getClass())) return false;

        SuccessResult otherResult = (SuccessResult) other;
        return this.outputData.equals(otherResult.outputData);
    }

    @Override
    public final int hashCode() {
        int hashCode = SuccessResult.class.getName().hashCode() * 31;
        return this.outputData.hashCode() + hashCode;
    }

    @Override
    public final String toString() {
        return "Success {mOutputData=" + this.outputData + '}';
    }
}
