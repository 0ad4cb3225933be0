/*
 * Click handler bound to one list position that passes that position to the DesignPanelFragment
 * held in the adapter's data.
 */
package unnamed;

import android.view.View;

/**
 * Click listener that forwards the clicked position to the design panel; every kind takes the same action.
 */
public final class ColorClickListener implements View.OnClickListener {
	public final ItemAdapter holder;
	public final int position;
	public final int kind;

	public ColorClickListener(ItemAdapter holder, int position, int kind) {
		this.kind = kind;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// holder.data must be a DesignPanelFragment at click time, or the cast throws
		// ClassCastException before anything is sent.
		switch (kind) {
			case 0:
				DesignPanelFragment.sendElementToService((DesignPanelFragment) holder.data, position);
				break;
			case 1:
				DesignPanelFragment.sendElementToService((DesignPanelFragment) holder.data, position);
				break;
			case 2:
				DesignPanelFragment.sendElementToService((DesignPanelFragment) holder.data, position);
				break;
			default:
				DesignPanelFragment.sendElementToService((DesignPanelFragment) holder.data, position);
				break;
		}
	}
}
