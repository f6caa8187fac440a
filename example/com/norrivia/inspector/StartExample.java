package com.norrivia.inspector;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrivia.meterpad.common.AuthenticateUserActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Boots the app under Robolectric, its host here, the way a new user meets it: the Application,
 * then the launcher. Prints the text of each screen and saves a picture of it under target/.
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

    private static void show(String screen, Dialog dialog) throws Exception {
        View root = dialog.getWindow().getDecorView();
        StringBuilder out = new StringBuilder(screen).append(":\n");
        texts(root, out);
        System.out.print(out);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + screen.toLowerCase().replace(' ', '-') + ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("  (picture: " + file + ")");
    }

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(AuthenticateUserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
        show("EULA", eula);
        eula.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        show("Welcome", ShadowDialog.getLatestDialog());
    }
}
