package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.media.Manager;

/**
 * Form that handles its own commands, paints box 22, receives position fixes and status through
 * onFix and onStatus, and receives item events from the score panel.
 */
public final class HoleScoreScreen extends BaseForm implements CommandListener, BoxPainter, ResultListener, ItemActionListener {
    /**
     * Runs tryAdvance, which checks the side-game rules before moving forward.
     */
    private Command cmdMenu = new Command(Strings.get(Strings.NEXT_HOLE), super.primaryCommandType, 1);
    /**
     * Runs goPreviousHole; refreshHoleView swaps it for cmdFinishRound while the current hole is
     * the starting hole.
     */
    private Command cmdNextHole = new Command(Strings.get(Strings.PREVIOUS_HOLE), super.secondaryCommandType, 2);
    /**
     * Restarts the round clock: it sets a new start time and clears the end time.
     */
    private Command cmdFinishRound = new Command(Strings.get(Strings.START_ROUND), Command.SCREEN, 3);
    
    private Command cmdQuit;
    private Command cmdPlayers;
    private Command cmdSelectPlayer;
    private Command cmdNotes;
    /**
     * Added by selectHole only while the selected game entry is in pendingHoles.
     */
    private Command cmdPending = new Command(Strings.get(Strings.PENDING), Command.SCREEN, 4);
    private Command cmdSettings;
    private Command cmdSatellite;
    private Command cmdSummary;
    private Command cmdHoleInfo;
    /**
     * Opens a RangeFinderForm for the current hole.
     */
    private Command cmdScorecard = new Command(Strings.get(Strings.RANGE_FINDER), Command.SCREEN, 5);
    private Command cmdEditScore;
    private Command cmdEditStroke;
    private Command cmdEditPenalty;
    private Command cmdEditCard;
    private Command cmdRefreshSat;
    private Command cmdExitApp;
    
    public int fontSize; // font size picked by the layout: 0 or Font.SIZE_SMALL
    /**
     * Taken from scorePanel.supportsRelease() before layoutHole runs, because the layout, the help
     * text and the refocusing after editors all depend on it.
     */
    public boolean numericKeypad; // when set, the layout adds on-screen digit buttons
    
    private ScoreCard scoreCard;
    /**
     * Hole indices wrap from 17 to 0; the cycle begins at round.lastHole.
     */
    private int holeIndex; // linear position of the current hole in (0..17)
    /**
     * Kept across the yes/no dialog so that commandAction can resume checkHoleRules with the next
     * player rather than player 0.
     */
    private int ruleIndex; // index of the next player whose rules are checked
    /**
     * Index of the entry chosen in list widget 20; gameFor, holeRules and pendingHoles are all
     * keyed by this value.
     */
    public int selectedHole;
    private int selectedField; // player row the menu commands act on
    /**
     * Cached from a player's HoleStats.selectedHole and passed as the first argument to the Course
     * par, handicap, distance and holeName lookups; changeClub redraws the header only when it
     * changes.
     */
    private int clubIndex;
    private Round round; // round currently played
    /**
     * Holds Integer values in the same index space as selectedHole; it is refilled by
     * applyHoleRules and consumed one entry at a time by openPendingEntry.
     */
    private Vector pendingHoles; // pending entries for the current hole
    /**
     * Null when the round was already finished at construction; cancelled by Quit and by
     * finishRound.
     */
    private Timer refreshTimer;
    private CanvasItem scorePanel; // main score entry panel
    /**
     * Digit buttons append to this field; when it is null, the first call falls back to the row-0
     * stroke field.
     */
    private ChoiceItem activeField; // field from the score panel currently selected
    /**
     * Non-null only while the list is on screen; commandAction clears it after any command from
     * the list.
     */
    private List playerList; // standalone picker for the operations over each player
    /**
     * Targets for the current hole, or null when the database has none; onFix ignores fixes while
     * it is null.
     */
    private HoleTargets holeInfo;
    /**
     * Loaded in layoutHole; widget 22 is added only after this load succeeds, so paintItem has an
     * image whenever box 22 exists.
     */
    private Image satelliteImage;
    /**
     * Flips between 0 and 2 on each accepted fix, so the icon moves 2 pixels back and forth as
     * fixes arrive.
     */
    private int satelliteOffset;
    
