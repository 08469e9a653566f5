/*
 * Every test runs on the one MIDlet that start() launches, reading the screen through the
 * CardSearchScreen at the top of ContextStack. The opening text is captured once, before any test
 * types into the field or fills the results pane. The screen-stack test puts the root back at its
 * end, so later tests still find the search screen on top.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.BaseCanvas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The search screen's own jobs, on the MIDlet started in MicroEmulator.
 */
public class CardReaderTest {
	private static String shownAtStart;

	@BeforeClass
	public static void start() {
		Phone.start();
		// Taken here because the other tests change both the field and the results text.
		shownAtStart = Phone.shown();
	}

	private static SearchBox searchBox() {
		// Throws ClassCastException if another screen is on top, and AssertionError if the search
		// screen has no SearchBox.
		Widget[] widgets = Phone.screen().getContainer().toArray();
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] instanceof SearchBox) {
				return (SearchBox)widgets[i];
			}
		}
		throw new AssertionError("no search box");
	}

	@Test
	public void startShowsSearchBarResultsAndSoftKeys() {
		// The strings drawn one a line, in paint order: results text, label, field placeholder,
		// then the three soft-key labels.
		assertEquals("Search results will appear here.\nSearch For:\nCard to find\nExit\nEdit\nSearch\n",
			shownAtStart);
		// The results pane starts below the search bar, so its text does not cross the field.
		SearchBox field = searchBox();
		assertTrue(Phone.screen().form.getY() >= field.getY() + field.getHeight());
	}

	@Test
	public void editOpensTextBoxOkKeepsTextBackDiscardsIt() {
		Phone.press(Phone.key(Canvas.FIRE));
		Phone.answerTextBox("Ember Hound", "OK");
		Phone.await(() -> Phone.display().getCurrent() == AppState.getInstance().gameCanvas);
		assertEquals("Ember Hound", searchBox().getText());

		BaseCanvas canvas = AppState.getInstance().gameCanvas;
		int fullHeight = canvas.getHeight();
		// The 5 key also opens the text box; Back then leaves "Ember Hound" untouched.
		Phone.press(Canvas.KEY_NUM5);
		Phone.await(() -> Phone.display().getCurrent() instanceof TextBox);
		// As on phones whose canvas comes back from the text box with its soft key bar.
		canvas.setFullScreenMode(false);
		Phone.answerTextBox("Something else", "Back");
		Phone.await(() -> Phone.display().getCurrent() == canvas);
		assertEquals("Ember Hound", searchBox().getText());
		assertEquals(fullHeight, canvas.getHeight());
	}

	@Test
	public void downAndUpScrollALongResultBy15Pixels() {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < 40; i++) {
			text.append("Line ").append(i).append('\n');
		}
		// Forty lines, so the results are tall enough to scroll.
		Phone.screen().showMessage(text.toString());
		TextList results = Phone.screen().statusLabel;
		int top = results.getY();
		Phone.press(Phone.key(Canvas.DOWN));
		// Awaited because keys are handled on the dispatcher thread: DOWN, DOWN, UP gives top-15,
		// top-30, then top-15.
		Phone.await(() -> results.getY() == top - 15);
		Phone.press(Phone.key(Canvas.DOWN));
		Phone.await(() -> results.getY() == top - 30);
		Phone.press(Phone.key(Canvas.UP));
		Phone.await(() -> results.getY() == top - 15);
	}

	@Test
	public void repaintLoopPausesAfterFiveIdleMinutesAndTheNextKeyResumesIt() throws Exception {
		// 300001 ms is one millisecond past five minutes (300000 ms).
		AppState.getInstance().gameCanvas.startTime = System.currentTimeMillis() - 300001L;
		// The once-a-second check finds the canvas idle and pauses the loop.
		Thread.sleep(1500);
		long lastPaint = BaseCanvas.lastPaintTime;
		Thread.sleep(2500);
		// No paint in 2.5 seconds shows the loop has paused.
		assertEquals(lastPaint, BaseCanvas.lastPaintTime);

		Phone.press(Phone.key(Canvas.LEFT));
		Phone.await(() -> BaseCanvas.lastPaintTime != lastPaint);
		long resumed = BaseCanvas.lastPaintTime;
		Thread.sleep(1500);
		// A further paint 1.5 seconds later shows the loop runs again, not just one repaint for
		// the key.
		assertNotEquals(resumed, BaseCanvas.lastPaintTime);
	}

	/** A screen with one widget that draws its name. */
	private static final class NamedScreen extends Screen {
		private LockableList container;
		int inits;

		public void init() {
			// Counts init calls; showing the same screen twice must still give 1.
			inits++;
			container = new LockableList();
			container.add(new TextList(-1, -1, 100, -1, "Named screen"));
		}

		public LockableList getContainer() {
			return container;
		}
	}

	@Test
	public void screenStackShowsInitialisesOncePopsBackAndFlushes() {
		Screen root = Phone.screen();
		NamedScreen named = new NamedScreen();
		ContextStack.show(named, 0);
		ContextStack.show(named, 0);
		assertEquals(1, named.inits);
		assertEquals("Named screen\n", Phone.shown());

		// The screen was shown twice, so the first pop still leaves it on top and the second
		// brings back the root.
		ContextStack.getInstance().pop(0);
		ContextStack.getInstance().notifyTopChanged();
		assertEquals("Named screen\n", Phone.shown());
		ContextStack.getInstance().pop(0);
		ContextStack.getInstance().notifyTopChanged();
		assertSame(root, Phone.screen());
		assertTrue(Phone.shown().contains("Search For:\n"));

		// Registers an entry so flush can be seen to clear the registry as well as the stack.
		int id = ContextRegistry.getInstance().register(root, null, 0);
		ContextStack.flush();
		assertNull(ContextStack.peek());
		assertNull(ContextRegistry.getInstance().getEntry(id));
		// The root goes back, as the MIDlet's start puts it, for the other tests.
		ContextStack.show(root, 0);
	}

	@Test
	public void wrapTextKeepsBlankLinesAndFitsEveryLineInTheWidth() {
		Font font = FontStyle.smallPlain.getFont();
		// Each '\n' starts a part, so three in a row give two empty lines, and the trailing space
		// stays because the line fits in 500.
		assertArrayEquals(new String[] {"Rulings: ", "", "", "last"}, AppState.wrapText("Rulings: \n\n\nlast", 500, font));

		String words = "Blazing Volley deals X damage to any target";
		int width = font.stringWidth("Blazing Volley");
		String[] lines = AppState.wrapText(words, width, font);
		// The width fits exactly "Blazing Volley", so the first break falls at the next space;
		// joining with single spaces rebuilds the input, so only break spaces are dropped.
		assertEquals("Blazing Volley", lines[0]);
		assertEquals(words, String.join(" ", lines));
		String word = "Supercalifragilistic";
		// No space to break at, so the word is cut between characters; the pieces rebuild it and
		// each fits the width of "Super".
		lines = AppState.wrapText(word, font.stringWidth("Super"), font);
		assertEquals(word, String.join("", lines));
		for (int i = 0; i < lines.length; i++) {
			assertTrue(font.stringWidth(lines[i]) <= font.stringWidth("Super"));
		}
	}
}
