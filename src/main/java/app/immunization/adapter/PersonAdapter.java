/*
 * Lists PersonModel entries, one row each, showing CNIC, batch number and response message. A
 * click on a row's root layout looks up the person at that row in the listener's activity
 * batchList, not in this adapter's persons list. It then starts InvalidBatchGiveVaccineActivity
 * with that person as an extra. The listener must be an InvalidBatchListener for the click to
 * work.
 */
package app.immunization.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.immunization.listener.InvalidBatchListener;

import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.immunization.activity.InvalidBatchGiveVaccineActivity;
import pk.gov.elsatix.model.PersonModel;

public class PersonAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the click handler casts the listener to InvalidBatchListener to reach its
     * activity.
     */
    public interface PersonClickListener {
    }

    public Context context;
    public List<PersonModel> persons;
    /**
     * Left null by the constructor; while it is null, clicks start nothing.
     */
    public PersonClickListener listener;

    public PersonAdapter(Context context, List<PersonModel> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getItemCount() {
        // One row per person; an empty list gives no rows.
        return persons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder personViewHolder = (PersonViewHolder) holder;
        PersonModel person = persons.get(position);
        personViewHolder.cnicText.setText(person.getCnic());
        personViewHolder.batchNoText.setText(person.getBatchNo());
        personViewHolder.messageText.setText(person.getResponseMessage());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(context).inflate(R.layout.list_invalid_batch_item, parent, false));
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout parentView;
        public TextView cnicText;
        public TextView batchNoText;
        public TextView messageText;

        public PersonViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.constraintLayoutParentView);
            cnicText = itemView.findViewById(R.id.textViewCnic);
            batchNoText = itemView.findViewById(R.id.textViewBatchNo);
            messageText = itemView.findViewById(R.id.textViewMessage);
            // clickListener is already initialized here, because field initializers run before the
            // constructor body that follows super(itemView).
            parentView.setOnClickListener(clickListener);
        }

        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    // The adapter position indexes the activity's batchList, so that list must
                    // hold the same people in the same order as persons for the right person to be
                    // opened.
                    PersonModel person = ((InvalidBatchListener) listener).activity.batchList.get(position);
                    Intent intent = new Intent(((InvalidBatchListener) listener).activity, InvalidBatchGiveVaccineActivity.class);
                    // Putting the object itself in the Intent means PersonModel is Parcelable or
                    // Serializable, the only object kinds putExtra accepts.
                    intent.putExtra("person", person);
                    ((InvalidBatchListener) listener).activity.startActivity(intent);
                }
            }
        };
    }

}
