/*
 * Picks a random theme as one shared index into parallel arrays of text colors and wallpapers. The
 * index starts at 0, so red and the first wallpaper apply until next runs.
 */
package ar.com.rr.xsb.theme;

import android.graphics.Color;

import ar.com.rr.xsb.R;

import java.util.Random;

public class ThemeSelector {
    private static final int MAX_BACKGROUNDS = 5;
    private static final int[] color = {Color.RED, Color.GREEN, Color.YELLOW, Color.MAGENTA, Color.CYAN};
    private static final int[] background = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3, R.drawable.wall4, R.drawable.wall5};

    private static int index = 0;
    private static Random random = new Random();

    public static void next() {
        // Yields 0 to 4 and may repeat the current theme.
        index = random.nextInt(MAX_BACKGROUNDS);
    }

    public static int getColor() {
        return color[index];
    }

    public static int getBackground() {
        return background[index];
    }
}
