/*
 * A mutation that replaces a document's content with a stored ObjectValue plus field transform
 * values. The local path applies only when the precondition holds and uses locally computed
 * transform values; the remote path uses transform results from the server and does not check the
 * precondition. getFieldMask returns null, and equality compares key, value and field transforms.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class SetMutation extends Mutation {
    public final ObjectValue value;

    public SetMutation(DocumentKey documentKey, ObjectValue objectValue, Precondition precondition, ArrayList arrayList) {
        super(documentKey, precondition, arrayList);
        this.value = objectValue;
    }

    @Override // unnamed.Mutation
    public final FieldMask applyToLocalView(MutableDocument mutableDocument, FieldMask fieldMask, OptionKey optionKey) {
        validate(mutableDocument);
        if (!this.precondition.isValidFor(mutableDocument)) {
            // When the precondition fails, the incoming mask is returned and the document is not
            // touched.
            return fieldMask;
        }
        HashMap computeFieldValues = computeFieldValues(optionKey, mutableDocument);
        // Transform values are set on a new ObjectValue built from the stored proto rather than on
        // this.value.
        ObjectValue objectValue = new ObjectValue(this.value.getProto());
        objectValue.setAll(computeFieldValues);
        mutableDocument.set(mutableDocument.documentType, objectValue);
        // documentState becomes 1 after a local write here, and 2 after a remote one.
        mutableDocument.documentState = 1;
        mutableDocument.documentType = DocumentType.NONE;
        // A null mask is returned after a successful local set.
        return null;
    }

    @Override // unnamed.Mutation
    public final void applyToRemoteDocument(MutableDocument mutableDocument, MutationResult mutationResult) {
        validate(mutableDocument);
        ObjectValue objectValue = new ObjectValue(this.value.getProto());
        objectValue.setAll(transformResults(mutableDocument, mutationResult.transformResults));
        mutableDocument.set(mutationResult.key, objectValue);
        mutableDocument.documentState = 2;
    }

    @Override // unnamed.Mutation
    public final FieldMask getFieldMask() {
        return null;
    }

    @Override // unnamed.Mutation
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SetMutation setMutation = (SetMutation) obj;
        return hasSameKey(setMutation) && this.value.equals(setMutation.value) && this.fieldTransforms.equals(setMutation.fieldTransforms);
    }

    @Override // unnamed.Mutation
    public final int hashCode() {
        // hashCode leaves out fieldTransforms, which equals compares; equal mutations still get
        // equal hashes.
        return this.value.hashCode() + (baseHashCode() * 31);
    }

    @Override // unnamed.Mutation
    public final String toString() {
        return "SetMutation{" + baseToString() + ", value=" + this.value + "}";
    }
}
