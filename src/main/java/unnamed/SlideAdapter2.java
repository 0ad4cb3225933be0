/*
 * Adapter over a list of HashMaps that picks one of six row layouts per item and fills it. The
 * view type is 6 in edit mode. Otherwise it is 1, plus one for each of value2 to value5 that is
 * not 100 when open is 1. onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * fills that many name and value pairs: the name from titles indexed by the value, and the text
 * from utils.getWidget. The currentItem field is overwritten by both getItemViewType and
 * onBindViewHolder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.free.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class SlideAdapter2 extends AdapterBase {
	public final SlideMenuFragment owner;
	public final ArrayList items;
	public final String[] titles;
	public final MyMethods utils;
	public HashMap currentItem;

	public SlideAdapter2(ArrayList items, MyMethods utils, SlideMenuFragment owner, String[] titles) {
		this.owner = owner;
		this.items = items;
		this.utils = utils;
		this.titles = titles;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		int result;
		// editMode is a static flag on the fragment, so it switches every row to type 6 at once.
		if (SlideMenuFragment.editMode) {
			result = 6;
		} else {
			result = 1;
		}
		if (!SlideMenuFragment.editMode) {
			// The keys "open" and "value2" to "value5" must hold Integers. A missing key unboxes
			// null and throws NullPointerException.
			this.currentItem = ((HashMap) this.items.get(position));
			int open = ((Integer) this.currentItem.get("open"));
			int values[] = {
					((Integer) this.currentItem.get("value2")), ((Integer) this.currentItem.get("value3")),
					((Integer) this.currentItem.get("value4")), ((Integer) this.currentItem.get("value5"))};
			// Example: open 1 with values 3, 100, 7 and 100 gives 1 + 2 = 3, the three-pair
			// layout. With open 0 the type stays 1.
			if (open == 1) {
				for (int val : values) {
					if (val != 100) {
						result += 1;
					}
				}
			}
		}

		return result;
	}

	@Override
	public void onBindViewHolder(ViewHolderBase _h, int position) {
		// The type is read back from the holder, so the fields bound here match the layout
		// inflated for it.
		SlideItemViewHolder h = (SlideItemViewHolder) _h;

		// The item is read again here, because currentItem may have been set by getItemViewType
		// for another position.
		currentItem = ((HashMap) this.items.get(position));
		int type = h.getItemViewType();
		TextView value5 = h.slideValue5;
		TextView name5 = h.slideName5;
		TextView value4 = h.slideValue4;
		TextView name4 = h.slideName4;
		TextView value3 = h.slideValue3;
		TextView name3 = h.slideName3;
		View lineColorView = h.lineColorView;
		TextView value2 = h.slideValue2;
		TextView name2 = h.slideName2;
		TextView value1 = h.slideValue1;
		TextView name1 = h.slideName1;

		switch (type) {
			case 1:
				// value1 is both an index into titles and the argument to getWidget, so it must
				// lie within the titles array.
				int value = ((Integer) currentItem.get("value1"));
				//name
				name1.setText(titles[value]);
				// The title colour always comes from the static titleColor.
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value));
				// The accent is applied only when accentColor is non-zero; otherwise the text and
				// line keep their layout colours. The colour is read from the "widget_pref"
				// preferences on every call.
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}

				break;
			case 2:
				// Type 2 binds the first two pairs. As in every case, only the first pair also
				// colours the line view.
				int value1a = ((Integer) currentItem.get("value1"));
				int value2a = ((Integer) currentItem.get("value2"));
				//name
				name1.setText(titles[value1a]);
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value1a));
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name2.setText(titles[value2a]);
				name2.setTextColor(MyMethods.titleColor);
				//value
				value2.setText(utils.getWidget(value2a));
				// Later pairs get the accent on the value text only.
				if (MyMethods.accentColor != 0) {
					//value
					value2.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				break;
			case 3:
				// Type 3 binds three pairs from value1 to value3, each indexing titles.
				int value1b = ((Integer) currentItem.get("value1"));
				int value2b = ((Integer) currentItem.get("value2"));
				int value3b = ((Integer) currentItem.get("value3"));
				//name
				name1.setText(titles[value1b]);
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value1b));
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name2.setText(titles[value2b]);
				name2.setTextColor(MyMethods.titleColor);
				//value
				value2.setText(utils.getWidget(value2b));
				if (MyMethods.accentColor != 0) {
					//value
					value2.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name3.setText(titles[value3b]);
				name3.setTextColor(MyMethods.titleColor);
				//value
				value3.setText(utils.getWidget(value3b));
				if (MyMethods.accentColor != 0) {
					//value
					value3.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				break;
			case 4:
				// Type 4 binds four pairs from value1 to value4.
				int value1c = ((Integer) currentItem.get("value1"));
				int value2c = ((Integer) currentItem.get("value2"));
				int value3c = ((Integer) currentItem.get("value3"));
				int value4c = ((Integer) currentItem.get("value4"));
				//name
				name1.setText(titles[value1c]);
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value1c));
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name2.setText(titles[value2c]);
				name2.setTextColor(MyMethods.titleColor);
				//value
				value2.setText(utils.getWidget(value2c));
				if (MyMethods.accentColor != 0) {
					//value
					value2.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name3.setText(titles[value3c]);
				name3.setTextColor(MyMethods.titleColor);
				//value
				value3.setText(utils.getWidget(value3c));
				if (MyMethods.accentColor != 0) {
					//value
					value3.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name4.setText(titles[value4c]);
				name4.setTextColor(MyMethods.titleColor);
				//value
				value4.setText(utils.getWidget(value4c));
				if (MyMethods.accentColor != 0) {
					//value
					value4.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				break;
			case 5:
				// Type 5 binds all five pairs, so every key from value1 to value5 must be present.
				int value1d = ((Integer) currentItem.get("value1"));
				int value2d = ((Integer) currentItem.get("value2"));
				int value3d = ((Integer) currentItem.get("value3"));
				int value4d = ((Integer) currentItem.get("value4"));
				int value5d = ((Integer) currentItem.get("value5"));
				//name
				name1.setText(titles[value1d]);
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value1d));
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name2.setText(titles[value2d]);
				name2.setTextColor(MyMethods.titleColor);
				//value
				value2.setText(utils.getWidget(value2d));
				if (MyMethods.accentColor != 0) {
					//value
					value2.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name3.setText(titles[value3d]);
				name3.setTextColor(MyMethods.titleColor);
				//value
				value3.setText(utils.getWidget(value3d));
				if (MyMethods.accentColor != 0) {
					//value
					value3.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name4.setText(titles[value4d]);
				name4.setTextColor(MyMethods.titleColor);
				//value
				value4.setText(utils.getWidget(value4d));
				if (MyMethods.accentColor != 0) {
					//value
					value4.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}
				//name
				name5.setText(titles[value5d]);
				name5.setTextColor(MyMethods.titleColor);
				//value
				value5.setText(utils.getWidget(value5d));
				if (MyMethods.accentColor != 0) {
					//value
					value5.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}

				break;
			case 6:

				// The edit row shows only the first pair, like type 1, but in the edit layout.
				int value1e = ((Integer) currentItem.get("value1"));
				//name
				name1.setText(titles[value1e]);
				name1.setTextColor(MyMethods.titleColor);
				//value
				value1.setText(utils.getWidget(value1e));
				if (MyMethods.accentColor != 0) {
					//value
					value1.setTextColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
					//lineColor
					lineColorView.setBackgroundColor(ThemeColors.colorFor(utils.getSharedPreferences("widget_pref", Context.MODE_PRIVATE), utils));
				}


				break;
		}
	}

	@Override
	public ViewHolderBase onCreateViewHolder(ViewGroup p, int viewType) {
		// A viewType outside 1 to 6 leaves rootView null, and it is passed to the holder as it is.
		View rootView = null;
		switch (viewType) {
			case 1:
				// The layout number matches the number of pairs that onBindViewHolder fills for
				// that type.
				rootView = StringFormat.inflate(p, R.layout.item_slide1, p, false);
				break;
			case 2:
				rootView = StringFormat.inflate(p, R.layout.item_slide2, p, false);
				break;
			case 3:
				rootView = StringFormat.inflate(p, R.layout.item_slide3, p, false);
				break;
			case 4:
				rootView = StringFormat.inflate(p, R.layout.item_slide4, p, false);
				break;
			case 5:
				rootView = StringFormat.inflate(p, R.layout.item_slide5, p, false);
				break;
			case 6:
				rootView = StringFormat.inflate(p, R.layout.item_slide_edit, p, false);
				break;
		}

		// Every holder gets the owning fragment.
		return new SlideItemViewHolder(rootView, this.owner);
	}
}
