/*
 * Paints into Phone.ShownText through Phone.serially, so painting runs on the emulator's thread
 * and needs the MIDlet started once. One test checks that saved draw states come back as a stack;
 * the other that a ScrollPane paints a selected entry taller than itself as selected.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * How widgets paint, with the MIDlet's host running for its fonts.
 */
public class PaintTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void nestedDrawStatesComeBackLatestFirst() {
		// An array, since the lambda cannot assign to locals.
		final int[] colors = new int[2];
		Phone.serially(() -> {
			WidgetGraphics g = new WidgetGraphics(new Phone.ShownText());
			g.setColor(1);
			Widget.saveState(g);
			g.setColor(2);
			Widget.saveState(g);
			g.setColor(3);
			Widget.restoreState(g);
			colors[0] = g.getColor();
			Widget.restoreState(g);
			colors[1] = g.getColor();
		});
		// The last save holds color 2, so the first restore gives 2 and the second gives 1.
		assertEquals(2, colors[0]);
		assertEquals(1, colors[1]);
	}

	@Test
	public void aSelectedEntryTallerThanThePaneIsPaintedSelected() {
		ScrollPane pane = new ScrollPane(5, 0, 100, 40);
		pane.addWidget(new EditableTextField(0, 0, 100, 100, 25, 0, "abc"));
		Phone.ShownText g = new Phone.ShownText();
		// The pane is 40 high and the field 100.
		Phone.serially(() -> pane.paint(new WidgetGraphics(g), true));
		// The field draws its cursor mark only while selected.
		assertEquals("abc|\n", g.text.toString());
	}
}
