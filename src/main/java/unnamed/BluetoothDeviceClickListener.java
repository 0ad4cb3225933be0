/*
 * Saves the Bluetooth devices checked in a multi-choice list to the owner's preferences each time
 * an item is clicked. It maps checked positions to names through the list given at construction.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.talvotro.motorcar.ListBlueTouch;
import com.talvotro.motorcar.settings.Setting_Automation;

import java.util.ArrayList;
import java.util.HashSet;

public final class BluetoothDeviceClickListener implements AdapterView.OnItemClickListener {


   public final ArrayList deviceNames;
   public final Setting_Automation owner;
    public BluetoothDeviceClickListener(Setting_Automation automation, ArrayList list) {
        owner =automation;
        deviceNames = list;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int DEFAULT_VALUE = Setting_Automation.DEFAULT_VALUE;

        // All checked positions are read, not only the clicked one, so the stored set replaces the
        // old selection as a whole.
        SparseBooleanArray checkedPositions = ((ListBlueTouch) adapterView).getCheckedItemPositions();
        HashSet deviceSet = new HashSet();

        for (int i = 0; i < checkedPositions.size(); ++i) {
            // The array can hold entries whose value is false for items that were unchecked, and
            // those are skipped.
            if (checkedPositions.valueAt(i)) {
                int indexIn = checkedPositions.keyAt(i);
                String deviceName = (String) deviceNames.get(indexIn);
                // Two rows with the same name are stored once, because the set drops duplicates.
                deviceSet.add(deviceName);
            }
        }

        owner.prefsEditor.putStringSet("BluetoothDevice", deviceSet);
        owner.prefsEditor.apply();
    }

}
