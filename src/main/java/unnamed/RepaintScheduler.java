/*
 * Drives canvas repaints. requestRepaint only sets a flag; run, queued with callSerially, repaints
 * and queues itself again while requests keep coming. A Timer runs RepaintTask every second; pause
 * cancels it and resume starts a new one. checkIdle pauses once five minutes have passed since the
 * canvas start time, resumes on a later call that finds it recent, and starts run when it is not
 * running.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

import com.raldazo.cactus.midlet.AppState;
import com.raldazo.cactus.midlet.BaseCanvas;
import com.raldazo.cactus.midlet.DeviceProfile;

public final class RepaintScheduler implements Runnable {
    private boolean idleExpired = false;
    private Timer timer;
    private RepaintTask task;
    private boolean paused;
    private boolean repaintRequested = false;
    private boolean running = false;

    public final void requestRepaint() {
        this.repaintRequested = true;
    }

    public RepaintScheduler() {
        this.startTimer();
	    }

	    private void startTimer() {
        this.timer = new Timer();
        this.timer.schedule(this.task = new RepaintTask(), 1000, 1000);
	    }

	    public final void resume() {
        if (this.paused) {
            this.paused = false;
            // A cancelled java.util.Timer cannot schedule again, so resume needs a new Timer.
            this.startTimer();
            this.checkIdle();
            AppState.getInstance().gameCanvas.repaint();
        }
    }

    public final void pause() {
        if (!this.paused) {
            this.paused = true;
            this.task.cancel();
            this.timer.cancel();
        }
    }

    public final void checkIdle() {
        // pause once more than five minutes have passed since the canvas start time
        if (System.currentTimeMillis() - AppState.getInstance().gameCanvas.startTime > 300000L) {
            this.pause();
            // The flag marks an idle pause, so only that kind is undone here; a pause made
            // elsewhere stays.
            this.idleExpired = true;
        } else if (this.idleExpired) {
            this.idleExpired = false;
            this.resume();
        }
        if (!this.running) {
            AppState.getInstance().display.callSerially(this);
        }
    }

    public final void run() {
        if (this.repaintRequested && !this.paused) {
            Canvas canvas;
            this.running = true;
            this.repaintRequested = false;
            try {
                Thread.sleep(DeviceProfile.useLegacyMode ? 50 : 1);
            }
            catch (InterruptedException interruptedException) {
            }
            canvas = AppState.getInstance().gameCanvas;
            canvas.repaint();
            // serviceRepaints is forced when more than 333 ms have passed since the last paint, or
            // in legacy mode only on two named platforms.
            if (!DeviceProfile.useLegacyMode ? System.currentTimeMillis() - BaseCanvas.lastPaintTime > 333L : DeviceProfile.platform.indexOf("N80") != -1 || DeviceProfile.platform.indexOf("E61") != -1) {
                canvas.serviceRepaints();
            }
            AppState.getInstance().display.callSerially(this);
            return;
        }
        // With no pending request, or while paused, the chain ends, and a later checkIdle may
        // start it again.
        this.running = false;
    }
}
