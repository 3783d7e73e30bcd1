/*
 * Lets the user register the barcode from the starting intent as a new product. Pressing save runs
 * saveProduct, which checks that a name was typed and that a connection exists, then builds a
 * Product from the two text fields and six checkboxes and pushes it under products. Only when that
 * write is issued does saveProduct return true and set mProduct, which the click handler hands to
 * the details screen before closing this one.
 */
package com.lorvoto.moo;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Registers the barcode passed under ProductValueEventListener.EXTRA_BARCODE as a new product
 * under "products", then shows its details.
 */
public class NewProductActivity extends AppCompatActivity {

    String mBarcode;
    /**
     * Null until a save goes through; it is set only inside saveProduct.
     */
    Product mProduct;
    TextInputLayout inputLayoutName;
    TextInputEditText inputName;
    TextInputEditText inputBrand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_product);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mBarcode = getIntent().getStringExtra(ProductValueEventListener.EXTRA_BARCODE);
        ((TextView) findViewById(R.id.txt_barcode)).setText(mBarcode);

        inputLayoutName = findViewById(R.id.input_layout_name);
        inputName = findViewById(R.id.input_name);
        inputBrand = findViewById(R.id.input_brand);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveProduct()) {
                    Utils.startDetailsActivity(mProduct, NewProductActivity.this);
                    // Finished so this form leaves the back stack once the details screen opens.
                    finish();
                }
            }
        });
    }

    private boolean saveProduct() {
        boolean saved = false;
        // Validation comes first, so an empty name shows its error even when offline.
        if (validateName()) {
            if (!Utils.isConnectedToInternet(this)) {
                Toast.makeText(this, R.string.no_internet_try_again, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.saving, Toast.LENGTH_SHORT).show();
                // No photo is taken on this screen, so photoUrl stays empty.
                mProduct = new Product(mBarcode, inputName.getText().toString(), inputBrand.getText().toString(),
                        "", isChecked(R.id.chk_sugar), isChecked(R.id.chk_dairy),
                        isChecked(R.id.chk_contain_milk_warning), isChecked(R.id.chk_may_contain_milk_warning),
                        isChecked(R.id.chk_lactase_enzyme), isChecked(R.id.chk_lactose));
                // push() makes a fresh key, so saving a barcode that already exists adds a second
                // entry rather than replacing it; the write's result is not awaited.
                FirebaseDatabase.getInstance().getReference().child("products").push().setValue(mProduct);
                saved = true;
            }
        }
        return saved;
    }

    private boolean isChecked(int checkBoxId) {
        return ((CheckBox) findViewById(checkBoxId)).isChecked();
    }

    private boolean validateName() {
        boolean valid = false;
        // Trimming makes a name of only spaces count as missing; the brand is not checked and may
        // be empty.
        if (inputName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_name_required));
            // requestFocus returns true only when focus actually moved, and only then is the
            // keyboard forced open.
            if (inputName.requestFocus()) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        } else {
            inputLayoutName.setErrorEnabled(false);
            valid = true;
        }
        return valid;
    }
}
