/*
 * Binds one row of a folder-choice list and handles its clicks. A row of view type 1 is an input
 * row, with ok and cancel buttons for naming a new folder. Other rows show a choose check box and
 * a remove icon. Choosing a folder or confirming a new name returns that name to the host activity
 * as an OK result with action 5, then finishes the activity. Removing a folder also starts
 * SaveLoad_Service once for each favorite stored under that folder name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvotro.motorcar.SaveLoad_Service;
import com.talvotro.motorcar.free.R;

import java.util.HashMap;
import java.util.Map;

public final class FolderViewHolder extends ViewHolderBase implements View.OnClickListener {
    public final MultiTypeAdapter host;
    public CheckBox checkBox;
    public EditText editText; // поле ввода для имени папки при создании папок
    /**
     * The view type decides which widgets exist: editText is set only for type 1 and checkBox only
     * for the other types. onClick must therefore branch on the same type before it touches either
     * field.
     */
    public FolderViewHolder(MultiTypeAdapter host, View itemView, int viewType) {
        super(itemView);
        this.host = host;
        if (viewType==1) {
                Button ok = itemView.findViewById(R.id.folder_ok);
                ok.setOnClickListener(this);
                Button cancel = itemView.findViewById(R.id.folder_cancel);
                cancel.setOnClickListener(this);
                editText= itemView.findViewById(R.id.folder_edit_text);
                editText.setOnClickListener(this);
        }
        else {
            checkBox = itemView.findViewById(R.id.folder_item_choes);
            checkBox.setOnClickListener(this);
            ImageView imageView = itemView.findViewById(R.id.folder_item_remove);
            imageView.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View v) {
        FolderChoiceFragment content = (FolderChoiceFragment) host.data;
        if (getItemViewType()==0) {
            int id = v.getId();
            if (id == R.id.folder_item_choes) {
                // A check box toggles itself before its click listener runs, so an unchecked state
                // means this tap just cleared it. The box is re-checked and nothing else happens,
                // so a tap can only select.
                if (!checkBox.isChecked())
                { checkBox.setChecked(true); return;}


                if (content.getHostActivity() != null) {
                    Intent intent = new Intent();
                    // The row's value becomes the "app" extra that the result carries as the
                    // chosen folder.
                    intent.putExtra("app", ((PreferenceState) content.items.get(getAdapterPosition())).value);
                    intent.putExtra("action", 5);
                    content.getHostActivity().setResult(Activity.RESULT_OK,
                            intent);
                    content.getHostActivity().finish();
                }

            } else if (id == R.id.folder_item_remove) {
                int clickPosition= getAdapterPosition();
                String id_remove_me= ((PreferenceState) content.items.get(clickPosition)).value;
                // получаем список всех избранных
                if (content.getContext()!=null) {
                    // Every favorite whose folderName equals the removed folder's value gets its
                    // own service start with actionBD 17, one intent per matching entry.
                    HashMap<?, ?> favorite_list = SaveLoad_Service.pendingModules;
                    if (favorite_list != null && !favorite_list.isEmpty()) {
                        for (Map.Entry<?, ?> entry : favorite_list.entrySet()) {
                            FavoriteElement value = (FavoriteElement) entry.getValue();
                            String foder = value.folderName;
                            if (foder != null) {
                                if (id_remove_me.equals(foder)) {
                                    Intent intent = new Intent(content.getContext(), SaveLoad_Service.class);
                                    intent.putExtra("actionBD", 17);
                                    intent.putExtra("Favorite_element", value);
                                    content.getContext().startService(intent);
                                }
                            }
                        }
                    }
                }
                // The row leaves the list even when there was no context or no favorite matched.
                content.items.remove(clickPosition);

                content.adapter.notifyItemRemoved(clickPosition);
            }
        }

        else if (getItemViewType()==1)
        {
            int id = v.getId();
            if (id == R.id.folder_ok){
                // A name is accepted only when it is non-empty and differs from the default
                // new-folder string. Confirming an untouched field therefore does nothing.
                if ((!editText.getText().toString().equals((content.getString(R.string.new_folder)))&&(!editText.getText().toString().isEmpty()))) {
                    if (content.getHostActivity() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("app", editText.getText().toString());
                        intent.putExtra("action", 5);
                        content.getHostActivity().setResult(Activity.RESULT_OK,
                                intent);
                        content.getHostActivity().finish();
                    }
                }
            }
            else if (id == R.id.folder_cancel){
                // Cancel drops the input row without returning any result.
                content.items.remove(getAdapterPosition());
                content.adapter.notifyItemRemoved(getAdapterPosition());
            }
        }
    }
}
