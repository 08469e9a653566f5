package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.raldazo.cactus.midlet.DeviceProfile;

import static org.junit.Assert.assertEquals;

/**
 * The keypad text field, with the MIDlet's host running for its fonts.
 */
public class EditableTextFieldTest {
	private static void press(EditableTextField field, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			field.onKey(keys.charAt(i), 0);
		}
	}

	@Test
	public void keysTypeMultiTapLettersCapitalsDeleteAndMoveTheCursor() throws Exception {
		Phone.start();
		EditableTextField field = new EditableTextField(0, 0, 100, 20, 25, 0, "");
		press(field, "2223");
		assertEquals("cd", field.getText());
		// A fifth quick press wraps from the group's digit back to its first letter.
		press(field, "22222");
		assertEquals("cda", field.getText());

		press(field, "#2");
		assertEquals("cdaA", field.getText());
		Thread.sleep(1100);
		press(field, "2");
		assertEquals("cdaAA", field.getText());

		field.onKey(DeviceProfile.clearKey, 0);
		assertEquals("cdaA", field.getText());

		field.onKey(-3, Canvas.LEFT);
		press(field, "#5");
		assertEquals("cdajA", field.getText());
		field.onKey(-4, Canvas.RIGHT);
		press(field, "6");
		assertEquals("cdajAm", field.getText());
		press(field, "**");
		assertEquals("cdajAm*", field.getText());
	}
}
