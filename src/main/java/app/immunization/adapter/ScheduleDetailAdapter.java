/*
 * Binds a list of ScheduleDetail entries to rows showing each entry's citizen number and mobile
 * number. The adapter only reads the list it was given. The listener field is read only by the
 * holder's private click handler, which casts it to ScheduleDetailClickListener and passes the
 * adapter and the row position.
 */
package app.immunization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.immunization.listener.ScheduleDetailClickListener;

import java.util.List;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.ScheduleDetail;

public class ScheduleDetailAdapter extends RecyclerView.Adapter {

    /**
     * Has no methods; the click handler casts the listener to ScheduleDetailClickListener to call
     * onItemClick.
     */
    public interface ScheduleDetailListener {
    }

    public Context context;
    public List<ScheduleDetail> details;
    /**
     * Public and not set by the constructor, so it stays null unless assigned from outside.
     */
    public ScheduleDetailListener listener;

    public ScheduleDetailAdapter(Context context, List<ScheduleDetail> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // One row per detail entry; an empty list gives no rows.
        return details.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScheduleDetailViewHolder scheduleDetailViewHolder = (ScheduleDetailViewHolder) holder;
        ScheduleDetail detail = details.get(position);
        scheduleDetailViewHolder.citizenNumberText.setText(detail.getCitizenNumber());
        // String.valueOf shows the value's own string form; if getMobileNumber returns an object
        // reference that is null, the row reads null.
        scheduleDetailViewHolder.mobileNumberText.setText(String.valueOf(detail.getMobileNumber()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the view itself.
        return new ScheduleDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.list_schedule_detail, parent, false));
    }

    public class ScheduleDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView citizenNumberText;
        public TextView mobileNumberText;

        public ScheduleDetailViewHolder(View itemView) {
            super(itemView);
            // The layout must contain both ids; findViewById returns null for a missing one, and
            // onBindViewHolder would then throw on setText.
            citizenNumberText = itemView.findViewById(R.id.citizenNumberTextView);
            mobileNumberText = itemView.findViewById(R.id.mobileNumberTextView);
        }

        // Created but never attached to a view
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position may be RecyclerView.NO_POSITION (-1) if the row is not bound;
                    // it is passed on as is.
                    int position = getAdapterPosition();
                    ((ScheduleDetailClickListener) listener).onItemClick(ScheduleDetailAdapter.this, position);
                }
            }
        };
    }

}
