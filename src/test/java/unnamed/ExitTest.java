package unnamed;

import org.junit.Test;

import org.microemu.MIDletBridge;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.DeviceProfile;

/**
 * Runs in its own JVM (see pom.xml), since exiting ends the MIDlet.
 */
public class ExitTest {
	@Test
	public void rightSoftKeyEndsTheMidlet() {
		Phone.start();
		Phone.press(DeviceProfile.rightSoftKey);
		Phone.await(() -> MIDletBridge.getCurrentMIDlet() != AppState.getInstance().midlet);
	}
}
