/*
 * Lists the game names of a new ScoreCard. It preselects the entry given by the screen's
 * selectedHole and, on a selection, passes the chosen index to the screen's setPlayerSelected.
 * Either command then returns to returnScreen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** Picks the game of the round whose results the round's screen shows. */
public final class GamePicker extends List implements CommandListener {
    private Displayable returnScreen;
    private HoleScoreScreen screen;

    public GamePicker(Displayable returnScreen, String title, HoleScoreScreen screen) {
        super(title != null ? title : Strings.get(Strings.SELECT_GAME), List.IMPLICIT);
        this.returnScreen = returnScreen;
        this.screen = screen;
        ScoreCard card = new ScoreCard();
        for (int i = 0; i < card.getGameCount(); ++i) append(card.getGameName(i), null);
        // selectedHole serves as the game index here; values below 0 or past the list's end leave
        // the default selection.
        if (screen.selectedHole >= 0 && screen.selectedHole < size()) setSelectedIndex(screen.selectedHole, true);
        addCommand(new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 2));
        setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        // The size check stops an empty list from passing the -1 that getSelectedIndex returns.
        // Back returns without changing the selection.
        if (c == List.SELECT_COMMAND && size() > 0) screen.setPlayerSelected(getSelectedIndex(), true);
        AppContext.getDisplay().setCurrent(returnScreen);
    }
}
