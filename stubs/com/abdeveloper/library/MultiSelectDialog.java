// Stand-in for the multi-select dialog library's MultiSelectDialog (com.abdeveloper.library.MultiSelectDialog), an
// AndroidX DialogFragment. The library sets these fields through its builder methods; here they are public and
// the caller sets them: title, titleSize, positiveText (Done), negativeText (Cancel), minSelectionLimit and
// maxSelectionLimit (kept; the one caller allows none to all, so nothing is enforced), mainListOfAdapter (all
// items), tempMainListOfAdapter (the items shown), previouslySelectedIdsList (the selected ids),
// tempPreviouslySelectedIdsList (the working selection). Unlike the library's, SubmitCallbackListener.onSelected()
// takes no arguments: Done writes the chosen ids into previouslySelectedIdsList, then calls it.
package com.abdeveloper.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends DialogFragment {

    public interface SubmitCallbackListener {
        /**
         * Unlike the library's listener, this one has no onCancel: Cancel has no click listener
         * here, so it only closes the dialog and nothing is called back.
         */
        void onSelected();
    }

    public String title;
    public float titleSize;
    public String positiveText;
    public String negativeText;
    public int minSelectionLimit;
    public int maxSelectionLimit;
    public ArrayList<MultiSelectModel> mainListOfAdapter = new ArrayList<>();
    public ArrayList<MultiSelectModel> tempMainListOfAdapter = new ArrayList<>();
    public ArrayList<Integer> previouslySelectedIdsList = new ArrayList<>();
    public ArrayList<Integer> tempPreviouslySelectedIdsList = new ArrayList<>();
    public SubmitCallbackListener submitCallbackListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        tempPreviouslySelectedIdsList = new ArrayList<>(previouslySelectedIdsList);
        String[] names = new String[tempMainListOfAdapter.size()];
        boolean[] checked = new boolean[tempMainListOfAdapter.size()];
        for (int k = 0; k < tempMainListOfAdapter.size(); k++) {
            names[k] = tempMainListOfAdapter.get(k).getName();
            checked[k] = tempPreviouslySelectedIdsList.contains(tempMainListOfAdapter.get(k).getId());
        }
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(titleSize);
        return new AlertDialog.Builder(requireContext())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    Integer id = tempMainListOfAdapter.get(which).getId();
                    if (isChecked) {
                        tempPreviouslySelectedIdsList.add(id);
                    } else {
                        tempPreviouslySelectedIdsList.remove(id);
                    }
                })
                .setPositiveButton(positiveText, (dialog, which) -> {
                    ArrayList<Integer> chosen = new ArrayList<>();
                    for (MultiSelectModel item : mainListOfAdapter) {
                        if (tempPreviouslySelectedIdsList.contains(item.getId())) {
                            chosen.add(item.getId());
                        }
                    }
                    previouslySelectedIdsList = chosen;
                    submitCallbackListener.onSelected();
                })
                .setNegativeButton(negativeText, null)
                .create();
    }
}
