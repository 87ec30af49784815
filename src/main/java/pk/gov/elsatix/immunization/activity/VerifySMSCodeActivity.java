/*
 * Screen where the operator enters a four-character code for a person passed in through the
 * "person" extra; on create it shows that person's CNIC, schedule date and a verified badge. The
 * login button first checks the length, then compares the entry with the person's stored OTP, and
 * on a match forwards the same person and the "national" flag to GiveVaccineActivity. Any edit to
 * the field hides the error text and resets the text colour, so the red error state lasts only
 * until the next keystroke.
 */
package pk.gov.elsatix.immunization.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import pk.gov.elsatix.immunization.R;
import pk.gov.elsatix.model.PersonModel;

public class VerifySMSCodeActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText codeEditText = null;
    public Button loginButton = null;
    public TextView cnicTextView = null;
    public TextView dateTextView = null;
    public ImageView verificationIcon = null;
    public TextView verifiedTextView = null;
    public ImageView backButton = null;
    public TextView errorTextView = null;
    public PersonModel person = null;
    /**
     * Defaults to true when the intent carries no "national" extra; it decides whether the CNIC is
     * shown through AppUtils.formatCnic or as a bare string, and it is passed on unchanged to the
     * next screen.
     */
    public boolean national = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_sms_code);
        int setColor = ContextCompat.getColor(VerifySMSCodeActivity.this, R.color.loginTitleColor);
        getWindow().setStatusBarColor(setColor);

        codeEditText = (EditText) findViewById(R.id.verifyeditText);
        loginButton = (Button) findViewById(R.id.login_button);
        cnicTextView = (TextView) findViewById(R.id.textViewCnic);
        dateTextView = (TextView) findViewById(R.id.textViewDate);
        verificationIcon = (ImageView) findViewById(R.id.imageViewVerificationIcon);
        verifiedTextView = (TextView) findViewById(R.id.textViewVerified);
        errorTextView = (TextView) findViewById(R.id.errortextView);
        backButton = (ImageView) findViewById(R.id.imageViewBack);

        codeEditText.addTextChangedListener(codeTextWatcher);
        backButton.setOnClickListener(this);

        loginButton.setOnClickListener(this);

        person = (PersonModel) getIntent().getSerializableExtra("person");
        national = getIntent().getBooleanExtra("national", true);

        // Without a person extra the labels keep whatever the layout defines.
        if (person != null) {
            // Dashes are stripped in both branches; national numbers are then reformatted by
            // AppUtils.formatCnic, while other numbers are shown as the stripped string.
            if (national)
                cnicTextView.setText(AppUtils.formatCnic(person.getCnic().replaceAll("-", "")));
            else
                cnicTextView.setText(person.getCnic().replaceAll("-", ""));
            dateTextView.setText(person.getScheduleDate());
            verificationIcon.setImageDrawable(getResources().getDrawable(R.drawable.verify_icon_large));
            verifiedTextView.setText("Verified");
        }

    }

    /**
     * Clears the error state that onClick sets, touching the same two views, so a failed attempt
     * is visibly reset as soon as the user edits the code.
     */
    public TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            errorTextView.setVisibility(View.INVISIBLE);
            codeEditText.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_button) {

            String code = codeEditText.getText().toString();
            boolean success = true;


            // the code must be exactly four characters long
            if (!(code.length() <= 4 && code.length() >= 4)) {
                success = false;
                errorTextView.setVisibility(View.VISIBLE);
                codeEditText.setTextColor(getResources().getColor(R.color.redColor));
            }

            if (success) {
                // The comparison ignores case, so an entry "ab12" matches a stored OTP "AB12".
                // This activity is not finished on success, so Back from GiveVaccineActivity
                // returns here.
                if (codeEditText.getText().toString().equalsIgnoreCase(person.getOtp())) {

                    Intent intent = new Intent(this, GiveVaccineActivity.class);
                    intent.putExtra("person", person);
                    intent.putExtra("national", national);
                    startActivity(intent);
                } else {
                    errorTextView.setVisibility(View.VISIBLE);
                    codeEditText.setTextColor(getResources().getColor(R.color.redColor));
                }

            }

        } else if (view.getId() == R.id.imageViewBack) {
            this.finish();
        }
    }
}
