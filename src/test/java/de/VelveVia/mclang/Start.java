/*
 * Builds TabataActivity through Robolectric's full setup, renders its decor view into a bitmap
 * saved as a PNG, then prints the texts of chosen views, one console line for each group of views.
 */
package de.VelveVia.mclang;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import de.VelveVia.mclang.activitys.TabataActivity;

/**
 * Starts the app as Android would, draws the main screen to target/start.png and prints its texts.
 * Run with `mvn -q test -Dtest=Start`; the default test run leaves it out. The screen is the 411 x 835 dp one that
 * TabataActivity scales against in portrait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h835dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        TabataActivity activity = Robolectric.buildActivity(TabataActivity.class).setup().get();
        View root = activity.getWindow().getDecorView().getRootView();
        // The root view has its laid-out size only after setup(), so the bitmap matches the screen
        // that the config qualifiers give; native graphics mode makes the draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each inner array becomes one printed line, so a label and its value share a line, for
        // example the rest label beside the rest time.
        int[][] texts = {
            {R.id.txt_act_timer_name}, {R.id.txt_total_bez, R.id.txt_work_time}, {R.id.txt_rest_bez, R.id.txt_rest_time},
            {R.id.txt_activitaet_name, R.id.txt_activitaet_time}, {R.id.txt_set_bez, R.id.txt_set},
            {R.id.txt_wdh_bez, R.id.txt_wdh}, {R.id.btn_start_tabata}, {R.id.btn_pause_tabata}, {R.id.btn_stop_tabata}};
        for (int[] line : texts) {
            StringBuilder sb = new StringBuilder();
            for (int id : line) {
                TextView view = activity.findViewById(id);
                // Hidden and gone views add nothing, so a group whose views are all invisible
                // prints no line at all.
                if (view.getVisibility() == View.VISIBLE) sb.append(view.getText()).append("  ");
            }
            // trim drops the two spaces left after the last text.
            if (sb.length() > 0) System.out.println(sb.toString().trim());
        }
        System.out.println("Screen drawn to target/start.png");
    }
}
