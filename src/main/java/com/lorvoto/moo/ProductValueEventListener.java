/*
 * Handles the result of a Firebase product lookup for one barcode. It dismisses the loading toast,
 * then either opens the details screen for the first matching product or, when nothing matched,
 * asks whether to register the barcode. On a yes answer it opens NewProductActivity with that
 * barcode.
 */
package com.lorvoto.moo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ProductValueEventListener implements ValueEventListener {

    private static final String TAG = ProductValueEventListener.class.getSimpleName();
    public static final String EXTRA_BARCODE = "barcode";
    /**
     * Used both to build the dialog and to start activities, so it must be a context that can show
     * a dialog, such as an activity.
     */
    private Context mContext;
    private String mBarcode;
    private Toast mToast;

    public ProductValueEventListener(Context context, String barcode, Toast loadingToast) {
        mContext = context;
        mBarcode = barcode;
        mToast = loadingToast;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        mToast.cancel();
        // Each getChildren().iterator() call makes a fresh iterator, so next() below returns the
        // first child; any further matches are ignored.
        if (dataSnapshot.getChildren().iterator().hasNext()) {
            DataSnapshot ds = dataSnapshot.getChildren().iterator().next();
            Product product = ds.getValue(Product.class);
            Utils.startDetailsActivity(product, mContext);
        } else {
            askToRegisterProduct();
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // Only logs the error; no screen is opened and the loading toast is not cancelled here.
        Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
    }

    private void askToRegisterProduct() {
        // Shared by both buttons; only the positive button acts, and the negative one just lets
        // the dialog close.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        startNewProductActivity();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.product_not_found)
                .setMessage(R.string.ask_to_register_product)
                .setPositiveButton(R.string.yes, dialogClickListener)
                .setNegativeButton(R.string.no, dialogClickListener)
                .show();
    }

    private void startNewProductActivity() {
        Intent intent = new Intent(mContext, NewProductActivity.class);
        intent.putExtra(EXTRA_BARCODE, mBarcode);
        mContext.startActivity(intent);
    }
}
