/*
 * Collects a dialog's settings in public fields and turns them into an AlertDialog2 in create.
 * create applies the title or custom title, the message and the buttons, then builds the body. The
 * body is a ListView from createList when there are items or an adapter, set above view when both
 * exist, or else view alone. The cancel settings and listeners come last. Each call makes a new
 * dialog from the current field values, and the fields themselves are left unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * What a dialog builder collects before it makes the dialog: title, icon, message, the three
 * buttons, an item list, a custom view and the cancel behaviour. Callers may set the fields
 * directly; create makes an AlertDialog2 from them.
 */
public class AlertDialogParams {
    /** The (themed) context the dialog is made with. */
    public final Context context;
    public final LayoutInflater inflater;

    /**
     * A nonzero resource id; when both icon and iconId are set, iconId is applied last and wins.
     */
    public int iconId;
    public Drawable icon;
    public CharSequence title;
    /** Replaces title and icon when set. */
    public View customTitleView;
    public CharSequence message;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean cancelable = true;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
    public DialogInterface.OnKeyListener onKeyListener;

    /** A list of items to pick from, or an adapter that gives them (the adapter wins). */
    public CharSequence[] items;
    public ListAdapter adapter;
    /** Gets the dialog and the position of the item picked. */
    public DialogInterface.OnClickListener onClickListener;
    /** With isSingleChoice the list shows radio buttons and checkedItem is checked (-1: none). */
    public boolean isSingleChoice;
    public int checkedItem = -1;

    /** A view shown below the message (and below the list, when there is one). */
    public View view;

    public AlertDialogParams(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Makes the dialog with themeResId (0: the context's alertDialogTheme). A button is added only
     * when its text is set. Picking an item of a plain list calls onClickListener and closes the
     * dialog; in a single-choice list it only checks the item and calls the listener, and the
     * dialog stays open.
     */
    public AlertDialog2 create(int themeResId) {
        final AlertDialog2 dialog = new AlertDialog2(context, themeResId);
        // With a custom title view, the title text and both icons are not applied, even when set.
        if (customTitleView != null) {
            dialog.setCustomTitle(customTitleView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            // Applied after icon, so a set iconId replaces a Drawable icon.
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        // Each button depends only on its text: a listener without text is dropped, and text with
        // a null listener still adds the button.
        if (positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
        }
        if (negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
        }
        if (neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener);
        }

        View content = view;
        // Either items or an adapter leads to a list; createList prefers the adapter when both are
        // set.
        if (items != null || adapter != null) {
            ListView list = createList(dialog);
            if (view != null) {
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(LinearLayout.VERTICAL);
                // A height of 0 with weight 1 gives the list only the space left after view, so
                // view stays visible below a long list.
                column.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                column.addView(view);
                content = column;
            } else {
                content = list;
            }
        }
        if (content != null) {
            // With no list and no view the dialog gets no custom body and shows only the title,
            // message and buttons.
            dialog.setView(content);
        }

        dialog.setCancelable(cancelable);
        // Outside touches cancel only a cancelable dialog, so canceling on outside touch is turned
        // on only when cancelable is true.
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(onCancelListener);
        dialog.setOnDismissListener(onDismissListener);
        // Only a non-null key listener is installed, while the cancel and dismiss listeners above
        // are passed even when null.
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    private ListView createList(final AlertDialog2 dialog) {
        final ListView list = new ListView(context);
        ListAdapter listAdapter = adapter;
        if (listAdapter == null) {
            int layout = isSingleChoice
                    ? androidx.appcompat.R.layout.select_dialog_singlechoice_material
                    : androidx.appcompat.R.layout.select_dialog_item_material;
            // For a plain array the row layout follows isSingleChoice, giving radio-button rows or
            // plain text rows, with each item's text in android.R.id.text1.
            listAdapter = new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
        }
        list.setAdapter(listAdapter);
        if (isSingleChoice) {
            // In single-choice mode the ListView keeps one row checked and moves the check to
            // whichever row is tapped.
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            if (checkedItem > -1) {
                list.setItemChecked(checkedItem, true);
                // setSelection also scrolls the list, so a checked item deep in a long list is in
                // view when the dialog opens.
                list.setSelection(checkedItem);
            }
        }
        // The listener and the mode are copied here, so changing the fields after create does not
        // affect this dialog's list.
        final DialogInterface.OnClickListener listener = onClickListener;
        final boolean singleChoice = isSingleChoice;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (listener != null) {
                    // position is the row's index in the adapter and is passed as onClick's which
                    // argument.
                    listener.onClick(dialog, position);
                }
                // dismiss runs after the listener, so the listener still sees the dialog open.
                if (!singleChoice) {
                    dialog.dismiss();
                }
            }
        });
        return list;
    }
}
