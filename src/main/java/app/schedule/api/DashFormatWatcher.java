package app.schedule.api;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reinserts dashes at index 5 and 13 after each edit, only where the mask holds a character other
 * than '#' at that index. Edits that delete text are left alone, so a dash can be erased.
 */
public class DashFormatWatcher implements TextWatcher {

    public boolean formatting = false;
    public final String mask;
    public boolean deleting = false;

    public DashFormatWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (!formatting && !deleting) {
                // The edits below call afterTextChanged again; this flag makes that nested call
                // return at once.
                formatting = true;
                // Text longer than the mask is left exactly as typed.
                if (editable.length() <= mask.length()) {
                    // removing dashes
                    for (int index = 0; index < editable.length(); index++) {
                        if (editable.charAt(index) == '-') {
                            editable.replace(index, index + 1, "");
                            // the next character has moved to this index
                            index--;
                        }
                    }
                    // adding first dash
                    if (mask.charAt(5) != '#') {

                        if (editable.length() > 5) {
                            editable.insert(5, "-");
                        }
                    }
                    // adding second dash
                    if (mask.charAt(13) != '#') {
                        if (editable.length() > 13) {
                            editable.insert(13, "-");
                        }
                    }
                    // removing a dash at index 14
                    if (editable.length() >= 14) {
                        if (editable.charAt(14) == '-') {
                            editable.replace(14, 15, "");
                        }
                    }
                }
                formatting = false;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        try {
            // count characters are replaced by after ones. More removed than added counts as a deletion, and
            // that skips formatting in the next afterTextChanged.
            if (count > after) {
                // deleted
                deleting = true;
            } else {
                deleting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
