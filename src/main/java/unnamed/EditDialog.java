/*
 * A text field that opens one shared native TextBox on a digit key or fire, after pausing the game
 * loop and loading the box with this field's text, limit, constraints and title. On OK,
 * commandAction copies the text back; on Back it discards it. Both remove the extra commands,
 * return the display to the game canvas, resume the loop and restore full-screen mode if the
 * canvas came back shorter. The TextBox, ticker and OK/Back commands are static, so each instance
 * rebinds itself as the listener before showing the box.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.DeviceProfile;

public class EditDialog extends EditableTextField implements CommandListener {
	private boolean editing = false;
	private static TextBox dialog = null;
	private static Ticker ticker = null;
	private static Command okCommand;
	private static Command backCommand;
	private int savedHeight = 0;
	private int itemIndex = -1;
	private String title;
	private int maxLength;
	private int constraints;
	/**
	 * Device type 4, or type 1 whose platform string contains either listed model, counts as
	 * having no ticker.
	 */
	private static boolean hasNoTicker = DeviceProfile.deviceType == 4
	|| (DeviceProfile.deviceType == 1 
	&& ((DeviceProfile.platform.indexOf("6630") != -1) || (DeviceProfile.platform.indexOf("6680") != -1)
	));
	private static boolean isFullTouch = DeviceProfile.deviceType == 5;
	private static boolean isJ2me = DeviceProfile.deviceType == 4
		&& DeviceProfile.platform.indexOf("j2me") != -1;
	private Hashtable commands = new Hashtable();
	
	static {
		// Built once when the class loads, with a max size of 1; onKey sets the real limit each
		// time the box opens.
		dialog = new TextBox("", null, 1, TextField.ANY);
		if (!hasNoTicker)
			ticker = new Ticker("");
		// Command type OK is used only when the platform string contains the listed model; every
		// other platform gets SCREEN.
		okCommand = new Command("OK", (DeviceProfile.platform.indexOf("K750") != -1)?Command.OK:Command.SCREEN, 1);
		backCommand = new Command("Back", Command.BACK, 1);
		dialog.addCommand(okCommand);
		dialog.addCommand(backCommand);
	}
	
	public EditDialog(int left, int top, int width, int height, int maxSize, int constraints, String text, String title) {
		// Numeric and phone-number constraints pass 1 to the superclass, and every other
		// constraint passes 0.
		super(left, top, width, height, maxSize, (constraints==TextField.NUMERIC||constraints==TextField.PHONENUMBER)?1:0, text);
		maxLength = maxSize;
		// Full-touch devices get ANY in place of PASSWORD, and type-4 platforms whose string
		// contains "j2me" get ANY in place of EMAILADDR.
		if (isFullTouch && constraints == TextField.PASSWORD)
			this.constraints = TextField.ANY;
		else if ((isJ2me && constraints == TextField.EMAILADDR))
			this.constraints = TextField.ANY;
		else
			this.constraints = constraints;
		this.title = title;
		disableEditing(false);
	}
	
	public final boolean onKey(int key, int gameAction) {
		// Digit keys or fire open the native text entry screen.
		if ((key >= '0' && key <= '9') || (gameAction == Canvas.FIRE)) {
			AppState.getInstance().gameLoop.pause();
			dialog.setCommandListener(this);
			dialog.setString("");
			dialog.setMaxSize(maxLength);
			try {
				// A failure here is ignored, so an unsupported constraint does not stop the box
				// from opening.
				dialog.setConstraints(constraints);
			} catch (Exception ex) { }
			dialog.setTitle((title == null)?"":title);

			if (dialog.getTicker() != null)
				dialog.setTicker(null);
			// The canvas height is recorded before switching displays so commandAction can tell
			// the canvas came back shorter and turn full-screen mode back on.
			savedHeight = AppState.getInstance().gameCanvas.getHeight();
			
			dialog.setString(getText());
			// Move over widget-specific commands.
			for (Enumeration en = commands.keys(); en.hasMoreElements(); )
				dialog.addCommand((Command)(en.nextElement()));
			
			AppState.getInstance().display.setCurrent(dialog);
			return true;
		}
		return false;
	}
	
	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			setText(dialog.getString());
			dialog.setCommandListener(null);
			removeCommands();
			AppState app = AppState.getInstance();
			app.display.setCurrent(app.gameCanvas);
			AppState.getInstance().gameLoop.resume();
			if (savedHeight > AppState.getInstance().gameCanvas.getHeight()) {
				AppState.getInstance().gameCanvas.setFullScreenMode(true);
			}
			if (hasNoTicker) {
				ticker = null;
				dialog.setTicker(null);
			}
			if (itemIndex >= 0)
				AppState.getInstance().gameCanvas.popControl(itemIndex);
		} else if (c == backCommand) {
			removeCommands();
			AppState.getInstance().display.setCurrent(AppState.getInstance().gameCanvas);
			AppState.getInstance().gameLoop.resume();
			if (savedHeight > AppState.getInstance().gameCanvas.getHeight()) {
				AppState.getInstance().gameCanvas.setFullScreenMode(true);
			}
		} else {
			// Any other command is looked up in the commands table; its Integer value names the
			// control to pop, and a command not in the table does nothing.
			Integer i = (Integer)(commands.get(c));
			if (i != null)
			AppState.getInstance().gameCanvas.popControl(i.intValue());
		}
	}
	
	private void removeCommands() {
		for (Enumeration en = commands.keys(); en.hasMoreElements(); )
			dialog.removeCommand((Command)(en.nextElement()));
	}
}
