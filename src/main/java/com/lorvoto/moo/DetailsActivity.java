/*
 * Shows the Product carried by the starting intent as its toString text and, when the report
 * button is pressed, starts ReportProductActivity with that same product under the same extra key.
 */
package com.lorvoto.moo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the product passed under Product.EXTRA_PRODUCT and offers to report it.
 */
public class DetailsActivity extends AppCompatActivity {

    Product mProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The intent must carry a Product under EXTRA_PRODUCT; without one this yields null and
        // the next line throws a NullPointerException.
        mProduct = getIntent().getParcelableExtra(Product.EXTRA_PRODUCT);
        ((TextView) findViewById(R.id.txt_details)).setText(mProduct.toString());
        findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, ReportProductActivity.class);
                intent.putExtra(Product.EXTRA_PRODUCT, mProduct);
                startActivity(intent);
            }
        });
    }
}
