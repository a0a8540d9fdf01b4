/*
 * Edits the round's players through one name, handicap and tee block per player, built in slot
 * order by appendPlayer, plus a command that adds blocks until five exist. On OK each block is
 * written back into a Player, created by position when the slot is new, and into that player's
 * HoleStats, where the handicap is kept in lastHole and the tee in selectedHole. The player count
 * is then raised to the number of blocks shown and the hole screen reloads. Cancel discards any
 * added blocks and returns.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/** The players of the round: name, handicap and tee of each; up to five. */
public final class PlayersScreen extends BaseForm implements CommandListener {
    private HoleScoreScreen screen;
    private int count;
    private TextField[] names = new TextField[5];
    private TextField[] handicaps = new TextField[5];
    private ChoiceGroup[] tees = new ChoiceGroup[5];
    private Command okCommand = new Command(Strings.get(Strings.OK), CommandTypes.saveCommandType, 1);
    private Command backCommand = new Command(Strings.get(Strings.CANCEL), CommandTypes.backCommandType, 2);
    private Command addPlayerCommand = new Command(Strings.get(Strings.ADD_PLAYER), Command.SCREEN, 3);

    public PlayersScreen(HoleScoreScreen screen) {
        super(Strings.get(Strings.PLAYERS));
        this.screen = screen;
        while (count < AppContext.getPlayerCount()) appendPlayer();
        addCommand(okCommand);
        addCommand(backCommand);
        if (count < 5) addCommand(addPlayerCommand);
        setCommandListener(this);
    }

    // the fields of the next player; a new one is named by position
    private void appendPlayer() {
        int i = count++;
        Player player = AppContext.getPlayer(i);
        // A slot past the current count has no player yet, so its fields take the position name
        // and no handicap.
        if (i >= AppContext.getPlayerCount()) player = null;
        HoleStats stats = AppContext.getRound().holes[i];
        Course course = AppContext.getCourse();

        String name = player != null ? player.name : Strings.format(Strings.PLAYER_NAME_FORMAT, i + 1);
        names[i] = new TextField(Strings.get(Strings.NAME_LABEL), name, 20, TextField.ANY);
        String handicap = player != null && player.status == 1 ? String.valueOf(stats.lastHole) : "";
        handicaps[i] = new TextField(Strings.get(Strings.HANDICAP_LABEL), handicap, 3, TextField.NUMERIC);
        tees[i] = new ChoiceGroup(Strings.get(Strings.TEE_LABEL), ChoiceGroup.POPUP);
        for (int tee = 0; tee < course.tees.length; ++tee) tees[i].append(course.holeName(tee), null);
        // Tee 0 and out-of-range values leave the popup on its first entry.
        if (stats.selectedHole > 0 && stats.selectedHole < course.tees.length) {
            tees[i].setSelectedIndex(stats.selectedHole, true);
        }
        append(names[i]);
        append(handicaps[i]);
        append(tees[i]);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == addPlayerCommand) {
            appendPlayer();
            if (count == 5) removeCommand(addPlayerCommand);
            return;
        }
        if (c == okCommand) {
            Round round = AppContext.getRound();
            for (int i = 0; i < count; ++i) {
                Player player = AppContext.getPlayer(i);
                if (i >= AppContext.getPlayerCount()) {
                    player = new Player();
                    player.name = Strings.format(Strings.PLAYER_NAME_FORMAT, i + 1);
                }
                HoleStats stats = round.holes[i];
                String name = names[i].getString().trim();
                // a player whose name is cleared or left as it was keeps his naming
                if (name.length() > 0 && !name.equals(player.name)) {
                    player.type = 1;
                    player.name = name;
                    // The short name is the first three characters, so "Alexander" becomes "Ale".
                    player.shortName = name.length() > 3 ? name.substring(0, 3) : name;
                }
                String handicap = handicaps[i].getString();
                // An empty handicap clears status and stores 0; "12" sets status to 1 and lastHole
                // to 12.
                player.status = (byte) (handicap.length() > 0 ? 1 : 0);
                try { stats.lastHole = Byte.parseByte(handicap); }
                catch (Exception ex) { stats.lastHole = 0; }
                // The guard avoids storing -1, which getSelectedIndex returns for a course with no
                // tees.
                if (tees[i].size() > 0) stats.selectedHole = (byte) tees[i].getSelectedIndex();
                round.players[i] = player;
                AppContext.setPlayer(i, player);
            }
            // The count is raised only after every new slot holds its Player.
            AppContext.setPlayerCount(count);
            screen.reloadRound(); // the rows of new players, the names, and the card anew
            screen.refreshPlayers();
        }
        AppContext.getDisplay().setCurrent(screen);
    }
}
