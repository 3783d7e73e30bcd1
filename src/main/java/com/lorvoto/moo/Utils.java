package com.lorvoto.moo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Copies the content behind a content URI into a new temp file and returns it. Returns null if
     * the stream or file could not be opened or copying failed; a partly written file is deleted.
     */
    public static File getImageFileFromContentUri(Uri contentUri, Context context, String LOG_TAG) {
        InputStream inStream = null;
        OutputStream outStream = null;
        File f = null;
        try {
            inStream = context.getContentResolver().openInputStream(contentUri);
            f = createImageFile(context);
            outStream = new FileOutputStream(f);
            // Copies in 4096-byte chunks until read() signals end of stream with -1.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
            outStream.flush();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Erro ao obter arquivo de uma uri content: " + e.getMessage());
            if (f != null) {
                f.delete();
            }
            f = null;
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Erro ao obter arquivo de uma uri content: " + e.getMessage());
            }

        }
        return f;
    }

    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        File storageDir = context.getExternalCacheDir();
        String timeStamp = getTimeStamp();
        // createTempFile inserts a unique part between prefix and suffix, so two calls in the same
        // millisecond still get different files.
        File image = File.createTempFile(
                "JPEG_" + timeStamp + "_",  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    public static String getTimeStamp() {
        // Uses the default locale and time zone. SS prints milliseconds with at least two digits,
        // so 14:05:09.007 gives "14050907" and 14:05:09.123 gives "140509123".
        return new SimpleDateFormat("yyyyMMdd_HHmmssSS").format(new Date());
    }

    public static void startDetailsActivity(Product product, Context context) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra(Product.EXTRA_PRODUCT, product);
        context.startActivity(intent);
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network yields null, and a connection still being set up counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
