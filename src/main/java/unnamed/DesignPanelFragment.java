/*
 * Builds a horizontal panel of design choices and turns a chosen entry into a WidgetElement whose
 * type and string1 describe it. Entries come from three sources: asset subfolders under
 * animation_widget, numbered theme drawables, and image files in the app's custom_desing folder.
 * Each entry is a VersionKey whose major code marks its source. The order of loading fixes the
 * adapter positions that the two static helpers use to index items. A chosen entry is either
 * started as a drag whose ClipData holds an intent, or sent to SaveLoad_Service, which replaces an
 * existing element or adds a new one.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvotro.motorcar.MyMethods;
import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.Speed_Activity;
import com.talvotro.motorcar.free.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DesignPanelFragment extends BaseFragment {
	/**
	 * onAttach assigns this field and speedActivity from the same host context.
	 */
	public Speed_Activity activity;
	public Speed_Activity speedActivity;
	public ItemAdapter adapter;
	/**
	 * Backs the adapter by position. A major of 4 is an asset animation folder, 1 or 2 is a theme
	 * drawable whose id is in minor, and 3 is a custom image path.
	 */
	public ArrayList<VersionKey> items;
	public final ActivityLauncher<Intent, ActivityResult> resultLauncher;
	
	public ArrayList<String> extraItems;
	public boolean designsLoaded = false;
	
	
	public DesignPanelFragment() {
		resultLauncher = registerForActivityResult(new ResultCallback3(6, this), new ActivityResultContracts.StartActivityForResult());
	}
	
	@Override
	public final void onAttach(Context pContext) {
		super.onAttach(pContext);
		// A host that is not a Speed_Activity leaves both fields unset, and that case is only
		// reported.
		if(pContext instanceof Speed_Activity) activity = (Speed_Activity) pContext;
		if(pContext instanceof Speed_Activity) speedActivity = (Speed_Activity) pContext;
		else ErrorReporter3.report(pContext + " must implement MyListFragment.OnItemSelectedListener");
	}
	
	@Override
	public final Animation onCreateAnimation(boolean forward) {
		// A true flag loads the panel's out animation and false loads the in animation, both
		// through the attached host.
		if(forward) return AnimationUtils.loadAnimation(activity, R.anim.panel_botton_out);
		else return AnimationUtils.loadAnimation(activity, R.anim.panel_botton_in);
	}
	
	@Override
	public final View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		View layoutView;
		layoutView = pInflater.inflate(R.layout.design_panel, pContainer, false);
		RecyclerView recyclerView;
		
		recyclerView = layoutView.findViewById(R.id.design_panel_rec);
		
		// The list is rebuilt on each view creation, so adapter positions restart from zero every
		// time the panel's view is created.
		items = new ArrayList<>();
		Context themeContext = speedActivity.getThemeContext();
		
		try {
			// Each asset subfolder that lists at least one entry becomes a major-4 item named by
			// its asset path. An IOException ends the scan but keeps the items already added.
			String[] subFolders = themeContext.getAssets().list("animation_widget");
			if (subFolders != null) {
				for (String folder : subFolders) {
					String[] files = themeContext.getAssets().list("animation_widget/" + folder);
					if (files != null && files.length > 0)
						items.add(new VersionKey("animation_widget/" + folder, 4, 0));
				}
			}
		} catch(IOException ignore) {
		}
		
		// Theme designs follow the animation folders, and custom files come last, which fixes each
		// item's position.
		loadDesignResources();
		loadCustomDesigns();
		
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		
		
		// setting linear layout and the Myadapter
		recyclerView.setLayoutManager(layoutManager);
		
		adapter = new ItemAdapter(this, 1, this);
		
		recyclerView.setAdapter(adapter);
		
		return layoutView;
	}
	
	@Override
	public final void onPause() {
		// These lifecycle overrides only set the called flag and do no other work.
		called = true;
	}
	
	
	@Override
	public final void onResume() {
		called = true;
		
	}
	
	@Override
	public final void onStart() {
		called = true;
	}
	
	@Override
	public final void onStop() {
		called = true;
	}
	
	
	
	/**
	 * Builds a new element for the item at position and starts a system drag from the tapped view.
	 * The receiver gets the element and its container through the intent's extras.
	 */
	public static void startWidgetDrag(DesignPanelFragment fragment, View view, int position) {
		
		WidgetElement moduleElement=new WidgetElement();
		moduleElement.position=0;
		moduleElement.layoutPosition=0;
		// Theme items store the drawable's resource entry name, while animation and custom items
		// store the path kept in name.
		if(fragment.items.get(position).major==1 || fragment.items.get(position).major==2) {
			moduleElement.type="design";
			moduleElement.string1=fragment.speedActivity.getThemeResources().getResourceEntryName(fragment.items.get(position).minor);
		}else if(fragment.items.get(position).major==4){
			moduleElement.type="design_animation";
			moduleElement.string1=fragment.items.get(position).name;
		}
		else{
			moduleElement.type="custom_design";
			moduleElement.string1=fragment.items.get(position).name;
		}
		moduleElement.leftMargin=0f;
		moduleElement.topMargin=0f;
		moduleElement.rightMargin=1f;
		moduleElement.buttonMargin=1f;
		// Every neighbour id is -1, so the element starts with no anchors.
		moduleElement.leftId=-1;
		moduleElement.topId=-1;
		moduleElement.rightId=-1;
		moduleElement.bottomId=-1;
		
		SaveLoadContainer container = new SaveLoadContainer();
		container.page=0;
		// The container is twice the tapped view's size; for example, a 120 by 80 view yields a
		// 240 by 160 container.
		container.width=view.getWidth()*2;
		container.height=view.getHeight()*2;
		Intent intent = new Intent();
		intent.putExtra("TipWidget", "NewWidget");
		intent.putExtra("SaveLoadConteiner", container);
		intent.putExtra("SaveLoadModuleElement", moduleElement);
		ClipData clipData = ClipData.newIntent("Widget", intent);
		View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
		view.startDrag(clipData, myShadow, view, 0);
		
	}
	
	/**
	 * Applies the item at position to the widget being edited, or appends it to the last container
	 * when no element is being edited.
	 */
	public static void sendElementToService(DesignPanelFragment fragment, int position) {
		
		// A nonzero loadCounter names an existing element. Only its type and string1 change before
		// the service is asked to replace it with actionBD 2.
		if(SaveLoad_Service.loadCounter != 0) {
			WidgetElement moduleElement = Speed_Activity.getModuleElement(SaveLoad_Service.loadCounter);
			
			if (fragment.items.get(position).major == 1 || fragment.items.get(position).major == 2) {
				moduleElement.type = "design";
				moduleElement.string1 = fragment.speedActivity.getThemeResources().getResourceEntryName(fragment.items.get(position).minor);
			}else if(fragment.items.get(position).major==4){
				moduleElement.type="design_animation";
				moduleElement.string1=fragment.items.get(position).name;
			}
			else {
				moduleElement.type = "custom_design";
				moduleElement.string1 = fragment.items.get(position).name;
			}
			
			Intent intent = new Intent(fragment.activity, SaveLoad_Service.class);
			intent.putExtra("actionBD", 2);
			intent.putExtra("action", "replace_element");
			intent.putExtra("SaveLoadModuleElement", moduleElement);
			fragment.activity.startService(intent);
		}else {
			// Without an element being edited, a new one is made for the container with id
			// lastCode on that container's current page.
			SaveLoadContainer Info = Speed_Activity.getModuleContainer(SaveLoad_Service.lastCode);
			
			WidgetElement moduleElement = new WidgetElement();
			
			moduleElement.containerId = SaveLoad_Service.lastCode;
			// The position equals the number of elements already on that page, so the new one goes
			// last; three existing elements give position 3.
			moduleElement.position = fragment.speedActivity.syncModuleElements(moduleElement.containerId, Info.page).size();
			moduleElement.layoutPosition = Info.page;
			
			if(fragment.items.get(position).major==1 || fragment.items.get(position).major==2) {
				moduleElement.type="design";
				moduleElement.string1=fragment.speedActivity.getThemeResources().getResourceEntryName(fragment.items.get(position).minor);
			}else if(fragment.items.get(position).major==4){
				moduleElement.type="design_animation";
				moduleElement.string1=fragment.items.get(position).name;
			}
			else{
				moduleElement.type = "custom_design";
				moduleElement.string1 = fragment.items.get(position).name;
			}
			
			moduleElement.leftMargin = 0f;
			moduleElement.topMargin = 0f;
			moduleElement.rightMargin = 1f;
			moduleElement.buttonMargin = 1f;
			moduleElement.leftId = -1;
			moduleElement.topId = -1;
			moduleElement.rightId = -1;
			moduleElement.bottomId = -1;
			Intent intent = new Intent(fragment.activity, SaveLoad_Service.class);
			// actionBD 6 asks the service to add this new element rather than replace one.
			intent.putExtra("actionBD", 6);
			intent.putExtra("SaveLoadModuleElement", moduleElement);
			fragment.activity.startService(intent);
		}
	}
	
	/**
	 * Inside the package named by MyMethods.appPackage, an item is major 1 with no name. Otherwise
	 * it is major 2, and its name is the resource id written as decimal text.
	 */
	public final void addItem(int resource) {
		if(MyMethods.appPackage.equals(activity.getPackageName()))
			items.add(new VersionKey(null, 1, resource));
		else items.add(new VersionKey(String.valueOf(resource), 2, resource));
	}
	
	public final void loadCustomDesigns() {
		// listFiles returns null when the folder is missing, and then nothing is added.
		String directory_path = activity.getApplicationContext().getFilesDir() + "/custom_desing/";
		
		File directory = new File(directory_path);
		File[] files = directory.listFiles();
		
		if (files != null)
			for(File file : files) {
				// The name is lowercased before the extension test, so a file named Logo.PNG is
				// accepted.
				String name = file.getName().toLowerCase();
				if(name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))
					items.add(new VersionKey(file.getAbsolutePath(), 3, 0));
			}
	}
	
	/**
	 * For each index i from 0 to 49, this tries the suffixes c1, c2, c3, c4 and then no suffix
	 * after themeName + "design" + i. It adds only the first match, so each index gives at most
	 * one item.
	 */
	public final void loadDesignResources() {
		for(int i = 0 ; i < 50 ; i++) {
			int listId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + "design" + i + "c1", "drawable", MyMethods.appPackage);
			if(listId != 0) {
				addItem(listId);
				continue;
			}
			listId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + "design" + i + "c2", "drawable", MyMethods.appPackage);
			if(listId != 0) {
				addItem(listId);
				continue;
			}
			listId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + "design" + i + "c3", "drawable", MyMethods.appPackage);
			if(listId != 0) {
				addItem(listId);
				continue;
			}
			listId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + "design" + i + "c4", "drawable", MyMethods.appPackage);
			if(listId != 0) {
				addItem(listId);
				continue;
			}
			listId = speedActivity.getThemeResources().getIdentifier(MyMethods.themeName + "design" + i, "drawable", MyMethods.appPackage);
			if(listId != 0) {
				addItem(listId);
				continue;
			}
			// The first index with no match ends the scan. For example, if design0c2 and design1
			// exist but no design2 variant does, two items are added.
			return;
		}
	}
}
