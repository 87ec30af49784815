// Stand-in for the searchable spinner dialog (obfuscated name c.a.a.d_2): a dialog with a filter field over a list
// of items; tapping an item hands it and its position in the full list to e, then closes. i = cancellable,
// j = show the keyboard; b() shows it.
package c.a.a;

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

public class d_2 {

    public final Activity activity;
    public final ArrayList<String> items;
    public final String title;
    public final String closeText;
    public a_2 e;
    public boolean i;
    public boolean j;

    public d_2(Activity activity, ArrayList<String> items, String title, String closeText) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.closeText = closeText;
    }

    public void b() {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText filter = new EditText(activity);
        filter.setHint("Search");
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(filter);
        layout.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(closeText, null)
                .create();
        dialog.setCancelable(i);
        dialog.getWindow().setSoftInputMode(j ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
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
            e.a(item, items.indexOf(item));
            dialog.dismiss();
        });
        dialog.show();
    }
}