    /**
     * With resume set, the screen stays on round.lastHole; otherwise it searches for the last
     * scored hole and either opens the summary for an ended round or focuses the panel.
     */
    public HoleScoreScreen(boolean resume) {
        super("IntelliGolf");
        cmdSummary = new Command(Strings.get(Strings.SUMMARY), Command.SCREEN, 6);
        cmdSatellite = new Command(Strings.get(Strings.TEE), Command.SCREEN, 20);
        cmdPlayers = new Command(Strings.get(Strings.PLAYERS), Command.SCREEN, 21);
        cmdSelectPlayer = new Command(Strings.get(Strings.SELECT_GAME), Command.SCREEN, 22);
        cmdNotes = new Command(Strings.get(Strings.NOTES), Command.SCREEN, 23);
        cmdQuit = new Command(Strings.get(Strings.QUIT), Command.SCREEN, 24);
        cmdSettings = new Command(Strings.get(Strings.SETTINGS), Command.SCREEN, 25);
        cmdHoleInfo = new Command(Strings.get(Strings.HELP), Command.HELP, 26);
        cmdExitApp = new Command(Strings.get(Strings.EXIT), Command.EXIT, 27);
        addCommand(cmdMenu);
        addCommand(cmdFinishRound);
        addCommand(cmdScorecard);
        addCommand(cmdSatellite);
        addCommand(cmdPlayers);
        addCommand(cmdNotes);
        addCommand(cmdSettings);
        addCommand(cmdQuit);
        addCommand(cmdHoleInfo);
        addCommand(cmdExitApp);
        
        round = AppContext.getRound();
        holeIndex = round.lastHole;
        selectedHole = 0;
        pendingHoles = new Vector();
        // The panel is sized to the form, and numericKeypad is read from it before layoutHole
        // because the layout adds digit buttons only when it is set.
        scorePanel = new CanvasItem(AppContext.getDisplay(), getWidth(), getHeight());
        numericKeypad = scorePanel.supportsRelease();
        append(scorePanel);
        
        // extra top-level commands on device type 4 without on-screen digits
        if (IntelliGolf.mfg == 4 && !numericKeypad) {
            // These commands exist only on this branch, so they stay null elsewhere; later add and
            // remove calls on them, and the refresh toggle at the end of onItemEvent, depend on
            // that.
            cmdRefreshSat = new Command(Strings.get(Strings.REFRESH_SAT), Command.SCREEN, 0);
            cmdEditScore = new Command(Strings.get(Strings.EDIT_SCORE), Command.SCREEN, 10);
            cmdEditCard = new Command(Strings.get(Strings.EDIT_CARD), Command.SCREEN, 11);
            cmdEditStroke = new Command(Strings.get(Strings.EDIT_STROKE), Command.SCREEN, 12);
            cmdEditPenalty = new Command(Strings.get(Strings.EDIT_PENALTY), Command.SCREEN, 13);
            addCommand(cmdEditScore);
            addCommand(cmdEditCard);
        }
        
        // Widgets must exist before the handler is attached and before index 110 is selected.
        layoutHole(scorePanel, getWidth(), getHeight());
        scorePanel.setHandler(this);
        scorePanel.selectIndex(110); // focus the first stroke field
        setCommandListener(this);
        
        // refresh settings dependent on the current round
        loadRound(round);
        
        // store the round's course id in the settings
        saveHoleCount(round.courseId);
        
        // A resumed screen keeps holeIndex at round.lastHole from the earlier assignment and skips
        // the hole search.
        if (resume) {
            updateElapsed(false);
            saveRound();
            refreshFields(false);
            requestHoleInfo();
        }
        else {
            // open on the last scored hole, counting from the starting hole
            HoleStats stats = round.holes[0];
            // Walks all 18 holes in cycle order, starting at lastHole, and keeps the last one
            // where player 0 has strokes; with lastHole 9 and strokes on holes 9 to 12, holeIndex
            // ends at 12, and with no strokes it stays at lastHole.
            byte lastHole = round.lastHole;
            
            holeIndex = lastHole;
            int i = holeIndex;
            // The do-while checks lastHole itself first, even though the loop stops when i comes
            // back around to it.
            do {
                if (stats.getStrokes(i) != 0) holeIndex = i;
                if (++i > 17) i = 0;
            } while (i != lastHole);
            
            applyHoleRules();
            refreshHoleView();
            // A round that already has an end time opens directly on the summary.
            if (round.endTime != 0) openSummary();
            else {
                IntelliGolf.display.setCurrentItem(scorePanel);
                updateElapsed(false);
            }
        }
        
        // An open round gets a timer that first fires after 30 s and then every 30 s; an ended
        // round shows its fixed duration, measured to endTime.
        if (round.endTime == 0) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new ElapsedTimeTask(this), 30000L, 30000L);
        }
        else updateElapsed(true);
    }
    
    /**
     * Called when player 0 enters a non-zero score: if the current hole is not the starting hole
     * and player 0 has no strokes on the previous hole (hole 0 wraps to 17), it builds a kind-0
     * dialog whose yes and no simply return to this form.
     */
    private void warnUnscoredHole() {
        byte lastHole = round.lastHole;
        
        if (holeIndex != lastHole) {
            int i = holeIndex - 1;
            if (i < 0) i = 17;
            if (round.holes[0].getStrokes(i) == 0) {
                AlertDialog dialog = new AlertDialog(AppContext.getDisplay(), Strings.get(Strings.WARN_UNSCORED), 2);
                dialog.kind = 0;
                dialog.setCommandListener(this);
            }
        }
    }
    
    /**
     * Reloads the round-dependent panel state, rewrites the score and rule cells for the current
     * hole, and then persists the round.
     */
    public final void reloadRound() {
        loadRound(round);
        refreshScoreFields();
        refreshFields(true);
        saveRound();
    }
    
    /**
     * Replaces the ScoreCard and sets every one of the five rows: rows at or above the player
     * count are disabled, the rule-text cell follows the strokeEntry setting, and the putts cell
     * follows HoleStats.isAvailable().
     */
    private void loadRound(Round round) {
        this.round = round;
        scoreCard = new ScoreCard(round, AppContext.getCourse());
        
        // configure the scoring matrix
        scorePanel.setHandler(null);
        int courseCount = AppContext.getPlayerCount();
        
        for (int i = 0; i < 5; ++i) {
            boolean inUse, hasMark, hasFlag;
            
            hasMark = inUse = i < courseCount;
            hasFlag = inUse;
            if (inUse) {
                String name = AppContext.getPlayer(i).name;
                scorePanel.setCellText(100 + i, name);
                hasMark = HoleStats.isAvailable();
                hasFlag = AppContext.getDatabase().settings.strokeEntry;
            }
            
            scorePanel.getWidget(100 + i).setEnabled(inUse);
            scorePanel.getWidget(105 + i).setEnabled(hasFlag);
            scorePanel.getWidget(110 + i).setEnabled(inUse);
            scorePanel.getWidget(115 + i).setEnabled(inUse);
            scorePanel.getWidget(120 + i).setEnabled(hasMark);
            scorePanel.getWidget(125 + i).setEnabled(inUse);
            // The rule columns 130 and 135 are switched off here and switched back on, per player,
            // by selectHole inside rebuildHoleList, so the disabling has to come first.
            scorePanel.getWidget(130 + i).setEnabled(false);
            scorePanel.getWidget(135 + i).setEnabled(false);
        }
        
        rebuildHoleList();
        // Header lookups start from player 0's selection.
        clubIndex = round.holes[0].selectedHole;
        updateHeader();
        // Choosing a game is offered only when more than one player is in the round.
        if (courseCount > 1) addCommand(cmdSelectPlayer);
        else removeCommand(cmdSelectPlayer);
        scorePanel.setHandler(this);
    }
    
    /**
     * Does nothing when no RoundStore is current.
     */
    private void saveRound() {
        RoundStore saver = RoundStore.current();
        if (saver != null) saver.save(round);
    }
    
    /**
     * Writes the value into integer setting 3 and saves the database at once.
     */
    private static void saveHoleCount(int courseId) {
        IntelliGolf.database.settings.setInt(3, courseId);
        IntelliGolf.database.save();
    }
    
    /**
     * Commands from the player list are handled first and return early, because that list carries
     * its own Select and Back commands.
     */
    public final void commandAction(Command command, Displayable source) {
        Display display = IntelliGolf.display;
        
        if (source == playerList) {
            // The Select command is created with priority 1 and Back with priority 2, so either
            // the implicit select or priority 1 counts as a choice; row 0 opens the score editor
            // and row 1 the stroke editor for selectedField.
            if (command == List.SELECT_COMMAND
                    || command.getPriority() == 1) {
                switch (playerList.getSelectedIndex()) {
                    case 0: openScoreEditor(selectedField); break;
                    case 1: openStrokeEditor(selectedField); break;
                    default: display.setCurrent(this); break;
                }
            }
            else display.setCurrent(this);
            focusScoreField();
            playerList = null;
            return;
        }
        else if (command == cmdSummary) finishRound();
        else if (command == cmdMenu) tryAdvance();
        else if (command == cmdNextHole) goPreviousHole();
        else if (command == cmdQuit) {
            // Saves the round, stops the timer and clears the round and course from AppContext
            // before returning to the game screen.
            saveRound();
            if (refreshTimer != null) refreshTimer.cancel();
            AppContext.setRound(null);
            AppContext.setCourse(null);
            display.setCurrent(new GameScreen());
        }
        else if (command == cmdFinishRound) {
            // Restarts the clock: the new start time and a zero end time make the elapsed cell
            // read 0:00 and mark the round as open again.
            Date today = new Date();
            round.startTime = today.getTime();
            round.endTime = 0;
            updateElapsed(false);
            saveRound();
        }
        else if (command == cmdPlayers) display.setCurrent(new PlayersScreen(this));
        else if (command == cmdSelectPlayer) display.setCurrent(new GamePicker(this, null, this));
        else if (command == cmdScorecard) display.setCurrent(new RangeFinderForm(this, holeIndex));
        else if (command == cmdEditScore) {
            openScoreEditor(selectedField);
            focusScoreField();
        }
        else if (command == cmdEditCard) {
            openPlayerMenu(selectedField);
            focusScoreField();
        }
        else if (command == cmdEditStroke) {
            openStrokeEditor(selectedField);
            focusScoreField();
        }
        else if (command == cmdEditPenalty) {
            openPenaltyEditor(selectedField);
            focusScoreField();
        }
        else if (command == cmdNotes) display.setCurrent(new NotesScreen(this));
        else if (command == cmdSettings) display.setCurrent(new SettingsScreen(this));
        else if (command == cmdSatellite) openClubPicker(holeIndex);
        else if (command == cmdPending) openPendingEntry();
        else if (command == cmdHoleInfo) {
            int helpId = numericKeypad ? Strings.HELP_TOUCH : Strings.HELP_KEYPAD;
            display.setCurrent(new MessageForm(this, helpId));
        }
        else if (command == AlertDialog.yesCommand || command == AlertDialog.noCommand) {
            // For a kind-1 dialog from checkHoleRules, both yes and no resume checking from
            // ruleIndex, and the hole advances only if the remaining players all pass; other
            // dialogs just return to this form.
            AlertDialog dialog = (AlertDialog) source;
            
            if (dialog.kind == 1) {
                if (checkHoleRules()) {
                    display.setCurrent(this);
                    goNextHole();
                }
            }
            else display.setCurrent(this);
        }
        else if (command == AlertDialog.cancelCommand) display.setCurrent(this);
        else if (command == cmdRefreshSat) scorePanel.refresh();
        else if (command == cmdExitApp) {
            // Follows the MIDP shutdown order: destroyApp first, then notifyDestroyed.
            IntelliGolf.midlet.destroyApp(true);
            IntelliGolf.midlet.notifyDestroyed();
        }
    }
    
    /**
     * Event type 0 is handled as activation, 1 as selection, 2 as a committed text change and 4 as
     * a key press whose code arrives as an Integer in source; each row group gets its player index
     * by subtracting its base id.
     */
    public final void onItemEvent(VisualComponent item, int type, Object source) {
        if (100 <= item.id && item.id <= 104) {
            if (type == 0) { 
                openPlayerMenu(item.id - 100);
                focusScoreField();
            }
            else if (type == 1) {
                selectedField = item.id - 100;
            }
        }
        else if (125 <= item.id && item.id <= 129) {
            if (type == 0) { 
                openScoreEditor(item.id - 125);
                focusScoreField();
            }
            else if (type == 1) {
                selectedField = item.id - 125;
            }
        }
        else if (130 <= item.id && item.id <= 134) {
            if (type == 0) { 
                openStrokeEditor(item.id - 130);
                focusScoreField();
            }
            else if (type == 1) {
                selectedField = item.id - 130;
            }
        }
        else if (135 <= item.id && item.id <= 139) {
            if (type == 0) { 
                openPenaltyEditor(item.id - 135);
                focusScoreField();
            }
            else if (type == 1) {
                selectedField = item.id - 135;
            }
        }
        else if (110 <= item.id && item.id <= 114) {
            // Stroke fields: selecting one marks it as the active field and moves the header to
            // that player's selection; committing one stores the number.
            int player = item.id - 110;
            
            if (type == 1) {
                activeField = (ChoiceItem) item;
                activeField.editing = true;
                changeClub(player);
                selectedField = player;
            }
            else if (type == 2) {
                int score = 0;
                
                // Text that does not parse as an integer is stored as 0.
                if (item.text.length() > 0) {
                    try { score = Integer.parseInt(item.text); }
                    catch (Exception ex) {}
                }
                
                if (player == 0 && score != 0) warnUnscoredHole();
                HoleStats stats = round.holes[player];
                
                // When rule 2 is on, entering "0" on a hole with no stored strokes sets bit 0 of
                // the yards value and writes an assigned score instead; for example, par 4 with 1
                // handicap stroke in ruleMode 0 gives 4 + 1 + 2 = 7.
                if (scoreCard.isRuleEnabled(2)) {
                    short yards = stats.getYards(holeIndex);
                    if ("0".equals(item.text) && stats.getStrokes(holeIndex) == 0) {
                        yards |= 1;
                        
                        score = scoreCard.holePar(player, holeIndex);
                        score += scoreCard.handicapStrokes(player, holeIndex, stats.lastHole);
                        if (AppContext.getDatabase().settings.ruleMode == 0) score += 2;
                        else score += 1;
                        
                        // sync the display
                        scorePanel.setHandler(null);
                        item.setText(String.valueOf(score));
                        scorePanel.setHandler(this);
                    }
                    else yards &= ~1;
                    stats.setYards(holeIndex, yards);
                }
                stats.setStrokes(holeIndex, (byte) score);
                
                refreshFields(true);
                // Empty, "0" and "1" keep focus in this field, so a further digit can still
                // follow; any other text moves to the same row's putts field if it is enabled,
                // otherwise to the next row's stroke field.
                if (item.text.length() > 0 && !"0".equals(item.text) && !"1".equals(item.text)) {
                    VisualComponent next = scorePanel.getWidget(120 + player);
                    if (next.enabled) scorePanel.focus(next);
                    else focusNextEmpty(player + 1);
                }
            }
            else if (type == 0 && !numericKeypad) showPlayerList();
        }
        else if (120 <= item.id && item.id <= 124) {
            int player = item.id - 120;
            
            if (type == 1) {
                activeField = (ChoiceItem) item;
                activeField.editing = true;
                changeClub(player);
                selectedField = player;
            }
            else if (type == 2) {
                HoleStats stats = round.holes[player];
                byte putts = 0;
                
                if (item.text.length() > 0) {
                    // Putts text that does not parse as a byte is stored as 0; after storing,
                    // focus moves to the next player's stroke field.
                    try { putts = Byte.parseByte(item.text); }
                    catch (Exception ex) {}
                }
                stats.setPutts(holeIndex, putts);
                
                refreshFields(true);
                focusNextEmpty(player + 1);
            }
            else if (type == 0 && !numericKeypad) showPlayerList();
        }
        else if (0 <= item.id && item.id <= 9) {
            if (type == 0) {
                String key = String.valueOf(item.id - 0);
                // With no field selected yet, digits go to player 0's stroke field.
                if (activeField == null) {
                    activeField = (ChoiceItem) scorePanel.getWidget(110);
                    scorePanel.focus(activeField);
                }
                activeField.appendText(key);
            }
        }
        else if (item.id == 20) {
            if (type == 2) {
                // The false argument skips writing the index back into list 20, because the event
                // came from that list.
                setPlayerSelected(((IntItem) scorePanel.getWidget(20)).getSelectedIndex(), false);
            }
        }
        else if (item.id == 19) {
            if (type == 0) openClubPicker(holeIndex);
        }
        else if (item.id == 23) {
            if (type == 0) {
                tryAdvance();
                focusScoreField();
            }
        }
        else if (item.id == 24) {
            if (type == 0) {
                goPreviousHole();
                focusScoreField();
            }
        }
        else if (item.id == 25 && type == 0) {
            IntelliGolf.display.setCurrent(new RangeFinderForm(this, holeIndex));
            focusScoreField();
        }
        
        // key events
        if (type == 4) {
            int code = ((Integer) source).intValue();
            
            if (code == 35 || code == 112 || code == 111) {
                IntelliGolf.display.setCurrent(new RangeFinderForm(this, holeIndex));
            }
            else if (code == 10) tryAdvance();
            else if (IntelliGolf.mfg == 4 && code == 113) 
            	goPreviousHole();
        }
        
        // On type-4 devices without digit buttons, the satellite refresh command is offered only
        // while focus is outside the stroke and putts fields.
        if (type == 1 && IntelliGolf.mfg == 4 && cmdRefreshSat != null) {
            if (110 <= item.id && item.id <= 114 || 120 <= item.id && item.id <= 124) {
                removeCommand(cmdRefreshSat);
            }
            else addCommand(cmdRefreshSat);
        }
    }
    
    /**
     * Runs only when the info line exists; the previous hole's targets are dropped first, so onFix
     * cannot use them for the new hole.
     */
    public final void requestHoleInfo() {
        VisualComponent item = scorePanel.getWidget(22);
        
        if (item != null) {
            holeInfo = null;
            Course course = AppContext.getCourse();
            long roundKey;
            CourseTargets state;
            HoleTargets holeData;
            // Targets need a non-zero course record id, a stored entry for that id, an entry for
            // this hole and a chip point; otherwise the info line is disabled and no GPS listener
            // is registered.
            if ((roundKey = course.recordId) != 0 && (state = IntelliGolf.database.targets.get(roundKey)) != null
                    && (holeData = state.holes[holeIndex]) != null && holeData.chip != null) {
                holeInfo = holeData;
            }
            if (holeInfo != null) {
                GpsSource chooser = GpsSources.current();
                chooser.setListener(this);
            }
            else item.setEnabled(false);
        }
    }
    
    /**
     * Builds the info line from the fix: the distance to the chip point, then the put and layup
     * distances when both exist, in the units the round displays.
     */
    public final void onFix(Shot status) {
        if (status != null && holeInfo != null) {
            VisualComponent item = scorePanel.getWidget(22);
            StringBuffer text = new StringBuffer();
            boolean isActive = status.isEnabled();
            
            // A "! " prefix is added when the fix reports itself not enabled and its strokes value
            // is above 35.
            if (!isActive && status.strokes > 35) text.append("! ");
            
            boolean usesMetric = round.usesMetric((byte) 1);
            text.append(status.describeAgainst(holeInfo.chip, usesMetric));
            if (holeInfo.put != null && holeInfo.layup != null) {
                text.append("  ");
                text.append(status.describeAgainst(holeInfo.put, usesMetric));
                text.append("/");
                text.append(status.describeAgainst(holeInfo.layup, usesMetric));
            }
            
            item.setText(text.toString());
            item.setEnabled(true);
            satelliteOffset = satelliteOffset == 0 ? 2 : 0;
        }
    }
    
    /**
     * Any status report hides the info line until the next accepted fix.
     */
    public final void onStatus(int status) {
        scorePanel.getWidget(22).setEnabled(false);
    }
    
    /**
     * Only box 22 is custom painted: the satellite icon at the toggling offset, then the text in a
     * small font 8 px to the right of the icon. The previous font is restored afterwards for the
     * rest of the painting.
     */
    public final void paintItem(Graphics g, PaintedBox item) {
        if (item.id == 22) {
            g.drawImage(satelliteImage, item.x + satelliteOffset, item.y, Graphics.TOP | Graphics.LEFT);
            
            int textX = item.x + satelliteImage.getWidth() + 8;
            Font oldFont = g.getFont();
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(item.text, textX, item.y, Graphics.TOP | Graphics.LEFT);
            g.setFont(oldFont);
        }
    }
    
    /**
     * Callers outside the list pass true so that list 20 shows the same entry.
     */
    public final void setPlayerSelected(int player, boolean fromHoleList) {
        if (fromHoleList) {
            IntItem field = (IntItem) scorePanel.getWidget(20);
            field.setSelectedIndex(player);
        }
        selectHole(player);
        refreshFields(true);
    }
    
    /**
     * Updates only the rows of current players; rows beyond the count keep the state set by
     * loadRound.
     */
    public final void refreshPlayers() {
        boolean showFlag = AppContext.getDatabase().settings.strokeEntry;
        int courseCount = AppContext.getPlayerCount();
        
        for (int i = 0; i < courseCount; ++i) {
            scorePanel.getWidget(105 + i).setEnabled(showFlag);
        }
        refreshFields(true);
        updateHeader();
    }
    
    // refreshes the header, the shot marks and the rule fields
    public final void refreshScores() {
        updateHeader();
        refreshShotMarks();
        refreshFields(true);
    }
    
    /**
     * Rewrites one player's lie letters, then the rule columns.
     */
    public final void updateDistance(int player) {
        scorePanel.setCellText(125 + player, scoreLabel(player));
        refreshFields(true);
    }
    
    public final void refreshHoleTotals() {
        rebuildHoleList();
        refreshFields(true);
    }
    
    public final void refreshDisplay() {
        refreshFields(true);
    }
    
    /**
     * Redraws the header only when the player's selection differs from the cached clubIndex.
     */
    private void changeClub(int player) {
        byte selected = round.holes[player].selectedHole;
        
        if (selected != clubIndex) {
            clubIndex = selected;
            updateHeader();
        }
    }
    
    /**
     * Zero or negative distance, par and handicap values are shown as blank cells; the title shows
     * the hole number counted from 1.
     */
    private void updateHeader() {
        int distance = distanceToPin();
        Course course = AppContext.getCourse();
        int par = course.par(clubIndex, holeIndex);
        int rating = course.handicap(clubIndex, holeIndex);
        
        scorePanel.setCellText(11, course.holeName(clubIndex));
        scorePanel.setCellText(12, distance > 0 ? String.valueOf(distance) : "");
        scorePanel.setCellText(14, par > 0 ? String.valueOf(par) : "");
        scorePanel.setCellText(16, rating > 0 ? String.valueOf(rating) : "");
        setTitle(Strings.format(Strings.TITLE_FORMAT, String.valueOf(holeIndex + 1), course.holeName(clubIndex)));
    }
    
    /**
     * Also writes the unit cell 13, and converts the course distance only when the course units
     * differ from the round's display units.
     */
    public final int distanceToPin() {
        Course course = AppContext.getCourse();
        boolean isMetric = course.usesMetric((byte) 1);            
        int distance = course.distance(clubIndex, holeIndex);
        int converted;
        
        if (round.usesMetric((byte) 1)) {
            scorePanel.setCellText(13, "M");
            if (isMetric) return distance;
            converted = yardsToMeters(distance);
        }
        else {
            scorePanel.setCellText(13, "Yds");
            if (!isMetric) return distance;
            converted = metersToYards(distance);
        }
        return converted;
    }
    
    /**
     * Rounds half up in long arithmetic, so large inputs cannot overflow int; 100 m gives
     * (1,093,600 + 5,000) / 10,000 = 109 yards.
     */
    private static int metersToYards(int meters) {
        return (int) ((meters * 10936L + 5000L) / 10000L);
    }
    
    /**
     * Rounds the same way; 400 yards gives (3,657,600 + 5,000) / 10,000 = 366 m.
     */
    private static int yardsToMeters(int yards) {
        return (int) ((yards * 9144L + 5000L) / 10000L);
    }
    
    private void refreshShotMarks() {
        int count = AppContext.getPlayerCount();
        
        for (int i = 0; i < count; ++i) {
            scorePanel.setCellText(115 + i, shotMarker(i));
        }
    }
    
    /**
     * After an editor returns, the row-0 stroke field is reselected only on keypad layouts.
     */
    private void focusScoreField() {
        if (numericKeypad) scorePanel.selectIndex(110);
    }
    
    /**
     * Finds the next enabled stroke field starting at the given row, wrapping past row 4 to row 0
     * and saving the round each time it wraps; it keeps looping until it finds an enabled field.
     */
    private void focusNextEmpty(int index) {
        boolean found = false;
        
        while (!found) {
            VisualComponent inputItem;
            
            if (index > 4) {
                saveRound();
                index = 0;
            }
            inputItem = scorePanel.getWidget(110 + index);
            if (inputItem.enabled) {
                scorePanel.focus(inputItem);
                found = true;
            }
            ++index;
        }
    }
    
    /**
     * Each open method creates its screen with this form as its parent and shows it at once.
     */
    private void openPlayerMenu(int player) {
        PlayerMenu menu = new PlayerMenu(this, player);
        Display display = AppContext.getDisplay();
        display.setCurrent(menu);
    }
    
    private void openScoreEditor(int player) {
        Painter painter = new Painter(this, fontSize, holeIndex, player);
        Display display = AppContext.getDisplay();
        display.setCurrent(painter);
    }
    
    private void openStrokeEditor(int player) {
        HoleSettingsForm settings = new HoleSettingsForm(this, holeIndex, selectedHole, player);
        Display display = AppContext.getDisplay();
        display.setCurrent(settings);
    }
    
    private void openPenaltyEditor(int player) {
        PenaltyEditor editor = new PenaltyEditor(this, holeIndex, selectedHole, player);
        Display display = AppContext.getDisplay();
        display.setCurrent(editor);
    }
    
    private void openClubPicker(int hole) {
        TeePicker picker = new TeePicker(this, hole);
        Display display = AppContext.getDisplay();
        display.setCurrent(picker);
    }
    
    private void openSummary() {
        SummaryScreen summary = new SummaryScreen(this);
        Display display = AppContext.getDisplay();
        display.setCurrent(summary);
    }
    
    /**
     * Shows the pending command and label 21 only when the chosen entry is pending, enables the
     * rule columns for players the entry's rules apply to, and redraws the markers, because
     * shotMarker reads these rules.
     */
    public final void selectHole(int selectedHole) {
        this.selectedHole = selectedHole;
        boolean pending = false;
        
        if (isPending(selectedHole)) {
            addCommand(cmdPending);
            pending = true;
        }
        else removeCommand(cmdPending);
        scorePanel.getWidget(21).setEnabled(pending);
        
        HoleRules rules = scoreCard.holeRules(this.selectedHole);
        int count = AppContext.getPlayerCount();
        
        for (int i = 0; i < count; ++i) {
            boolean applies = rules != null && rules.appliesTo(i);
            scorePanel.getWidget(130 + i).setEnabled(applies);
            scorePanel.getWidget(135 + i).setEnabled(applies);
            scorePanel.setCellText(115 + i, shotMarker(i));
        }
    }
    
    // checks the players' rules, then moves to the next hole
    private void tryAdvance() {
        // Saving comes first so the rule checks see stored scores; ruleIndex is reset so checking
        // starts at player 0.
        saveRound();
        ruleIndex = 0;
        if (checkHoleRules()) goNextHole();
    }
    
    /**
     * The hole before the starting hole is the last one; with lastHole 9, lastIndex = 26 % 18 = 8,
     * so advancing from hole 8 finishes the round.
     */
    private void goNextHole() {
        byte lastHole = round.lastHole;
        int lastIndex = (lastHole + 17) % 18;
        
        if (holeIndex == lastIndex) finishRound();
        else {
            ++holeIndex;
            if (holeIndex > 17) holeIndex = 0;
            applyHoleRules();
            refreshHoleView();
        }
    }
    
    private void goPreviousHole() {
        saveRound();

        byte lastHole = round.lastHole;
        
        // On the starting hole, going back plays a short tone instead; a failure to play it is
        // ignored.
        if (holeIndex == lastHole) {
        	try { Manager.playTone(60, 100, 80); }
        	catch (Exception ex) {}
        }
        else {
        	// Going back does not rerun applyHoleRules; only the view is refreshed.
        	--holeIndex;
            if (holeIndex < 0) holeIndex = 17;
            refreshHoleView();
        }
    }
    
    /**
     * Applies mode-0 rules for each player's game on the new hole, then reloads the entries
     * pending on it.
     */
    private void applyHoleRules() {
        byte count = round.playerCount;
        
        for (int i = 0; i < count; ++i) {
            SideGame course = scoreCard.gameFor(i);
            
            course.applyRules(0, holeIndex, null);
        }
        
        // collect the entries pending on this hole
        pendingHoles.removeAllElements();
        scoreCard.collectPending(holeIndex, pendingHoles);
        // When an entry is pending, it is already selected and the device vibrates for 1000 ms.
        if (popPendingHole()) {
            IntelliGolf.display.vibrate(1000);
        }
        
        // Resets static state held by Painter and TargetsForm so the next editor starts fresh on
        // this hole.
        Painter.reset();
        TargetsForm.selectedMode = 0;
    }
    
    private void finishRound() {
        if (refreshTimer != null) refreshTimer.cancel();
        // The end time is set only once, and only when player 0 has a score on the current hole;
        // the summary opens either way.
        if (round.endTime == 0 && scoreCard.scoreOf(0, holeIndex) != 0) {
            Date today = new Date();
            round.endTime = today.getTime();
        }
        saveRound();
        openSummary();
    }
    
    // checks pending rules and returns true if no incomplete rule was found
    private boolean checkHoleRules() {
        // Stops at the first player whose mode-1 rules fail and shows a kind-1 dialog with that
        // game's name; the message buffer is shared by all players checked in one call.
        boolean ok = true;
        StringBuffer message = new StringBuffer();
        
        while (ok && ruleIndex < round.playerCount) {
            SideGame course;
            
            course = scoreCard.gameFor(ruleIndex);
            if (!course.applyRules(1, holeIndex, message)) {
                message.append(Strings.get(Strings.INCOMPLETE));
                AlertDialog dialog = new AlertDialog(AppContext.getDisplay(), course.name, message.toString(), 1);
                dialog.setCommandListener(this);
                dialog.kind = 1;
                ok = false;
            }
            
            // Incremented even after a failure, so a resumed check continues with the next player.
            ++ruleIndex;
        }
        
        return ok;
    }
    
    private void refreshHoleView() {
        byte lastHole = round.lastHole;
        
        // On the starting hole, the back command is replaced by the restart-clock command.
        if (holeIndex == lastHole) {
            addCommand(cmdFinishRound);
            removeCommand(cmdNextHole);
        }
        else {
            addCommand(cmdNextHole);
            removeCommand(cmdFinishRound);
        }
        
        // The summary command appears on the ninth hole of the cycle: hole index 8 when starting
        // at 0, or 17 when starting at 9.
        if ((lastHole == 0 && holeIndex == 8)
                || (lastHole == 9 && holeIndex == 17)) addCommand(cmdSummary);
        else removeCommand(cmdSummary);
        
        // The handler is detached around the header and field rewrites and attached again before
        // row 0's stroke field is reselected.
        scorePanel.setHandler(null);
        updateHeader();
        refreshScoreFields();
        refreshFields(true);
        scorePanel.setHandler(this);
        scorePanel.selectIndex(110); // focus the first stroke field
        
        requestHoleInfo();
    }
    
    /**
     * A score of 0 is shown blank; putts are shown only for players whose card tracks them, and 0
     * putts stay blank while there is no score or the score is locked.
     */
    private void refreshScoreFields() {
        scorePanel.setHandler(null);
        int count = AppContext.getPlayerCount();
        
        for (int i = 0; i < count; ++i) {
            boolean scoreLocked = scoreCard.isLocked(i, holeIndex, 1);
            int scoreValue = scoreCard.scoreOf(i, holeIndex);
            String text = String.valueOf(scoreValue);
            if (scoreValue == 0) text = "";
            
            scorePanel.setCellText(110 + i, text);
            
            if (scoreCard.tracksPutts(i)) {
                int penalty = scoreCard.puttsOf(i, holeIndex);
                text = String.valueOf(penalty);
                if (penalty == 0 && (scoreValue == 0 || scoreLocked)) text = "";
                scorePanel.setCellText(120 + i, text);
            }
            
            scorePanel.setCellText(115 + i, shotMarker(i));
            scorePanel.setCellText(125 + i, scoreLabel(i));
        }
        scorePanel.setHandler(this);
    }
    
    /**
     * The refresh argument is overridden: it becomes false when the selected game has no rules for
     * the hole, and true once every player has scored the current hole; otherwise the caller's
     * value stands.
     */
    private void refreshFields(boolean refresh) {
        int localHole = holeIndex;
        int count = AppContext.getPlayerCount();
        SideGame course = scoreCard.gameFor(selectedHole);
        HoleRules rules;
        
        if ((rules = scoreCard.holeRules(selectedHole)) == null) refresh = false;
        else {
            // describe the previous hole until every player has scored this one
            boolean allScored = true;
            for (int i = 0; i < count; ++i) {
                if (scoreCard.scoreOf(i, holeIndex) == 0) allScored = false;
            }
            if (!allScored) {
                // While any player has no score yet, the descriptions show the previous hole (hole
                // 0 wraps to 17).
                if (--localHole < 0) localHole = 17;
            }
            else refresh = true;
        }
        
        for (int i = 0; i < count; ++i) {            
            String text;
            VisualComponent displayField;
            
            // The 105 column shows rule text when rule 2 is on, and plain text otherwise.
            if (scoreCard.isRuleEnabled(2)) text = scoreCard.ruleText(i, holeIndex);
            else text = scoreCard.plainText(i, holeIndex);
            scorePanel.setCellText(105 + i, text);
            
            text = flagText(i);
            scorePanel.setCellText(130 + i, text);
            
            text = "";
            if (refresh && rules.appliesTo(i)) {
                text = course.describe(i, localHole).describe(true, "=");
            }
            
            displayField = scorePanel.getWidget(135 + i);
            // If the text plus a 6-pixel margin is wider than the field, its first character is
            // dropped once.
            if (displayField.font.stringWidth(text) + 6 > displayField.width) {
                text = text.substring(1);
            }
            
            displayField.setText(text);
        }
    }
    
    // returns status flags indicating a penalty code for the given player
    private String flagText(int slot) {
        String text = "";
        HoleRules rules;
        
        if ((rules = scoreCard.holeRules(selectedHole)) != null
                && rules.appliesTo(slot)) {
            short[] data = rules.values();
            short flags = scoreCard.getFlags(slot, holeIndex);
            
            switch (rules.getType()) {
                case 11:
                    if ((flags & 4) != 0) {
                        text = "x";
                    }
                    break;
                case 12:
                    if ((flags & 2) != 0) {
                        text = "x";
                    }
                    break;
                case 13:
                    // Any of the bits in 0x98 is enough for the mark.
                    if ((flags & 0x98) != 0) {
                        text = "x";
                    }
                    break;
                case 22:
                case 23:
                    // The hole's value holds two slot numbers, one in the low byte and one in the
                    // high byte; 0x0102 marks slots 2 and 1.
                    short location = data[holeIndex];
                    if ((location & 0xFF) == slot || (location >> 8) == slot) {
                        text = "<";
                    }
                    break;
                case 24:
                    // Each slot takes 3 bits; a value of 80 gives slot 0 = 0, slot 1 = (80 >> 3) &
                    // 7 = 2 and slot 2 = (80 >> 6) & 7 = 1.
                    int value = data[holeIndex];
                    text = Integer.toString((value >> (slot * 3)) & 7);
                    break;
            }
        }
        return text;
    }
    
    /**
     * Does nothing when the list is empty; the chosen entry is removed before its screen opens, so
     * it is not offered again.
     */
    private void openPendingEntry() {
        if (pendingHoles.size() > 0) {
            // take the selected entry if it is pending, else the first one
            int firstFlag = pendingHoles.indexOf(new Integer(selectedHole));
            if (firstFlag == -1) firstFlag = 0;
            Integer pendingHole = (Integer) pendingHoles.elementAt(firstFlag);
            pendingHoles.removeElementAt(firstFlag);
            PendingEntryScreen entry = new PendingEntryScreen(this, holeIndex, pendingHole);
            AppContext.getDisplay().setCurrent(entry);
        }
    }
    
    // selects the first pending entry and returns true,
    // otherwise hides the pending command and returns false
    public final boolean popPendingHole() {
        if (pendingHoles.size() > 0) {
            int value = ((Integer) pendingHoles.firstElement()).intValue();
            IntItem field = (IntItem) scorePanel.getWidget(20);
            
            field.setSelectedIndex(value);
            selectHole(value);
        }
        else {
            removeCommand(cmdPending);
            scorePanel.getWidget(21).setEnabled(false);
            return false;
        }
        return true;
    }
    
    // shifts the pending entries at or after an inserted index
    public final void shiftPendingHoles(int newHole) {
        for (int i = 0; i < pendingHoles.size(); ++i) {
            int hole = ((Integer) pendingHoles.elementAt(i)).intValue();
            if (hole >= newHole) {
                pendingHoles.setElementAt(new Integer(hole + 1), i);
            }
        }
        rebuildHoleList();
        refreshFields(true);
    }
    
    /**
     * Vector.indexOf compares with Integer.equals, so a fresh Integer matches a stored value.
     */
    private boolean isPending(int hole) {
        if (pendingHoles.indexOf(new Integer(hole)) != -1) return true;
        else return false;
    }
    
    /**
     * Formats the elapsed time as h:mm; 5,400,000 ms gives 1 hour and 90 - 60 = 30 minutes, so
     * "1:30". A negative span, or one of 24 hours or more, leaves the cell empty.
     */
    public final void updateElapsed(boolean useEndTime) {
        long now = useEndTime ? round.endTime : (new Date()).getTime();
        long elapsed = now - round.startTime;
        long temp, minutes;
        StringBuffer text = new StringBuffer();
        
        if (elapsed >= 0L) {
            if ((temp = elapsed / (1000L * 60 * 60)) < 24L) {
                text.append(temp).append(":");
                minutes = elapsed / (1000L * 60) - (temp * 60L);
                if (minutes < 10L) text.append("0");
                text.append(minutes);
            }
        }
        
        scorePanel.setCellText(18, text.toString());
    }
    
    /**
     * Fills list 20 from a fresh ScoreCard and keeps the current selection while it is still in
     * range, otherwise entry 0 is selected; selectHole runs in both cases, so pending and rule
     * state follow.
     */
    private void rebuildHoleList() {
        ChoiceField list = (ChoiceField) scorePanel.getWidget(20);
        ScoreCard freshCard = new ScoreCard();
        int playerCount = freshCard.getGameCount();
        
        list.clear();
        for (int i = 0; i < playerCount; ++i) {
            list.addOption(freshCard.getGameName(i));
        }
        list.setEnabled(playerCount > 0);
        if (selectedHole != -1 && selectedHole < playerCount) {
            selectHole(selectedHole);
            list.setSelectedIndex(selectedHole);
        }
        else selectHole(0);
        // On type-4 devices without digit buttons, the stroke and penalty commands exist only
        // while there is at least one game.
        if (IntelliGolf.mfg == 4 && !numericKeypad) {
            if (playerCount > 0) {
                addCommand(cmdEditStroke);
                addCommand(cmdEditPenalty);
            }
            else {
                removeCommand(cmdEditStroke);
                removeCommand(cmdEditPenalty);
            }
        }
    }
    
    // Returns a mark for the player's result on the current hole against the par in use
    private String shotMarker(int player) {
        String marker;
        // The player's own par is replaced by the rule's value when the rule applies to the player
        // and uses flag 1.
        int par = scoreCard.handicapOf(player);
        HoleRules rules = scoreCard.holeRules(selectedHole);
        
        // if defined, use the par that the rule was following
        if (rules != null && rules.appliesTo(player)
                && rules.usesFlag(1)) {
            par = rules.valueFor(player);
        }
        
        // A result of -1 to 4 maps to a mark; anything outside that range gets "!".
        switch (scoreCard.handicapStrokes(player, holeIndex, par)) {
            case -1: marker = "'"; break;
            case 0: marker = ""; break;
            case 1: marker = "."; break;
            case 2: marker = ":"; break;
            case 3: marker = ":."; break;
            case 4: marker = "::"; break;
            default: marker = "!"; break;
        }
        
        return marker;
    }
    
    // Returns a two-letter label built from the lie marks of the player's current hole
    private String scoreLabel(int player) {
        // The first mark comes from the scores entry and is doubled to two spaces when blank; the
        // second mark is "S" when the bunker terrain's top nibble is 0x3000, "B" when bits 0xE0
        // equal 0xA0, and otherwise the greens mark, or "x" when that is blank but the terrain is
        // non-zero.
        HoleStats localStats = scoreCard.cardOf(player);
        String fairway2 = terrainSymbol(localStats.scores[holeIndex]);
        String sand2;
        
        if (fairway2.equals(" ")) fairway2 += " ";
        short location = localStats.bunkers[holeIndex].terrain;
        if ((location & 0xF000) == 0x3000) {
            sand2 = "S";
        }
        else if ((location & 0xE0) == 0xA0) {
            sand2 = "B";
        }
        else {
            sand2 = terrainSymbol(localStats.greens[holeIndex]);
            if (sand2.equals(" ") && location != 0) sand2 = "x";
        }
        
        return fairway2 + sand2;
    }
    
    /**
     * The two entries match cases 0 and 1 in commandAction; Select carries priority 1 so
     * commandAction can tell it apart from Back.
     */
    private void showPlayerList() {
        playerList = new List(null, List.IMPLICIT);
        Command cmd = new Command(Strings.get(Strings.SELECT), Command.OK, 1);
        playerList.setSelectCommand(cmd);
        playerList.addCommand(cmd);
        playerList.addCommand(new Command(Strings.get(Strings.BACK), Command.CANCEL, 2));
        playerList.setCommandListener(this);
        playerList.append(Strings.get(Strings.HOLE_RULES), null);
        playerList.append(Strings.get(Strings.EDIT_STROKE), null);
        IntelliGolf.display.setCurrent(playerList);
    }
    
    // Returns a one-letter mark for the given lie flags.
    private static String terrainSymbol(HoleScore score) {
        String letter = " ";
        short location = score.terrain;
        
        switch (location & 0xF000) {
            case 0x1000: letter = "F"; break;
            case 0x2000: letter = "G"; break;
            default:
                switch (location & 0x300) {
                    case 0x100: letter = "<"; break;
                    case 0x200: letter = ">"; break;
                    default:
                        switch (location & 0xC00) {
                            case 0x400: letter = "v"; break;
                            case 0x800: letter = "^"; break;
                            default:
                                if (location != 0 || score.tilt != 0) letter = "x";
                                break;
                        }
                }
        }
        
        return letter;
    }
    
    /**
     * Fits the board into the group: the first of these that fits is used: 6 columns in the medium
     * font, then 4 columns medium, then 6 columns small, then 4 columns small. A medium layout
     * that is too tall also drops to the small font. fontSize 0 is Font.SIZE_MEDIUM.
     */
    private void layoutHole(CanvasItem group, int groupWidth, int groupHeight) {
        Font monoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font proportionalFont;
        Font columnFont = proportionalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        String boldLetter = "xx";
        
        // The lie column is sized by the widest of the sample pairs "xx", "FG" and "<>".
        if (columnFont.stringWidth("FG") > columnFont.stringWidth(boldLetter)) boldLetter = "FG";
        if (columnFont.stringWidth("<>") > columnFont.stringWidth(boldLetter)) boldLetter = "<>";
        int width;
        int columns = 6;
        fontSize = 0;
        
        // sets the layout columns, then the font size as a last measure
        if ((width = columnWidth(6, boldLetter, columnFont)) > groupWidth) {
            if ((width = columnWidth(4, boldLetter, columnFont)) < groupWidth) {
                columns = 4;
            }
            else if ((width = columnWidth(6, boldLetter, monoFont)) < groupWidth) {
                columnFont = monoFont;
                fontSize = Font.SIZE_SMALL;
            }
            else {
                columns = 4;
                columnFont = monoFont;
                fontSize = Font.SIZE_SMALL;
                width = columnWidth(4, boldLetter, columnFont);
            }
        }
        
        if (fontSize != Font.SIZE_SMALL && contentHeight(columnFont, monoFont) > groupHeight) {
            columnFont = monoFont;
            fontSize = Font.SIZE_SMALL;
            width = columnWidth(columns, boldLetter, columnFont);
        }
        
        // widen column to spread the layout
        int space = columnFont.charWidth(' ');
        int digit = columnFont.charWidth('0');
        Font iconFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, fontSize);
        // Spare width is used one digit column at a time, up to 7 columns; with width 200, digit 6
        // and group 215, one column is added.
        while (columns < 7 && width + digit < groupWidth) {
            width += digit;
            ++columns;
        }
        int gap = 2;
        if (width < groupWidth) ++gap;
        
        VisualComponent item;
        ItemLabel label;
        int x;
        int y;
        
        // metrics
        group.addWidget(new ActionWidget(19, 0, 2, groupWidth, columnFont.getHeight()));
        int holeNameOffset = 2 * digit;
        // On narrow groups, under 25 digit widths, the gaps between header fields shrink to one
        // digit.
        if (groupWidth < 25 * digit) holeNameOffset = digit;
        
        label = new ItemLabel(12, 4, 2, "300", columnFont);
        label.anchor = Graphics.TOP | Graphics.RIGHT;
        group.addWidget(label);
        x = 4 + (label.width + space);
        label = new ItemLabel(13, x, 2, "Yds", columnFont);
        group.addWidget(label);
        x += label.width + holeNameOffset;
        label = new ItemLabel(15, x, 2, Strings.get(Strings.PAR), columnFont);
        group.addWidget(label);
        x += label.width + space;
        label = new ItemLabel(14, x, 2, "4", columnFont);
        group.addWidget(label);
        x += label.width + holeNameOffset;
        label = new ItemLabel(17, x, 2, Strings.get(Strings.HANDICAP), columnFont);
        group.addWidget(label);
        x += label.width + space;
        group.addWidget(new ItemLabel(16, x, 2, "18", columnFont));
        
        // elapsed time, right-aligned
        int elapsedWidth = columnFont.stringWidth("000:00");
        ItemLabel elapsed = new ItemLabel(18, groupWidth - elapsedWidth - 2, 2, null, columnFont);
        elapsed.width = elapsedWidth;
        elapsed.anchor = Graphics.TOP | Graphics.RIGHT;
        group.addWidget(elapsed);
        y = 2 + elapsed.height;
        
        // hole icons
        Image icons = null;
        // The strip is a blank image as wide as the group and as tall as the first icon; if
        // loading fails, icons stays null and no strip is drawn.
        try {
            icons = Image.createImage(groupWidth, Image.createImage("/holeIcon0.png").getHeight());
            item = new ImageSprite(10, 0, y, icons);
            group.addWidget(item);
            y += item.height + 2;
        }
        catch (Exception ex) {}
        
        // board
        int iconStops[] = new int[6];
        for (int i = 0; i < 5; ++i) {
            item = new GaugeItem(100 + i, 2, y, columns * digit + 6, 0, null, columnFont, 1);
            group.addWidget(item);
            iconStops[0] = 6;
            
            x = 2 + (item.width + 2);
            int rowY = y + (item.height - columnFont.getHeight()) / 2;
            item = new ItemLabel(105 + i, x, rowY, "+00", columnFont);
            item.text = "";
            group.addWidget(item);
            x += item.width + gap;
            
            ChoiceItem stroke = new ChoiceItem(110 + i, x, rowY, 2, iconFont, 24);
            stroke.anchor = Graphics.TOP | Graphics.RIGHT;
            // The addWidgetAt positions place these cells at fixed positions in the panel's widget
            // list instead of at the end.
            group.addWidgetAt(stroke, 1);
            iconStops[1] = x + 2;
            x += stroke.width + 1;
            item = new ItemLabel(115 + i, x, rowY, "::", iconFont);
            item.text = "";
            group.addWidget(item);
            x += item.width + 2;
            item = new ChoiceItem(120 + i, x, rowY, 1, columnFont, 24);
            group.addWidgetAt(item, 2);
            iconStops[2] = x - 1;
            x += item.width + gap;
            item = new GaugeItem(125 + i, x, y, 0, 0, boldLetter, columnFont, 1);
            item.text = "";
            group.addWidgetAt(item, 3);
            iconStops[3] = x + 2;
            x += item.width + 2;
            item = new GaugeItem(130 + i, x, y, 0, 0, "X", columnFont, 1);
            item.text = "";
            group.addWidgetAt(item, 4);
            iconStops[4] = x;
            x += item.width + 2;
            item = new GaugeItem(135 + i, x, y, groupWidth - x - 2, 0, null, columnFont, 1);
            group.addWidgetAt(item, 5);
            iconStops[5] = x;
            y += item.height + 2;
        }
        
        // Fills the strip with dark green and draws holeIcon0 to holeIcon5 at the recorded stops;
        // an icon that fails to load is skipped.
        if (icons != null) {
            Graphics g = icons.getGraphics();
            g.setColor(0, 0x33, 0);
            g.fillRect(0, 0, icons.getWidth(), icons.getHeight());
            for (int i = 0; i < iconStops.length; ++i) {
                int slot = iconStops[i];
                if (slot > 0) try {
                    g.drawImage(Image.createImage("/holeIcon" + i + ".png"), slot, 0, Graphics.TOP | Graphics.LEFT);
                }
                catch (Exception ex) {}
            }
        }
        
        item = new ChoiceField(20, 2, y, groupWidth - 4, monoFont);
        group.addWidgetAt(item, 1);
        String satelliteText = " " + Strings.get(Strings.SATELLITE_LABEL);
        int satelliteWidth2 = columnFont.stringWidth(satelliteText);
        // The pending label starts disabled; selectHole enables it when the chosen entry is
        // pending.
        label = new ItemLabel(21, groupWidth - 2 - satelliteWidth2, y, satelliteText, monoFont);
        label.enabled = false;
        label.anchor = Graphics.TOP | Graphics.RIGHT;
        label.color = 0xCC0000; // dark red
        label.extent = 32;
        group.addWidget(label);
        y += item.height + 2;
        
        // digits
        if (numericKeypad) {
            // Ten buttons with 2-pixel gaps, centred; a group 240 wide gives buttons (236 / 10) -
            // 2 = 21 wide and a start x of (240 - 228) / 2 = 6.
            int btnWidth = (groupWidth - 4) / 10 - 2;
            x = (groupWidth - (10 * btnWidth + 18)) / 2;
            
            for (int digitValue = 0; digitValue <= 9; ++digitValue) {
                item = new GaugeItem(digitValue, x, y, 0, 0, String.valueOf(digitValue), iconFont, 7);
                // The buttons cannot take focus, so the focus stays on the score fields while
                // digits are typed.
                item.focusable = false;
                item.width = btnWidth;
                group.addWidget(item);
                x += btnWidth + 2;
            }
            y += item.height + 2;
        }
        
        // The info line exists only if the satellite icon loads; it is as tall as the taller of
        // the font and the icon, and it stays disabled until a fix arrives.
        try {
            satelliteOffset = 2;
            satelliteImage = Image.createImage("/satellite.png");
            int height = Math.max(monoFont.getHeight(), satelliteImage.getHeight());
            PaintedBox infoLine = new PaintedBox(22, 2, y, groupWidth - 2, height, this);
            infoLine.enabled = false;
            group.addWidget(infoLine);
            y += height + 2;
        } catch (Exception ex) {}
        
        // transportation buttons
        if (IntelliGolf.mfg == 4 && numericKeypad) {
            VisualComponent menu = new GaugeItem(23, 0, 0, 0, 0, Strings.get(Strings.NEXT_HOLE), proportionalFont, 7);
            int btnY = groupHeight - menu.height - 8;
            if (btnY > y) {
                menu.y = btnY;
                int buttonCursor = menu.x = groupWidth - menu.width - 20;
                group.addWidget(menu);
                VisualComponent next = new GaugeItem(24, 0, btnY, 0, 0, Strings.get(Strings.PREVIOUS_HOLE), proportionalFont, 7);
                buttonCursor = next.x = buttonCursor - next.width - 6;
                group.addWidget(next);
                VisualComponent scorecard = new GaugeItem(25, 0, btnY, 0, 0, Strings.get(Strings.RANGE_FINDER), proportionalFont, 7);
                scorecard.x = buttonCursor - scorecard.width - 6;
                group.addWidget(scorecard);
            }
        }
    }
    
    /**
     * Adds the padding and sample-text width of each column used by layoutHole, from the name
     * gauge through the description column, so the fit tests match the built rows.
     */
    private static int columnWidth(int columns, String boldLetter, Font font) {
        int scoreWidth = font.charWidth('0');
        int width = 8 + columns * scoreWidth;
        
        width += font.stringWidth("+00") + 2;
        width += 5 + 2 * scoreWidth;
        width += font.stringWidth("::") + 2;
        width += 6 + scoreWidth;
        width += 8 + font.stringWidth(boldLetter);
        width += 8 + font.stringWidth("X");
        width += 10 + font.stringWidth("-133");
        
        return width;
    }
    
    /**
     * Adds the header line, 16 pixels for the icon strip, five board rows, the list line and, on
     * keypad layouts, the digit row.
     */
    private int contentHeight(Font regularFont, Font lowerFont) {
        int regularLineHeight = regularFont.getHeight();
        int lowerLineHeight = lowerFont.getHeight();
        
        int totalHeight = 2 + regularLineHeight;
        totalHeight += 16;
        totalHeight += (GaugeItem.rowHeight(regularFont) + 2) * 5;
        totalHeight += lowerLineHeight + 2;
        if (numericKeypad) totalHeight += regularLineHeight + 2;
        
        return totalHeight;
    }
}
