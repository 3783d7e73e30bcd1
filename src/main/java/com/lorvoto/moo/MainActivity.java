/*
 * Sets up the search screen and, when the search button is pressed, shows a searching toast and
 * asks the database once for entries under products whose barcode child equals the typed text;
 * ProductValueEventListener handles the answer.
 */
package com.lorvoto.moo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;

/**
 * The start screen: looks a typed barcode up under "products".
 */
public class MainActivity extends AppCompatActivity {

    EditText inputBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        inputBarcode = findViewById(R.id.input_barcode);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed as typed, without trimming, and the query matches by exact
                // equality, so a stray space finds nothing.
                searchProduct(inputBarcode.getText().toString());
            }
        });
    }

    private void searchProduct(String barcode) {
        // ProductValueEventListener cancels this toast once the lookup answers.
        Toast toast = Toast.makeText(this, R.string.searching, Toast.LENGTH_LONG);
        toast.show();
        // In the tests a match leads to DetailsActivity, and no match leads to a dialog offering
        // NewProductActivity with this barcode.
        FirebaseDatabase.getInstance().getReference().child("products")
                .orderByChild("barcode").equalTo(barcode)
                .addListenerForSingleValueEvent(new ProductValueEventListener(this, barcode, toast));
    }
}
