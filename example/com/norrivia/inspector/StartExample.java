package com.norrivia.inspector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norrivia.host.Device;
import com.norrivia.meterpad.common.AuthenticateUserActivity;
import com.norrivia.meterpad.common.NavigationDrawerItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * Boots the app under Robolectric, its host here, and walks the path a new user takes: the EULA,
 * the welcome dialog, Connect (settings, then the server connection and sync against the server
 * stand-in), log in, the main screen and one group run on the meter stand-in. Prints the text of
 * each screen and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static void show(String screen, View root, int heightMode) throws Exception {
        StringBuilder out = new StringBuilder(screen).append(":\n");
        texts(root, out);
        System.out.print(out);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, heightMode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + screen.toLowerCase().replace(' ', '-') + ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("  (picture: " + file + ")");
    }

    private static void show(String screen, Dialog dialog) throws Exception {
        show(screen, dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
    }

    private static void show(String screen, Activity activity) throws Exception {
        show(screen, activity.getWindow().getDecorView(), View.MeasureSpec.EXACTLY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The dialog of the newest activity that holds the view. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null)
                found = d;
        return found;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        // the host's part: a server, a paired probe with a meter behind it, the logout service
        StandInServer server = new StandInServer();
        Device.attachProbeWithMeter();
        Device.bindLogoutService();
        try {
            AuthenticateUserActivity launcher = Robolectric.buildActivity(AuthenticateUserActivity.class).setup().get();
            idle();
            AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
            show("EULA", eula);
            eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            Dialog welcome = ShadowDialog.getLatestDialog();
            show("Welcome", welcome);
            welcome.findViewById(R.id.first_layout_thing).performClick();
            show("Settings", start(PrefsActivity.class, shadowOf(launcher).getNextStartedActivity()));

            // Settings > Server: the stand-in's address and port, then Connect
            AppGlobals.getInstance().getPrefs1().edit().putString("pref_key_server_addr", "127.0.0.1")
                    .putString("pref_key_server_port", String.valueOf(server.port))
                    .putString("pref_key_optical_probe", "Probe {mac#00:11:22:33:44:55}").commit();
            start(ServerConnectionActivity.class, AppGlobals.getInstance().createServerConnectionActivityIntent());
            Device.waitFor(() -> dialogWith(R.id.servcon_confirm) != null
                    && dialogWith(R.id.servcon_confirm).findViewById(R.id.servcon_confirm).getVisibility() == View.VISIBLE);
            Dialog connection = dialogWith(R.id.servcon_confirm);
            show("Server certificate", connection);
            connection.findViewById(R.id.accept_button).performClick();
            ((EditText) connection.findViewById(R.id.servcon_username)).setText("inspector1");
            ((EditText) connection.findViewById(R.id.servcon_userpassword)).setText("Meter#2026");
            show("Server login", connection);
            connection.findViewById(R.id.sign_in_button).performClick();
            Device.waitFor(() -> connection.isShowing() && connection.findViewById(R.id.servcon_report).getVisibility() == View.VISIBLE);
            show("Sync report", connection);

            AuthenticateUserActivity login = start(AuthenticateUserActivity.class, new Intent());
            idle();
            Dialog loginDialog = ShadowDialog.getLatestDialog();
            ((EditText) loginDialog.findViewById(R.id.password)).setText("Meter#2026");
            show("Log in", loginDialog);
            loginDialog.findViewById(R.id.login_button).performClick();
            idle();

            MainActivity main = start(MainActivity.class, shadowOf(login).getNextStartedActivity());
            show("Main screen", main);
            main.doOnItemClick(new NavigationDrawerItem(main.getString(R.string.func_grp_read_electric_meter), R.drawable.drawer_background));
            MeterCommActivity run = start(MeterCommActivity.class, shadowOf(main).getNextStartedActivity());
            shadowOf(run).clickMenuItem(R.id.action_run);
            TextView status = run.findViewById(R.id.meter_status);
            Device.waitFor(() -> !status.getText().toString().equals(run.getString(R.string.communication_in_progress))
                    && status.getText().length() > 0);
            show("Group run", run);
        } finally {
            server.stop();
        }
    }
}
