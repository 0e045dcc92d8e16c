/*
 * Collects a feedback title and description and passes them to an email app through a chooser,
 * together with the app version and device details. onCreate binds the views, wires the back and
 * send buttons, and keeps the keyboard hidden. Sending checks both fields and builds a mail
 * intent. It then either closes the screen once the chooser has started or shows a toast, and the
 * toast's text decides whether the screen closes.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {
    EditText descriptionInput;
    ImageView backButton,sendButton;
    EditText titleInput;

    private void initViews() {
        TextView nameTextView = (TextView) findViewById(R.id.TitleText);
        TextView descriptionTextview = (TextView) findViewById(R.id.DescriptionTitle);
        this.titleInput = (EditText) findViewById(R.id.TextTitle);
        this.descriptionInput = (EditText) findViewById(R.id.TextDescription);
        this.sendButton = (ImageView) findViewById(R.id.SendEmail);
        this.backButton = (ImageView) findViewById(R.id.imageViewBack);

        this.backButton.setOnClickListener(view -> onBackPressed());
    }

    private void adjustSoftInput() {
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Builds an ACTION_SENDTO intent with a mailto: URI, so only apps that handle email are
     * offered in the chooser.
     */
    private void sendFeedbackEmail() {
        String message = null;
        // Only truly empty fields are refused; whitespace passes. Either refusal shows a toast and
        // keeps the screen open, so the missing field can be filled in.
        if (this.titleInput.getText().toString().equalsIgnoreCase("")) {
            message = "Please enter sharedPreferences title.";
        } else if (this.descriptionInput.getText().toString().equalsIgnoreCase("")) {
            message = "Please enter sharedPreferences description.";
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = packageInfo.versionName;
            // The subject is the app name, then "v." with no space before it, the versionName, and
            // " - Feedback".
            String str = getResources().getString(R.string.app_name) + "v.";
            intent.putExtra(Intent.EXTRA_SUBJECT, str + version + " - Feedback");
            String title = "Title : " + this.titleInput.getText().toString();
            String description = "Description : " + this.descriptionInput.getText().toString();
            String manufacturer = android.os.Build.BRAND;
            String model = android.os.Build.MODEL;
            int apiVer = android.os.Build.VERSION.SDK_INT;
            String vString = "Version : " + apiVer;
            // The body holds the title and description lines, a blank line, the brand and model,
            // the app's versionName, and the numeric API level.
            intent.putExtra(Intent.EXTRA_TEXT,title + "\n" + description + "\n\n" + manufacturer + " " + model + "\nv." + version + "\n" + vString);

            try {
                Log.i(FeedbackActivity.class.getName(), "Sending email. \n title : " + this.titleInput.getText().toString() + "\n description : " + this.descriptionInput.getText().toString());
                // finish runs right after the chooser starts, so returning from the mail app does
                // not come back to this screen.
                startActivity(Intent.createChooser(intent, "Send Email"));
                finish();
                return;
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
                Log.e(FeedbackActivity.class.getName(), e2.getMessage());
                message = "No email application is found.";
            }
        }
        // Reached on a validation failure, which keeps what was typed, or when no email app exists,
        // which closes the screen.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // This prefix test is the only thing that separates validation messages from the no-email
        // case, so any change to the message wording must keep the test in step.
        if (!message.startsWith("Please enter")) {
            finish();
        }
    }

    private void setupListeners() {
        this.sendButton.setOnClickListener(view -> sendFeedbackEmail());
    }

    /**
     * Closes the keyboard for whichever view has focus. With no focused view nothing happens, and
     * any exception is only logged.
     */
    private void hideKeyboard() {
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        initViews();
        setupListeners();
        adjustSoftInput();
        hideKeyboard();
    }
}
