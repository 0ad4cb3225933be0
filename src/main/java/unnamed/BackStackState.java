/*
 * Captures a back-stack record as flat, parcelable data so it can cross a Parcel and be rebuilt
 * later. The record constructor packs each op into the ops array, adds matching per-op entries to
 * fragmentTags, oldStates and newStates, and copies the record's titles, name, transition and
 * shared-element lists. writeToParcel and the Parcel constructor must stay in lockstep: every
 * field is written and read back in the same order with the matching kind of call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public final class BackStackState implements Parcelable {

	public static final Parcelable.Creator<BackStackState> CREATOR = new CreatorFactory(2);
	public final int breadCrumbShortTitle;
	public final CharSequence breadCrumbShortTitleText;
	public final int breadCrumbShortTitleRes;
	public final CharSequence breadCrumbTitle;
	public final int breadCrumbTitleRes;
	public final String name;
	public final int[] newStates;
	public final int[] oldStates;
	public final int[] ops;
	public final boolean reorderingAllowed;
	public final ArrayList sharedElementSourceNames;
	public final ArrayList sharedElementTargetNames;
	public final int transition;
	public final ArrayList fragmentTags;

	/**
	 * The record must be marked for the back stack, otherwise IllegalStateException is thrown.
	 * With n ops, ops gets 6n ints and the three per-op containers get n entries each, all indexed
	 * by the op's position.
	 */
	public BackStackState(BackStackRecord backstackrecord) {
		int i = backstackrecord.ops.size();
		this.ops = new int[i * 6];
		if (!backstackrecord.addToBackStack) {
			throw new IllegalStateException("Not on back stack");
		}
		this.fragmentTags = new ArrayList(i);
		this.oldStates = new int[i];
		this.newStates = new int[i];
		int l = 0;
		// Each op is flattened into six consecutive ints.
		for (int i1 = 0; i1 < i; i1++) {
			ComponentRecord op = (ComponentRecord) backstackrecord.ops.get(i1);
			// Per-op layout is taskId, fromIntent as 1 or 0, startCount, stopCount, pauseCount,
			// resumeCount; l is the op's base offset, so op 2 occupies ops[12] to ops[17].
			int iOffset1 = l + 1;
			this.ops[l] = op.taskId;
			BaseFragment baseFragment = op.owner;
			// A null owner stores a null tag, which keeps fragmentTags aligned with op indexes.
			this.fragmentTags.add(baseFragment != null ? baseFragment.tag : null);
			int j = iOffset1 + 1;
			this.ops[iOffset1] = op.fromIntent ? 1 : 0;

			int[] opsArray = this.ops;
			int k = j + 1;
			opsArray[j] = op.startCount;

			int l1 = k + 1;
			opsArray[k] = op.stopCount;

			int i2 = l1 + 1;
			opsArray[l1] = op.pauseCount;

			opsArray[i2] = op.resumeCount;

			l = i2 + 1;
			// Ordinals follow the enum's declaration order, so reordering its constants changes
			// what stored states mean when read back.
			this.oldStates[i1] = op.state.ordinal();
			this.newStates[i1] = op.pendingState.ordinal();
		}
		this.transition = backstackrecord.transition;
		this.name = backstackrecord.name;
		this.breadCrumbTitleRes = backstackrecord.breadCrumbTitleRes;
		this.breadCrumbShortTitleRes = backstackrecord.breadCrumbShortTitleRes;
		this.breadCrumbTitle = backstackrecord.breadCrumbTitle;
		this.breadCrumbShortTitle = backstackrecord.breadCrumbShortTitle;
		this.breadCrumbShortTitleText = backstackrecord.breadCrumbShortTitleText;
		// These lists are shared by reference with the record, not copied.
		this.sharedElementSourceNames = backstackrecord.sharedElementSourceNames;
		this.sharedElementTargetNames = backstackrecord.sharedElementTargetNames;
		this.reorderingAllowed = backstackrecord.reorderingAllowed;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeIntArray(this.ops);
		parcel.writeStringList(this.fragmentTags);
		parcel.writeIntArray(this.oldStates);
		parcel.writeIntArray(this.newStates);
		parcel.writeInt(this.transition);
		parcel.writeString(this.name);
		parcel.writeInt(this.breadCrumbTitleRes);
		parcel.writeInt(this.breadCrumbShortTitleRes);
		TextUtils.writeToParcel(this.breadCrumbTitle, parcel, 0);
		// The int breadCrumbShortTitle sits between the two CharSequences; moving it here requires
		// the same move in the Parcel constructor.
		parcel.writeInt(this.breadCrumbShortTitle);
		TextUtils.writeToParcel(this.breadCrumbShortTitleText, parcel, 0);
		parcel.writeStringList(this.sharedElementSourceNames);
		parcel.writeStringList(this.sharedElementTargetNames);
		parcel.writeInt(this.reorderingAllowed ? 1 : 0);
	}

	public BackStackState(Parcel parcel) {
		this.ops = parcel.createIntArray();
		this.fragmentTags = parcel.createStringArrayList();
		this.oldStates = parcel.createIntArray();
		this.newStates = parcel.createIntArray();

		this.transition = parcel.readInt();
		this.name = parcel.readString();
		this.breadCrumbTitleRes = parcel.readInt();
		this.breadCrumbShortTitleRes = parcel.readInt();

		this.breadCrumbTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		this.breadCrumbShortTitle = parcel.readInt();

		this.breadCrumbShortTitleText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
		this.sharedElementSourceNames = parcel.createStringArrayList();

		this.sharedElementTargetNames = parcel.createStringArrayList();
		// Any nonzero int reads as true, matching the 1 or 0 written for reorderingAllowed.
		this.reorderingAllowed = parcel.readInt() != 0;
	}
}
