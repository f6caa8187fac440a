/*
 * Drives MeterCommActivity for the electric-meter reading group through barcode scans. The form
 * page's bridge is fed a field list, and the barcode menu action starts BarcodeCaptureActivity. A
 * built detection is then pushed into the scanner's processor, and the scanner's result intent is
 * handed back to the form, whose last loaded URL carries the setField call. setUp must run first
 * because it logs in, grants the camera permission and selects the function group before the form
 * is built. Each scan depends on the field list delivered just before it, since the barcode
 * field's id decides which field the value goes to.
 */
package com.norrivia.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Menu;
import android.webkit.WebView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.norrivia.host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Barcode scanning into a form field of MeterCommActivity. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {
    /**
     * Field list in the shape the page bridge takes. The %s receives "true" or "false" as the
     * hidden flag of the barcode field, whose id ends in __BCSUI__; Registers is an ordinary
     * visible field.
     */
    private static final String BARCODE_FIELD = "{\"fields\":[{\"id\":\"Registers\",\"value\":\"kWh\",\"hidden\":false},"
            + "{\"id\":\"Lan__BCSUI__\",\"value\":\"\",\"hidden\":%s}]}";
    /**
     * Built fresh in setUp for each test, and every helper reads its views and menus from it.
     */
    private MeterCommActivity form;

    @Before
    public void setUp() throws Exception {
        Device.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((FunctionStorage) AppGlobals.getInstance().getStorageProvider().GetFunctionStorage())
                .setGroup(RuntimeEnvironment.getApplication().getString(R.string.func_grp_read_electric_meter));
        // Built after the group is set, so the form is the one for reading an electric meter;
        // setup() takes the activity through to resume.
        form = Robolectric.buildActivity(MeterCommActivity.class,
                MeterCommActivity.getIntent(RuntimeEnvironment.getApplication(), "Probe", "Read electric meter")).setup().get();
    }

    /** What the form page reports of its fields. */
    private void pageDelivers(String fields) {
        // deliverFields is called on the object registered with the WebView under JS_NAME, which
        // is the same path the page's script uses.
        WebView view = form.findViewById(R.id.meter_form);
        ((GUIAdapterWebView) shadowOf(view).getJavascriptInterface(
                com.norrivia.meterpad.common.GUIAdapterWebView.JS_NAME)).deliverFields(fields);
    }

    private boolean barcodeOffered() {
        // The PopupMenu only supplies an empty Menu to inflate into. Calling onCreateOptionsMenu
        // and then onPrepareOptionsMenu mirrors how the system builds the options menu, so the
        // item's visibility reflects the fields delivered last.
        Menu menu = new android.widget.PopupMenu(form, form.findViewById(R.id.meter_form)).getMenu();
        form.onCreateOptionsMenu(menu);
        form.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.action_barcode).isVisible();
    }

    /** Opens the scanner from the form's barcode action; the camera sees the label. */
    private ActivityController<BarcodeCaptureActivity> scan(String label) {
        // Uses a visible barcode field with the id Lan__BCSUI__.
        return scan(label, String.format(BARCODE_FIELD, "false"));
    }

    private ActivityController<BarcodeCaptureActivity> scan(String label, String fields) {
        pageDelivers(fields);
        // The assertion fails if the activity does not handle the barcode action.
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_barcode));
        // The scanner is started by the form, and its intent is taken back from the shadow to
        // build the capture activity.
        Intent scanner = shadowOf(form).getNextStartedActivity();
        ActivityController<BarcodeCaptureActivity> controller = Robolectric.buildActivity(BarcodeCaptureActivity.class, scanner).setup();
        BarcodeCaptureActivity capture = controller.get();
        Barcode barcode = new Barcode();
        barcode.displayValue = label;
        barcode.rawValue = label;
        // The corners of a 50 by 20 rectangle whose top-left is at (10,10).
        barcode.cornerPoints = new Point[] {new Point(10, 10), new Point(60, 10), new Point(60, 30), new Point(10, 30)};
        SparseArray<Barcode> items = new SparseArray<>();
        // Key 1 is the barcode's id within the detection set.
        items.append(1, barcode);
        // the detector's results, as Play services delivers them
        capture.mProcessor.receiveDetections(new Detector.Detections<>(items, new Frame.Metadata(), true));
        // Work that the processor posts to the main thread runs only when the paused main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String scanned(ActivityController<BarcodeCaptureActivity> controller) {
        BarcodeCaptureActivity capture = controller.get();
        // A recognised label finishes the scanner with RESULT_OK and a result intent.
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        // receiveResult matches this request to the form's pending startActivityForResult and
        // delivers the scanner's result as onActivityResult would.
        shadowOf(form).receiveResult(new Intent(form, BarcodeCaptureActivity.class), Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The form writes the value into the page by loading a javascript: URL, so the last loaded
        // URL is the observable outcome.
        return shadowOf((WebView) form.findViewById(R.id.meter_form)).getLastLoadedUrl();
    }

    @Test
    public void aLanIdLabelFillsTheBarcodeField() {
        // The ten digits between LAN- and the suffix become the field value, and the trailing -A7
        // is dropped.
        assertEquals("javascript:setField(\"Lan__BCSUI__\", \"0000000255\");",
                scanned(scan("LAN-0000000255-A7")));
        // a form whose barcode field has another name takes the next scan there
        assertEquals("javascript:setField(\"Meter__BCSUI__\", \"0000000256\");",
                scanned(scan("LAN-0000000256-A7", String.format(BARCODE_FIELD, "false").replace("Lan__", "Meter__"))));
    }

    @Test
    public void onSynergyNetTheLanIdBecomesItsHexForm() {
        AppGlobals.getInstance().getPrefs1().edit()
                .putString("pref_key_network", RuntimeEnvironment.getApplication().getString(R.string.network_synergynet)).commit();
        // On SynergyNet the id 255 becomes FF, padded to eight hex digits after the fixed part
        // 00239B04.
        assertEquals("javascript:setField(\"Lan__BCSUI__\", \"00239B04000000FF\");",
                scanned(scan("LAN-0000000255-A7")));
        // 2200000001 is above Integer.MAX_VALUE, yet it yields 83215601, its unsigned 32-bit hex
        // form. An NVR- label is accepted here as well.
        assertEquals("javascript:setField(\"Lan__BCSUI__\", \"00239B0483215601\");",
                scanned(scan("NVR-2200000001-Q")));
    }

    @Test
    public void withoutLanIdsASerialNumberIsRead() {
        AppGlobals.getInstance().getPrefs1().edit().putBoolean("pref_key_use_lanid", false).commit();
        // With LAN ids off, the value is the last eight digits of the serial after SN.
        assertEquals("javascript:setField(\"Lan__BCSUI__\", \"12345678\");", scanned(scan("SN G012345678")));
    }

    @Test
    public void aLabelWithNoLanIdKeepsTheScanOpen() {
        // Neither label holds a LAN- id with ten digits, so the scanner stays open after each
        // detection.
        assertFalse(scan("METER LABEL 42-7").get().isFinishing());
        assertFalse(scan("TAG-77").get().isFinishing());
    }

    @Test
    public void noBarcodeActionWithoutAVisibleBarcodeField() {
        // The action is offered only when a barcode field is present and not hidden; the three
        // deliveries cover an absent, a hidden and a visible field in turn.
        pageDelivers("{\"fields\":[{\"id\":\"Registers\",\"value\":\"kWh\",\"hidden\":false}]}");
        assertFalse(barcodeOffered());
        pageDelivers(String.format(BARCODE_FIELD, "true"));
        assertFalse(barcodeOffered());
        pageDelivers(String.format(BARCODE_FIELD, "false"));
        assertTrue(barcodeOffered());
    }
}
