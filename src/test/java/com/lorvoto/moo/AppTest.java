/*
 * Drives each screen through Robolectric by setting texts and clicking views, against the
 * in-memory database stub, whose queries call back before they return, so a search's outcome can
 * be checked right after the click. The helpers share that stub: search opens a fresh MainActivity
 * and clicks search, report reads a stored report back, and start builds any activity around an
 * intent. Tests cover lookup, registration, details, reporting, the parcel round trip, the lactose
 * verdict and copying a content URI to a file.
 */
package com.lorvoto.moo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Each test has barcodes of its own: the in-memory database outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static Product milk(String barcode) {
        // Sugar and dairy set, all other flags clear; the details test expects this to read as not
        // lactose free.
        return new Product(barcode, "Milk", "Moo", "", true, true, false, false, false, false);
    }

    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        // setClass writes the component into the caller's intent, and setup runs the activity
        // through its start-up lifecycle to a visible state.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static MainActivity search(String barcode) {
        // A new MainActivity per call, so getNextStartedActivity sees only what this search
        // started.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TextView) main.findViewById(R.id.input_barcode)).setText(barcode);
        main.findViewById(R.id.btn_search).performClick();
        return main;
    }

    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs work the click posted to the main looper, so its effects are in place before the
        // test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects matching reports in a list the callback fills; that only works because the stub
     * calls onDataChange before addListenerForSingleValueEvent returns. Gives the first match, or
     * null when none.
     */
    private static ProductReport report(String barcode) {
        final List<ProductReport> found = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference().child("productsReports").orderByChild("barcode").equalTo(barcode)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        for (DataSnapshot child : snapshot.getChildren()) {
                            found.add(child.getValue(ProductReport.class));
                        }
                    }

                    public void onCancelled(DatabaseError error) {}
                });
        return found.isEmpty() ? null : found.get(0);
    }

    private static void assertStarted(Class<?> type, Intent intent) {
        // The started intent names its target by class name only, so that is what is compared.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void knownBarcodeOpensItsDetails() {
        FirebaseDatabase.getInstance().getReference().child("products").push().setValue(milk("111"));
        MainActivity main = search("111");
        assertTrue(ShadowToast.showedToast(main.getString(R.string.searching)));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertStarted(DetailsActivity.class, next);
        // The product comes back from the database as a new object, so it is compared through
        // toString.
        assertEquals(milk("111").toString(), next.getParcelableExtra(Product.EXTRA_PRODUCT).toString());
    }

    @Test
    public void unknownBarcodeOffersToRegisterIt() {
        MainActivity main = search("222");
        // Declining the dialog must start nothing; a second search brings up a new dialog to
        // accept.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        main = search("222");
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertStarted(NewProductActivity.class, next);
        assertEquals("222", next.getStringExtra(ProductValueEventListener.EXTRA_BARCODE));
    }

    @Test
    public void registerNeedsANameThenSavesAndShowsDetails() {
        NewProductActivity screen = start(NewProductActivity.class,
                new Intent().putExtra(ProductValueEventListener.EXTRA_BARCODE, "333"));
        assertEquals("333", ((TextView) screen.findViewById(R.id.txt_barcode)).getText().toString());
        screen.findViewById(R.id.btn_save).performClick();
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.input_layout_name)).getError());
        // A search that starts nothing shows the barcode was not stored by the failed save.
        assertNull(shadowOf(search("333")).getNextStartedActivity());

        ((TextView) screen.findViewById(R.id.input_name)).setText("Cheese");
        // One click ticks the box; only lactose is set, so sugar must read back false.
        screen.findViewById(R.id.chk_lactose).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertStarted(DetailsActivity.class, next);
        // Reads the saved product back through a real search, then checks it matches what the
        // details screen was given.
        Product saved = shadowOf(search("333")).getNextStartedActivity().getParcelableExtra(Product.EXTRA_PRODUCT);
        assertTrue(saved.getName().equals("Cheese") && saved.isHasLactose() && !saved.isHasSugar());
        assertEquals(saved.toString(), next.getParcelableExtra(Product.EXTRA_PRODUCT).toString());
    }

    @Test
    public void detailsShowTheVerdictAndHandTheProductToReport() {
        Product product = milk("444");
        DetailsActivity screen = start(DetailsActivity.class, new Intent().putExtra(Product.EXTRA_PRODUCT, product));
        String details = ((TextView) screen.findViewById(R.id.txt_details)).getText().toString();
        assertTrue(details.contains("Lactose free: false"));
        screen.findViewById(R.id.btn_report).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertStarted(ReportProductActivity.class, next);
        // Requires the very instance that was passed in, not a copy with equal text.
        assertSame(product, next.getParcelableExtra(Product.EXTRA_PRODUCT));
    }

    @Test
    public void reportNeedsACommentAndAConnection() {
        ReportProductActivity screen = start(ReportProductActivity.class,
                new Intent().putExtra(Product.EXTRA_PRODUCT, milk("555")));
        TextInputLayout comments = screen.findViewById(R.id.input_layout_comments);
        screen.findViewById(R.id.btn_send_comments).performClick();
        assertNotNull(comments.getError());
        ((TextView) screen.findViewById(R.id.input_comments)).setText("Has milk");
        // Typing alone must clear the error, before any further click.
        assertNull(comments.getError());

        ConnectivityManager connectivity = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network makes the screen count as offline; the saved network is put back
        // below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_send_comments).performClick();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.no_internet_try_again)));
        assertFalse(screen.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.btn_send_comments).performClick();
        // The report is stored under productsReports with the product's barcode, which report()
        // queries.
        assertEquals("Has milk", report("555").getComments());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.report_sent)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void productSurvivesAParcel() {
        Product product = new Product("666", "Yogurt", "Moo", "url", true, false, true, false, true, false);
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // Rewinds to the start so reading begins at the first value written.
        parcel.setDataPosition(0);
        Product read = Product.CREATOR.createFromParcel(parcel);
        assertEquals(product.toString(), read.toString());
        assertEquals("url", read.getPhotoUrl());
    }

    /**
     * Takes the six flags in constructor order: sugar, dairy, contains-milk warning,
     * may-contain-milk warning, lactase enzyme, lactose; fewer than six throws
     * ArrayIndexOutOfBoundsException.
     */
    private static boolean lactoseFree(boolean... flags) {
        return new Product(null, null, null, null, flags[0], flags[1], flags[2], flags[3], flags[4], flags[5])
                .checkIsLactoseFree();
    }

    @Test
    public void lactoseFreeUnlessSugarOrLactoseMeetsDairyMilkOrLactose() {
        // Dairy and a contains-milk warning without sugar or lactose are expected to pass, as is
        // sugar with only a may-contain warning.
        assertTrue(lactoseFree(false, true, true, false, false, false));
        assertTrue(lactoseFree(true, false, false, true, false, false));
        // Sugar with a contains-milk warning fails, and lactose alone fails.
        assertFalse(lactoseFree(true, false, true, false, false, false));
        assertFalse(lactoseFree(false, false, false, false, false, true));
        // Sugar and dairy together pass once lactase enzyme is set, unlike milk() without it.
        assertTrue(lactoseFree(true, true, false, false, true, false));
    }

    @Test
    public void contentUriIsCopiedToANewJpeg() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://moo/photo");
        // The shadow resolver serves these three bytes for the URI.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        File file = Utils.getImageFileFromContentUri(uri, app, "test");
        assertEquals(app.getExternalCacheDir(), file.getParentFile());
        // Expects JPEG_, eight digits, eight or nine digits, another run of digits, then .jpg.
        assertTrue(file.getName().matches("JPEG_\\d{8}_\\d{8,9}_\\d+\\.jpg"));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));
        Uri broken = Uri.parse("content://moo/broken");
        shadowOf(app.getContentResolver()).registerInputStream(broken, new InputStream() {
            public int read() throws IOException {
                throw new IOException("storage full");
            }
        });
        // A read that throws gives null, and the cache directory still holds only the first file,
        // so nothing is left from the failed copy.
        assertNull(Utils.getImageFileFromContentUri(broken, app, "test"));
        assertEquals(1, app.getExternalCacheDir().list().length);
    }
}
