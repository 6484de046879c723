package mydiary.soulfromhell.com.diary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.soulfromhell.myvampdiary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.ui.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The README's start command: starts the app as Android does (the manifest's application class and
 * launcher activity), prints the texts the home screen shows and saves a PNG of it
 * (target/home-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsHomeScreen() throws Exception {
        MainActivity activity = TestSupport.startApp();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        TestSupport.collectTexts(root, texts);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Home screen title: " + toolbar.getTitle());
        System.out.println("Home screen texts: " + texts);
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_drawer_view)).getMenu();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isVisible()) items.add(String.valueOf(drawer.getItem(i).getTitle()));
        }
        System.out.println("Drawer: " + items);
        File png = new File("target/home-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertEquals(activity.getString(R.string.nav_diary), String.valueOf(toolbar.getTitle()));
        assertTrue(items.contains(activity.getString(R.string.nav_diary)));
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder));
    }
}
