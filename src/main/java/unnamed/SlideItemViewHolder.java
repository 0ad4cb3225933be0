/*
 * Recycler view holder for one slide-menu item. It looks up five name and five value text views,
 * two image buttons, a color line and an open area from the item layout, and forwards taps to the
 * owning fragment. Taps on the open area, the secondary button and the primary button become
 * action codes 1, 2 and 3 with the item's position. The two button codes also set the fragment's
 * static dataChanged flag first.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.motorcar.free.R;

/**
 * Class contain base fields and method for item from Menu slides
 * Used in Recycle View
 */

public final class SlideItemViewHolder extends ViewHolderBase implements View.OnClickListener, View.OnLongClickListener {

	public final TextView
			slideName1,
			slideName2,
			slideName3,
			slideName4,
			slideName5,
			slideValue1,
			slideValue2,
			slideValue3,
			slideValue4,
			slideValue5;

	public final ImageButton

			secondaryButton,
			primaryButton;
	public final RelativeLayout
			lineColorView;

	public final LinearLayout
			openSlideLayout;

	public final SlideMenuFragment
			listener;

	public SlideItemViewHolder(View itemView, SlideMenuFragment listener) {
		super(itemView);
		slideName1 = itemView.findViewById(R.id.item_slide_name1);
		slideName2 = itemView.findViewById(R.id.item_slide_name2);
		slideName3 = itemView.findViewById(R.id.item_slide_name3);
		slideName4 = itemView.findViewById(R.id.item_slide_name4);
		slideName5 = itemView.findViewById(R.id.item_slide_name5);

		slideValue1 = itemView.findViewById(R.id.item_slide_value1);
		slideValue2 = itemView.findViewById(R.id.item_slide_value2);
		slideValue3 = itemView.findViewById(R.id.item_slide_value3);
		slideValue4 = itemView.findViewById(R.id.item_slide_value4);
		slideValue5 = itemView.findViewById(R.id.item_slide_value5);


		secondaryButton = itemView.findViewById(R.id.imageButton2);
		primaryButton = itemView.findViewById(R.id.imageButton);

		lineColorView = itemView.findViewById(R.id.line_color);
		openSlideLayout = itemView.findViewById(R.id.open_slide);

		this.listener = listener;
		// Only the open area and the two buttons get this holder as click listener; the text views
		// and color line are display only.
		openSlideLayout.setOnClickListener(this);

		secondaryButton.setOnClickListener(this);
		primaryButton.setOnClickListener(this);


	}

	@Override
	public final void onClick(View v) {

		// With a null listener every tap is ignored.
		if (listener != null) {

			// The three checks are independent ifs, but a view matches at most one of these
			// distinct fields, so one tap yields one action.
			if (v.equals(openSlideLayout)) {

				listener.handleItemAction(getPosition(), 1);
			}

			if (v.equals(secondaryButton)) {

				// The flag is set before the handler runs, so the handler already sees the data
				// marked as changed.
				SlideMenuFragment.dataChanged = true;
				listener.handleItemAction(getPosition(), 2);
			}
			if (v.equals(primaryButton)) {

				SlideMenuFragment.dataChanged = true;
				listener.handleItemAction(getPosition(), 3);
			}
		}
	}

	@Override
	public final boolean onLongClick(View v) {

		// Returning true consumes the long press, so no further long-click handling follows.
		return true;
	}

}
