/*
 * Shows a product's name, barcode and brand and lets the user send a free-text report about it.
 * The product arrives as a parcelable intent extra, and the comments field is revalidated on every
 * edit. Tapping send stores a non-blank comment as a new child under productsReports in Firebase,
 * then shows a toast and closes the screen.
 */
package com.lorvoto.moo;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ReportProductActivity extends AppCompatActivity {

    Product mProduct;
    TextView txtName;
    TextView txtBarcode;
    TextView txtBrand;
    TextInputLayout inputLayoutComments;
    TextInputEditText inputComments;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching intent must carry a Product under EXTRA_PRODUCT; without it this is null
        // and the setText calls below throw.
        mProduct = getProductFromIntent();
        txtName = findViewById(R.id.txt_name);
        txtBarcode = findViewById(R.id.txt_barcode);
        txtBrand = findViewById(R.id.txt_brand);

        txtName.setText(mProduct.getName());
        txtBarcode.setText(mProduct.getBarcode());
        txtBrand.setText(mProduct.getBrand());

        inputLayoutComments = findViewById(R.id.input_layout_comments);
        inputComments = findViewById(R.id.input_comments);
        inputComments.addTextChangedListener(new ProductReportFieldsTextWatcher(inputComments));

        btnSend = findViewById(R.id.btn_send_comments);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when sendComments returns true; blank input or no
                // connection keeps it open for another try.
                if(sendComments()) {
                    Toast.makeText(ReportProductActivity.this, R.string.report_sent, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }

    /**
     * Returns true once the report has been handed to Firebase. push() generates a new unique key,
     * so reports never overwrite each other. setValue does not wait for the server, so true does
     * not mean the write was confirmed.
     */
    private boolean sendComments() {
        boolean sent = false;
        if (validateComments()) {
            if (!Utils.isConnectedToInternet(this)) {
                Toast.makeText(this, R.string.no_internet_try_again, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
                ProductReport report = new ProductReport(mProduct.getBarcode(), inputComments.getText().toString());
                FirebaseDatabase database = FirebaseDatabase.getInstance();
                DatabaseReference productsDatabaseRef = database.getReference().child("productsReports");
                productsDatabaseRef.push().setValue(report);
                sent = true;
            }
        }
        return sent;
    }

    private Product getProductFromIntent() {
        return getIntent().getParcelableExtra(Product.EXTRA_PRODUCT);
    }

    private boolean validateComments() {
        boolean valid = false;
        // Trimming makes whitespace-only input count as empty. In that case the error is shown and
        // the field is focused; a later valid check turns the error off again.
        if (inputComments.getText().toString().trim().isEmpty()) {
            inputLayoutComments.setError(getString(R.string.err_comments_required));
            requestFocus(inputComments);
        } else {
            inputLayoutComments.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only if the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Re-runs validation after every edit, so the error clears as soon as non-blank text is typed
     * and returns if the field is emptied. The switch ties the check to the comments field by its
     * view id.
     */
    private class ProductReportFieldsTextWatcher implements TextWatcher {

        private View view;

        private ProductReportFieldsTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.input_comments:
                    validateComments();
                    break;
            }
        }
    }
}
