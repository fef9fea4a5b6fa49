/*
 * Starts the backend, builds the launcher activity at a fixed 360×640 dp xhdpi size with native
 * graphics, and draws its window into a PNG under target/screens. It then checks that the login
 * and register buttons start LoginScreen and RegisterScreen.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start command: the backend and the launcher, drawn to target/screens/LoginRegister.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherIsDrawnAndOpensLoginAndRegister() throws Exception {
        TestSupport.startBackend();
        LoginRegister activity = Robolectric.buildActivity(LoginRegister.class).setup().get();

        View root = activity.getWindow().getDecorView();
        // The decor view is already laid out by setup(), so its size is the configured screen size
        // in pixels: 360×640 dp at xhdpi is 720×1280.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        // The path is relative to the working directory, and mkdirs also succeeds silently when
        // the folder already exists.
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "LoginRegister.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity removes each intent, so the second check sees only the register
        // button's start.
        assertEquals(LoginScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_reg_login_register).performClick();
        assertEquals(RegisterScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
