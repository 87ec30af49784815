// Stand-in for the searchable spinner dialog library's SpinnerDialog (in.galaxyofandroid.spinerdialog.SpinnerDialog):
// a dialog with a filter field over a list of items; tapping an item hands it and its position in the full list to
// the listener bound with bindOnSpinerListener, then closes. setCancellable and setShowKeyboard set the options;
// showSpinerDialog() shows it. items is public here so tests can read the list shown.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class SpinnerDialog {

    public final ArrayList<String> items;
    final Activity context;
    final String dTitle;
    final String closeTitle;
    OnSpinerItemClick onSpinerItemClick;
    boolean cancellable;
    boolean showKeyboard;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String dialogTitle, String closeTitle) {
        this.context = activity;
        this.items = items;
        this.dTitle = dialogTitle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void showSpinerDialog() {
        // The views are built in code from the platform list item layout, not from the library's
        // own layouts and style options.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText filter = new EditText(context);
        filter.setHint("Search");
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(filter);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(dTitle)
                .setView(layout)
                .setNegativeButton(closeTitle, null)
                .create();
        dialog.setCancelable(cancellable);
        dialog.getWindow().setSoftInputMode(showKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase();
                adapter.clear();
                for (String item : items) {
                    if (item.toLowerCase().contains(query)) {
                        adapter.add(item);
                    }
                }
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            String item = adapter.getItem(position);
            onSpinerItemClick.onClick(item, items.indexOf(item));
            dialog.dismiss();
        });
        dialog.show();
    }
}
