package unnamed;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import com.raldazo.cactus.midlet.AppState;

import static org.junit.Assert.assertTrue;

/**
 * Runs the MIDlet in MicroEmulator's headless mode inside the test JVM, presses its keys and reads
 * what its screen shows.
 */
final class Phone {
	static synchronized void start() {
		if (AppState.getInstance().midlet == null) {
			Headless.main(new String[] {"--appclassloader", "system", "unnamed.CardReader"});
		}
		await(() -> AppState.getInstance().display != null
			&& AppState.getInstance().display.getCurrent() == AppState.getInstance().gameCanvas);
	}

	static CardSearchScreen screen() {
		return (CardSearchScreen)ContextStack.peek().owner;
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** The key code of a game action, such as Canvas.FIRE, on this phone. */
	static int key(int gameAction) {
		return AppState.getInstance().gameCanvas.getKeyCode(gameAction);
	}

	static void press(int keyCode) {
		display().keyPressed(keyCode);
	}

	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the text box, puts the text in it and chooses the command with that label. */
	static void answerTextBox(String text, String label) {
		await(() -> display().getCurrent() instanceof TextBox);
		Displayable box = display().getCurrent();
		((TextBox)box).setString(text);
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI)commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, box);
			}
		}
	}

	/** The strings the current screen draws, one a line, in the order it draws them. */
	static String shown() {
		final ShownText g = new ShownText();
		serially(() -> display().paint(g));
		return g.text.toString();
	}

	/** Paints on the emulator's own thread, so it never runs beside the MIDlet's repaints. */
	static void serially(Runnable paint) {
		final CountDownLatch painted = new CountDownLatch(1);
		AppState.getInstance().display.callSerially(() -> {
			paint.run();
			painted.countDown();
		});
		try {
			assertTrue(painted.await(10, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** A Graphics that draws nothing and keeps the strings drawn on it. */
	static final class ShownText extends Graphics {
		final StringBuffer text = new StringBuffer();
		private int color;
		private Font font = Font.getDefaultFont();
		private int[] clip = {0, 0, 1000, 1000};

		public void drawString(String s, int x, int y, int anchor) {
			text.append(s).append('\n');
		}

		public void setColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Font getFont() {
			return font;
		}

		public void setClip(int x, int y, int width, int height) {
			clip = new int[] {x, y, width, height};
		}

		public void clipRect(int x, int y, int width, int height) {
			setClip(x, y, width, height);
		}

		public int getClipX() {
			return clip[0];
		}

		public int getClipY() {
			return clip[1];
		}

		public int getClipWidth() {
			return clip[2];
		}

		public int getClipHeight() {
			return clip[3];
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawRect(int x, int y, int width, int height) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}
	}
}
