/*
 * Checks that FxButton draws a path contour and its text in the colour given to its constructor,
 * and that the text position follows the button's width after each new layout.
 */
package ar.com.rr.xsb.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class FxButtonTest {

	@Test
	public void drawsContourAndTextInItsColourAfterEachResize() {
		FxButton button = new FxButton(RuntimeEnvironment.getApplication(), Color.CYAN);
		button.setText("Tone");
		Canvas canvas = new Canvas();

		button.layout(0, 0, 200, 100);
		button.draw(canvas);
		button.layout(0, 0, 300, 100);
		button.draw(canvas);

		ShadowCanvas shadow = shadowOf(canvas);
		// One path per draw makes two in all, both in cyan.
		assertEquals(2, shadow.getPathPaintHistoryCount());
		assertEquals(Color.CYAN, shadow.getDrawnPathPaint(0).getColor());
		assertEquals("Tone", shadow.getDrawnTextEvent(0).text);
		assertEquals(Color.CYAN, shadow.getDrawnTextEvent(0).paint.getColor());
		// In both layouts x is half the width less 3: 200 gives 97, and 300 gives 147.
		assertEquals(97f, shadow.getDrawnTextEvent(0).x, 0f);
		assertEquals(73f, shadow.getDrawnTextEvent(0).y, 0f);
		assertEquals(147f, shadow.getDrawnTextEvent(1).x, 0f);
	}
}
