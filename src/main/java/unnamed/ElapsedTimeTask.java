package unnamed;

import java.util.TimerTask;

/** Refreshes the elapsed time of the round every time the timer fires. */
public final class ElapsedTimeTask extends TimerTask {
    private HoleScoreScreen screen;

    public ElapsedTimeTask(HoleScoreScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        // This runs on the Timer's own thread, not on the display's event thread.
        screen.updateElapsed(false);
    }
}
