package unnamed;

import java.util.TimerTask;

/** Refreshes the elapsed time of the round every time the timer fires. */
public final class DpClosure extends TimerTask {
    private HoleScoreScreen screen;

    public DpClosure(HoleScoreScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.updateElapsed(false);
    }
}
