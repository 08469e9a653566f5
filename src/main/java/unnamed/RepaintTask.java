/*
 * Timer task that lets the game loop check for idleness and then repaints the game canvas.
 */
package unnamed;

import java.util.TimerTask;

import com.raldazo.cactus.midlet.AppState;

public final class RepaintTask extends TimerTask {
	public final void run() {
		AppState.getInstance().gameLoop.checkIdle();
		AppState.getInstance().gameCanvas.repaint();
	}
}
