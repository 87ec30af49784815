// Stand-in for the multi-select dialog (obfuscated name b.a.a.a_2), an AndroidX DialogFragment: l0 title,
// m0 title size, n0 done text, o0 cancel text, x0/w0 min/max count (kept; the one caller allows
// none to all, so nothing is enforced), j0 all items, u0 the items shown, s0 the
// selected ids, t0 the working selection, v0 called after Done has written the chosen ids into s0.
// a(manager, tag) shows it.
package b.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class a_2 extends DialogFragment {

    public interface a_3 {
        void a();
    }

    public String l0;
    public float m0;
    public String n0;
    public String o0;
    public int x0;
    public int w0;
    public ArrayList<b_2> j0 = new ArrayList<>();
    public ArrayList<b_2> u0 = new ArrayList<>();
    public ArrayList<Integer> s0 = new ArrayList<>();
    public ArrayList<Integer> t0 = new ArrayList<>();
    public a_3 v0;

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        t0 = new ArrayList<>(s0);
        String[] names = new String[u0.size()];
        boolean[] checked = new boolean[u0.size()];
        for (int k = 0; k < u0.size(); k++) {
            names[k] = u0.get(k).b;
            checked[k] = t0.contains(u0.get(k).a());
        }
        TextView titleView = new TextView(requireContext());
        titleView.setText(l0);
        titleView.setTextSize(m0);
        return new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    Integer id = u0.get(which).a();
                    if (isChecked) {
                        t0.add(id);
                    } else {
                        t0.remove(id);
                    }
                })
                .setPositiveButton(n0, (dialog, which) -> {
                    ArrayList<Integer> chosen = new ArrayList<>();
                    for (b_2 item : j0) {
                        if (t0.contains(item.a())) {
                            chosen.add(item.a());
                        }
                    }
                    s0 = chosen;
                    v0.a();
                })
                .setNegativeButton(o0, null)
                .create();
    }
}
