/*
 * A progress form with a 0–100 gauge, a status line, an accumulating message line and a hint line.
 * The constructor builds the items and commands, then starts a LoadTask that gets this form, the
 * three flags and whether an alternate return screen was given. Public methods update the gauge
 * and texts, mark the work done, and add or remove an error command. commandAction decides where
 * the display goes next: OK waits until the task is not busy, Cancel aborts a busy task, and the
 * error command opens an alert whose OK comes back here.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;

public final class ProgressForm extends Form implements CommandListener {

    private Command okCommand;
    private Command cancelCommand;
    private GameScreen parentScreen;
    private HoleScoreScreen altScreen;
    private LoadTask loadTask;
    private boolean done;
    private Gauge progressGauge;
    private StringItem statusItem;
    private StringItem detailItem;
    private StringItem messageItem;
    private Command errorCommand;
    private String errorText;

    public ProgressForm(GameScreen parent, HoleScoreScreen altReturn, boolean getCourses, boolean sendRounds, boolean removeSent) {
        super(Strings.get(Strings.PROGRESS_TITLE));
        this.parentScreen = parent;
        this.altScreen = altReturn;
        this.done = false;
        this.okCommand = new Command(Strings.get(Strings.OK_LABEL), 1, 1);
        // Numeric types 1 and 3 are Command.SCREEN and Command.CANCEL. The error command is only
        // added once setError receives a non-empty message.
        this.cancelCommand = new Command(Strings.get(Strings.CANCEL_LABEL), 3, 2);
        this.errorCommand = new Command(Strings.get(Strings.ERROR_LABEL), 1, 3);
        this.addCommand(this.okCommand);
        this.addCommand(this.cancelCommand);
        // Non-interactive gauge running from 0 to 100 and starting at 0. finish sets it to its
        // maximum.
        this.progressGauge = new Gauge(null, false, 100, 0);
        this.append(this.progressGauge);
        this.append(new StringItem(null, null));
        this.statusItem = new StringItem(null, null);
        this.append(this.statusItem);
        this.messageItem = new StringItem(null, null);
        this.append(this.messageItem);
        this.detailItem = new StringItem(null, null);
        this.append(this.detailItem);
        this.setCommandListener(this);
        // The task learns only whether an alternate screen exists, not which one.
        boolean hasAltReturn = this.altScreen != null;
        try {
            this.loadTask = new LoadTask(this, getCourses, sendRounds, removeSent, hasAltReturn);
            this.loadTask.start();
        } catch (Exception e) {
            String msg = e.toString();
            this.setError(msg);
        }
    }

    /**
     * Reloads the parent and fills the gauge. It then sleeps two seconds on the calling thread,
     * ignoring interruption, before showing the parent screen.
     */
    public final void finish() {
        this.parentScreen.reload();
        this.progressGauge.setValue(100);
        try {
            java.lang.Thread.currentThread();
            java.lang.Thread.sleep(2000L);
        } catch (Exception e) {}
        IntelliGolf.display.setCurrent(this.parentScreen);
    }

    public final void setProgress(int value) {
        this.progressGauge.setValue(value);
    }

    public final void setRunning(boolean running) {
        // Writes the task's running field directly, with no synchronisation.
        this.loadTask.running = running;
    }

    public final void showDone() {
        // The done flag only matters to OK when an alternate screen exists: OK goes to that screen
        // only after showDone has run.
        this.done = true;
        this.setStatus(Strings.get(Strings.DONE_STATUS));
    }

    public final void showDetails() {
        DetailScreen detailScreen = new DetailScreen(this, this.loadTask);
        IntelliGolf.display.setCurrent(detailScreen);
    }

    public final void setStatus(String text) {
        this.statusItem.setText(text);
    }

    /**
     * Appends with no separator, so "A" then "B" gives "AB". When the item's text is null, the new
     * text replaces it.
     */
    public final void appendDetail(String text) {
        String currentText;
        String newText = (currentText = this.messageItem.getText()) != null ? new StringBuffer().append(currentText).append(text).toString() : text;
        this.messageItem.setText(newText);
    }

    public final void setHint(String hint) {
        this.detailItem.setText(hint);
    }

    public final void setError(String errorMsg) {
        this.errorText = errorMsg;
        // A null or empty message removes the error command, so clearing the error also hides its
        // command.
        if (this.errorText != null && this.errorText.length() > 0) {
            this.addCommand(this.errorCommand);
        } else {
            this.removeCommand(this.errorCommand);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            // OK is ignored while the task is busy, which keeps the form on screen until the work
            // stops.
            if (this.loadTask.busy) {
                return;
            }
            // The parent is reloaded before every non-busy switch, even when the display then goes
            // to the alternate screen.
            this.parentScreen.reload();
            if (this.altScreen != null) {
                if (this.done) {
                    IntelliGolf.display.setCurrent(this.altScreen);
                } else {
                    IntelliGolf.display.setCurrent(this.parentScreen);
                }
            } else {
                IntelliGolf.display.setCurrent(this.parentScreen);
            }
        } else if (command == this.cancelCommand) {
            // Cancel aborts only a busy task. It then always leaves, preferring the alternate
            // screen whether or not the work finished.
            if (this.loadTask.busy) {
                this.loadTask.abort();
            }
            if (this.altScreen != null) {
                IntelliGolf.display.setCurrent(this.altScreen);
            } else {
                IntelliGolf.display.setCurrent(this.parentScreen);
            }
        } else if (command == this.errorCommand) {
            AlertDialog errorDialog = new AlertDialog(IntelliGolf.display, Strings.get(Strings.ERROR_LABEL), this.errorText, 2);
            // Routing the alert's commands to this form lets the shared AlertDialog.okCommand
            // branch below bring the user back here.
            errorDialog.setCommandListener(this);
        } else if (command == AlertDialog.okCommand) {
            IntelliGolf.display.setCurrent(this);
        }
    }
}
