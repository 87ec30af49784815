/*
 * Shows a search result for the 'cnic' value passed in the launching intent: it writes that value
 * into two text views and writes the intent's 'message' into the error view. All clicks go to this
 * activity's onClick, which switches on the view id; only the back image acts, closing the screen,
 * while the yes and no cases just break. When stored user JSON is present, it is parsed with Gson
 * into a local UserDTO.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppUtils;

import com.google.gson.Gson;

import app.dialog.FinishDialog;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.UserDTO;

public class OtherHUSEarchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * View fields stay null until onCreate looks them up.
     */
    public TextView cnicsTextView = null;
    public TextView dateTextView = null;
    public ImageView verificationIcon = null;
    public TextView verifiedTextView = null;
    public ImageView backImageView = null;
    public Button noButton = null;
    public ConstraintLayout noRecordLayout = null;
    public TextView cnicTextView = null;
    public TextView errorTextView = null;
    public TextView dueDateTextView = null;
    public Button yesButton = null;
    public String cnicValue = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_hu_search);

        int colorId = ContextCompat.getColor(this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(colorId);

        cnicsTextView = findViewById(R.id.textViewCnics);
        dateTextView = findViewById(R.id.textViewDate);
        verificationIcon = findViewById(R.id.imageViewVerificationIcon);
        verifiedTextView = findViewById(R.id.textViewVerified);
        cnicTextView = findViewById(R.id.textViewCnic);
        TextView messageTextView = findViewById(R.id.textViewMessage);
        TextView doselistTextView = findViewById(R.id.textViewDoselist);
        backImageView = findViewById(R.id.imageViewBack);
        yesButton = findViewById(R.id.yesButton);
        noButton = findViewById(R.id.noButton);

        yesButton.setOnClickListener(this);
        noRecordLayout = findViewById(R.id.noRecordLayout);

        errorTextView = findViewById(R.id.errorText);
        dueDateTextView = findViewById(R.id.textViewDueDate);

        noButton.setOnClickListener(this);
        backImageView.setOnClickListener(this);

        // getStringExtra returns null when an extra is absent, and that null is passed on to the
        // views as is.
        cnicValue = getIntent().getStringExtra("cnic");
        String message = getIntent().getStringExtra("message");
        errorTextView.setText(message);
        cnicsTextView.setText(cnicValue);
        cnicTextView.setText(cnicValue);

        String userJson = AppUtils.getUserJson(this);
        UserDTO user = null;
        // Parsing happens only for a non-empty string, so user stays null when nothing is stored.
        if(userJson != null && !userJson.isEmpty()) {
            Gson gson = new Gson();
            user = gson.fromJson(userJson, UserDTO.class);
        }
    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; these three ids belong to the views registered with
        // this listener in onCreate.
        switch (view.getId()) {
            case R.id.imageViewBack:
                this.finish();
                break;

            case R.id.yesButton:

                break;
            case R.id.noButton:
                break;
        }
    }

    /**
     * Ends the activity when its onConfirm is called.
     */
    public FinishDialog.Listener finishListener = new FinishDialog.Listener() {
        @Override
        public void onConfirm() {
            finish();
        }
    };
}
