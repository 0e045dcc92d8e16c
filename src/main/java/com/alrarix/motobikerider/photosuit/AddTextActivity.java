/*
 * Lets the user type a caption, choose its color and font, and returns all three to the calling
 * screen as an activity result. A text watcher copies every edit into a sample TextView, the color
 * dialog and the font grid restyle that same sample, and the done button builds the result from
 * it. That makes the sample view the one shared state that every control writes to and the result
 * is read from. onCreate binds the views and fills the font grid before any of these listeners can
 * fire.
 */
package com.alrarix.motobikerider.photosuit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alrarix.motobikerider.photosuit.adapter.FontAdapter;
import com.alrarix.motobikerider.photosuit.adapter.ImageHolder;

public class AddTextActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView backButton;
    ImageView colorButton;
    ImageView doneButton;
    FontAdapter fontAdapter;
    GridView fontGrid;
    TextView sampleText;
    EditText textInput;

    /**
     * Opens a flower-wheel color dialog that starts at white. Only the OK button applies the
     * chosen color to the sample, so a selection that is not confirmed, or a cancel, leaves the
     * sample's color as it was.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle("Choose color");
        builder.initialColor(Color.WHITE);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        builder.setOnColorSelectedListener(selectedColor -> {
        });
        builder.setPositiveButton("ok", (dialog, selectedColor, allColors) -> AddTextActivity.this.sampleText.setTextColor(selectedColor));
        builder.setNegativeButton("cancel", (dialog, which) -> {
        });
        builder.build().show();
    }

    /**
     * Looks up the controls and sends all three buttons to this activity's onClick, which tells
     * them apart by view id.
     */
    private void bindViews() {
        TextView textViewTitle = (TextView) findViewById(R.id.textadd);
        this.textInput = (EditText) findViewById(R.id.open_edtxt);
        this.backButton = (ImageView) findViewById(R.id.open_cimg);
        this.doneButton = (ImageView) findViewById(R.id.open_img_done);
        this.colorButton = (ImageView) findViewById(R.id.open_opencolor);
        this.sampleText = (TextView) findViewById(R.id.open_txtsample);
        this.backButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        // Each edit replaces the sample's whole text, so the done button can read the caption from
        // the sample alone.
        this.textInput.addTextChangedListener(new TextChangeWatcher());
    }

    /**
     * Lists every asset under font/english. The adapter also gets the folder prefix with its
     * trailing slash, which it can join to each name to form a full asset path.
     */
    private void setupFontGrid() {
        this.fontGrid = (GridView) findViewById(R.id.open_stylegrid);
        try {
            String[] names = getAssets().list("font/english");
            this.fontAdapter = new FontAdapter(this, R.layout.font_text, names, "font/english/");
            this.fontGrid.setAdapter(this.fontAdapter);
            this.fontAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fontGrid.setOnItemClickListener(new FontItemClickListener());
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {
        if (R.id.open_cimg == v.getId()) {
            onBackPressed();
        } else if (R.id.open_img_done == v.getId()) {
            // Text made only of whitespace counts as empty, so the screen stays open with a toast
            // and no result is set.
            if (this.sampleText.getText().toString().trim().equals("")) {
                Toast.makeText(this, "please enter text", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // The result carries the trimmed text, the sample's current color as an int, and,
            // below, the font path held in the sample's tag.
            intent.putExtra(ImageHolder.textExtraKey, this.sampleText.getText().toString().trim());
            intent.putExtra(ImageHolder.textColorExtraKey, this.sampleText.getCurrentTextColor());
            // An empty tag goes out as an empty font value. Any other tag is the asset path of the
            // last font tapped in the grid.
            if (this.sampleText.getTag().toString().equalsIgnoreCase("")) {
                intent.putExtra(ImageHolder.fontExtraKey, "");
            } else {
                intent.putExtra(ImageHolder.fontExtraKey, this.sampleText.getTag().toString());
            }
            // RESULT_OK separates a confirmed caption from a back press, which finishes without
            // setting any result.
            setResult(RESULT_OK, intent);
            finish();
        } else if (R.id.open_opencolor == v.getId()) {
            showColorPicker();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Both flags must be set this way for setStatusBarColor to take effect, and that call
            // needs API 21.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.topbarrrr));
        }
        bindViews();
        setupFontGrid();
    }

    /**
     * Applies the tapped font. Each grid cell's txtdemo view carries its font's asset path as a
     * tag; that path is loaded as a Typeface and also copied into the sample's tag for the result.
     */
    class FontItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            TextView demoText = (TextView) view.findViewById(R.id.txtdemo);
            AddTextActivity.this.sampleText.setTypeface(Typeface.createFromAsset(AddTextActivity.this.getAssets(), demoText.getTag().toString()));
            AddTextActivity.this.sampleText.setTag(demoText.getTag().toString());
        }
    }

    class TextChangeWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * The "" + concatenation turns the Editable into a plain String before it is shown.
         */
        public void afterTextChanged(Editable editable) {
            AddTextActivity.this.sampleText.setText("" + editable);
        }

    }
}
