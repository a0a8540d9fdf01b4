package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Per-hole GPS form. Shows the distance to the pin and to the
 * 100 / 150 / 200 markers, the distances to the shots recorded
 * for the hole, the club rows and the GPS status icons, and lets
 * the user store the current GPS position as one of the hole's
 * shot positions.
 */
public final class RangeFinderForm extends BaseForm implements CommandListener,
                                                             ItemActionListener,
                                                             BoxPainter,
                                                             ResultListener {

  // ---- static shared state ----

  // Hole shown by the last form; the remembered position below
  // is dropped when a form for another hole is opened.
  private static int holeIndex = 0;
  // Position remembered by the "mark" button, measured against
  // the current fix.
  private static Shot previousHole;

  // ---- commands ----

  private Command accuracyCommand;
  // Only created on manufacturer 4 devices without release support.
  private Command fixGpsCommand;

  // Commands that store the current position into one slot of
  // the hole record.
  private Command markShot1Command;
  private Command markShot2Command;
  private Command markShot3Command;
  private Command markLayupCommand;
  private Command markChipCommand;
  private Command markPutCommand;

  // The marker commands currently on the form, picked by
  // updateCommands.
  private Command primaryActionCommand;
  private Command secondaryActionCommand;

  // ---- record state ----

  // Latest position reported by the GPS.
  private Shot selectedHole;

  // The hole's shot record and the screen that opened this form.
  private HoleTargets holeRecord;
  private HoleScoreScreen courseScreen;

  private List holeList;
  private CanvasItem screenCanvas;

  // Text shown by the "Accuracy" command.
  private String helpText;

  // ---- flags ----

  private boolean metricUnits;

  private boolean hasGps;

  // Font size used for the canvas text.
  public int fontSize;

  // Distance to the pin, as reported by the owning screen.
  private int totalScore;

  // Horizontal nudge applied to the satellite icon on every fix;
  // flips sign each time so the icon wiggles.
  private int scrollOffset;

  // Number of empty results still tolerated before a status
  // message replaces the readout.
  private int pendingPrompts;

  // Set once the first position has arrived.
  private boolean onShotPicked = false;

  // ---- constructor ----

  /**
   * Build the per-hole form.
   *
   * @param owner       parent screen; supplies the distance to the
   *                    pin and the font size.
   * @param targetHole  zero-based hole index.
   */
  public RangeFinderForm(HoleScoreScreen owner, int targetHole) {
    super(Strings.format(Strings.holeTitle, targetHole + 1));
    courseScreen = owner;

    // holeIndex is static, so reopening the same hole keeps the remembered position across forms.
    if (holeIndex != targetHole) {
      // New hole — the remembered position doesn't apply.
      previousHole = null;
    }
    holeIndex = targetHole;

    // Read once; the marker distances and the tee-shot thresholds in updateCommands all use this
    // value.
    totalScore = owner.distanceToPin();

    Round round = AppContext.getRound();
    // metricUnits starts false and is only ever set here.
    if (round.usesMetric((byte) 1)) {
      metricUnits = true;
    }

    Command backCmd = new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1);
    addCommand(backCmd);
    // Created but not added; onFix and onStatus add it when there is accuracy text to show.
    accuracyCommand = new Command(Strings.get(Strings.accuracyLabel), Command.SCREEN, 6);

    CanvasItem canvas = new CanvasItem(IntelliGolf.display, getWidth(), getHeight());
    // hasGps comes from the canvas's release support, not from the GPS source; it decides the fix
    // command and the first focus.
    hasGps = canvas.supportsRelease();
    screenCanvas = canvas;
    append(canvas);

    // Must run before any widget lookup by id below; it also sets fontSize, which paintItem uses.
    buildLayout(screenCanvas, getWidth());
    setCommandListener(this);
    screenCanvas.setHandler(this);

    // holeRecord must exist before updateClubLabels and the GPS setup, which both read it.
    loadRecord();

    scrollOffset = 2;

    // Created only here; showStatus adds or removes it only when it is non-null.
    if (IntelliGolf.mfg == 4 && !hasGps) {
      fixGpsCommand = new Command(Strings.get(Strings.fixGpsLabel), Command.SCREEN, 0);
    }

    Command settingsCmd = new Command(Strings.get(Strings.settingsLabel), Command.SCREEN, 4);
    addCommand(settingsCmd);
    Command btCmd = new Command(Strings.get(Strings.bluetoothLabel), Command.SCREEN, 5);
    addCommand(btCmd);

    // Marker commands; updateCommands decides which are shown.
    markShot1Command = new Command(Strings.get(Strings.shot1Label), Command.SCREEN, 2);
    markShot2Command = new Command(Strings.get(Strings.shot2Label), Command.SCREEN, 2);
    markShot3Command = new Command(Strings.get(Strings.shot3Label), Command.SCREEN, 2);
    markLayupCommand = new Command(Strings.get(Strings.layupLabel), Command.SCREEN, 3);
    markChipCommand = new Command(Strings.get(Strings.chipLabel), Command.SCREEN, 3);
    markPutCommand = new Command(Strings.get(Strings.putLabel), Command.SCREEN, 3);

    updateClubLabels();

    // Attach to a running GPS connection, or start one.
    GpsSource chooser = GpsSources.current();
    // A running source is reused by taking over its listener. No position is held yet, so markers
    // are ignored until a fix arrives.
    if (chooser.isActive()) {
      chooser.setListener(this);
      updateCommands(true);
    } else {
      loadGpsHole(); // offers the marker commands only with a GPS source
    }

    if (!hasGps) {
      // Focus starts on the mark button.
      screenCanvas.selectIndex(13);
    }
  }

  // ---- command and item handling ----

  public final void commandAction(Command cmd, Displayable source) {
    if (source == this) {
      // Commands are told apart by priority: 0 fix GPS, 1 Back, 2 and 3 markers, 4 settings, 5
      // Bluetooth, 6 accuracy. A new command needs a free priority or its own case here.
      switch (cmd.getPriority()) {
        case 0:
          screenCanvas.refresh();
          return;

        case 1: {
          // Back: detach from the GPS and return to the
          // owning screen.
          GpsSource chooser = GpsSources.current();
          // Only the listener is dropped here; the connection itself is not stopped.
          chooser.setListener(null);
          courseScreen.requestHoleInfo();
          IntelliGolf.display.setCurrent(courseScreen);
          return;
        }

        case 2:
        case 3: {
          // Shot / chip / put marker. Only applies when
          // there's a current GPS position.
          if (selectedHole == null) {
            return;
          }
          // Store the position in the slot that belongs to
          // the command that fired.
          if (cmd == markShot1Command) {
            holeRecord.shot1 = selectedHole;
          } else if (cmd == markShot2Command) {
            holeRecord.shot2 = selectedHole;
          } else if (cmd == markShot3Command) {
            holeRecord.shot3 = selectedHole;
          } else if (cmd == markPutCommand) {
            holeRecord.put = selectedHole;
          } else if (cmd == markChipCommand) {
            holeRecord.chip = selectedHole;
          } else if (cmd == markLayupCommand) {
            holeRecord.layup = selectedHole;
          }
          // Saved before relabelling; updateCommands then swaps in the next unrecorded slot.
          saveRecord();
          updateShotLabels();
          updateCommands(true);
          return;
        }

        case 4:
          IntelliGolf.display.setCurrent(
              new TargetsForm(this, holeRecord, holeIndex, selectedHole));
          return;

        case 5:
          IntelliGolf.display.setCurrent(new BluetoothDiscoveryScreen(this));
          return;

        case 6: {
          // Accuracy info dialog.
          AlertDialog overlay =
              new AlertDialog(IntelliGolf.display, Strings.get(Strings.accuracyLabel), helpText, 2);
          overlay.setCommandListener(this);
          return;
        }

        default:
          return;
      }
    }

    if (source == this.holeList) {
      // The select command built for the list has priority 1. Its Cancel has 2 and falls through
      // to redisplay this form.
      if (cmd == List.SELECT_COMMAND || cmd.getPriority() == 1) {
        int selectedIndex = ((List) this.holeList).getSelectedIndex();
        // Distance from the remembered position to the
        // current one, 0 when either is missing.
        int distToNext = 0;
        if (previousHole != null && selectedHole != null) {
          distToNext = previousHole.distanceTo(selectedHole, metricUnits);
        }
        Painter painter = new Painter(courseScreen, this, courseScreen.fontSize, holeIndex, 0, selectedIndex, distToNext);
        IntelliGolf.display.setCurrent(painter);
        // Set after the Painter is shown, so the next measurement starts from this fix; with no
        // fix it clears the remembered position.
        previousHole = selectedHole;
        return;
      }
      // Cancel from the hole list: snap back to ourselves.
      IntelliGolf.display.setCurrent(this);
      return;
    }

    if (cmd == AlertDialog.okCommand) {
      // Accuracy dialog dismissed.
      IntelliGolf.display.setCurrent(this);
    }
  }

  /**
   * Item events from the canvas: id 13 remembers the current
   * position, id 14 opens the hole list (built on first use).
   */
  public final void onItemEvent(VisualComponent item, int action, Object data) {
    switch (item.id) {
      case 13:
        // Only action 0 marks, and only while a fix is held.
        if (action != 0 || selectedHole == null) {
          return;
        }
        previousHole = selectedHole;
        updatePreviousLine();
        if (!hasGps)
          screenCanvas.selectIndex(14);
        break;

      case 14:
        if (action != 0) {
          return;
        }
        // Built once and reused; its commands come back to commandAction with the list as source.
        if (holeList == null) {
          holeList = new List(Strings.get(Strings.listTitle), List.IMPLICIT);
          Command code =
              new Command(Strings.get(Strings.selectLabel), Command.OK, 1);
          ((List) holeList).setSelectCommand(code);
          holeList.addCommand(code);
          Command cancelCmd =
              new Command(Strings.get(Strings.cancelLabel), Command.CANCEL, 2);
          holeList.addCommand(cancelCmd);
          ((List) holeList).append(Strings.get(Strings.listItem1), null);
          ((List) holeList).append(Strings.get(Strings.listItem2), null);
          ((List) holeList).append(Strings.get(Strings.listItem3), null);
          ((List) holeList).append(Strings.get(Strings.listItem4), null);
          ((List) holeList).append(Strings.get(Strings.listItem5), null);
          holeList.setCommandListener(this);
        }
        IntelliGolf.display.setCurrent(holeList);
        break;

      default:
        break;
    }
  }

  // ---- GPS callbacks ----

  /**
   * Called by the GPS connection with a new position (or null).
   */
  public final void onFix(Shot point) {
    // Every callback, a null one included, restores the budget of two empty results and switches
    // later status from waiting to no signal.
    pendingPrompts = 2;
    onShotPicked = true;

    boolean enableCommands = false;
    boolean highlightAccuracy = false;

    // A null point keeps the last fix, but both fix icons below are switched off.
    if (point != null) {
      selectedHole = point;
      showStatus(0);
      updatePreviousLine();
      updateShotLabels();

      enableCommands = point.isEnabled();
      // Here strokes is the accuracy figure shown to the user.
      if (!enableCommands && point.strokes > 35) {
        // Poor fix: show the warning mark and offer the
        // accuracy info.
        highlightAccuracy = true;
        helpText = GpsSources.current().getMessage();
        // The source's message is preferred; otherwise strokes 42 gives "Accuracy = 42".
        if (helpText == null || helpText.length() == 0) {
          helpText = new StringBuffer().append("Accuracy = ").append(Integer.toString(point.strokes)).toString();
        }
        addCommand(accuracyCommand);
      } else {
        // Adding a command already present or removing one that is absent has no effect, so this
        // can run on every fix.
        removeCommand(accuracyCommand);
      }
      screenCanvas.setCellText(24, point.clubText());
    }

    // The warning and accurate-fix icons never show together.
    screenCanvas.getWidget(21).setEnabled(highlightAccuracy);
    screenCanvas.getWidget(22).setEnabled(enableCommands);

    // Wiggle the satellite icon to show that a fix arrived.
    VisualComponent sat = screenCanvas.getWidget(23);
    sat.setEnabled(false);
    // The offset alternates between +2 and -2, so the icon swaps between two positions.
    sat.x += scrollOffset;
    scrollOffset = -scrollOffset;
    sat.setEnabled(true);
  }

  /**
   * Status callback from the GPS connection; `kind` 0 means an
   * empty result.
   */
  public final void onStatus(int kind) {
    // With the budget at 2, the first two empty results only blank the club text; the third shows
    // a status.
    if (kind == 0) {
      // Tolerate a few empty results before showing a status.
      if (pendingPrompts <= 0) {
        // No signal once any callback has arrived, waiting before that.
        if (true == onShotPicked)
          showStatus(Strings.statusNoSignal);
        else
          showStatus(Strings.statusWaiting);
        return;
      }
      pendingPrompts--;
      screenCanvas.setCellText(24, null);
      return;
    }

    GpsSource chooser = GpsSources.current();
    if (chooser.getSource() == null) {
      showStatus(Strings.statusNoGps);
      // This runs after showStatus, which blanks cells 5 to 11, so the pin and marker distances
      // reappear without a source.
      updateScoreLabels();
      return;
    }

    // Other kinds leave the status text as it was.
    if (kind == 2)
      showStatus(Strings.statusBluetoothOff);
    else if (kind == 3)
      showStatus(Strings.statusNoProvider);
    else if (kind == 1 || kind == 0)
      showStatus(Strings.statusNoSignal);
    helpText = chooser.getMessage();
    // The accuracy command is only added here, never removed.
    if (helpText != null && helpText.length() > 0)
      addCommand(accuracyCommand);
  }

  // ---- private machinery ----

  /**
   * (Re)connect the GPS for the current course. Without a GPS
   * result only the pin and marker distances are shown.
   */
  public final void loadGpsHole() {
    GpsSource chooser = GpsSources.current();
    // Detaching and dropping the fix before switching keeps a marker from storing a position from
    // the old source.
    if (chooser != null && chooser.isActive()) {
      // Detach from the running connection first.
      chooser.setListener(null);
      selectedHole = null;
      chooser.reset();
    }
    String source = IntelliGolf.database.settings.gpsUrl;

    chooser = GpsSources.forSource(source);
    // Without a source the markers are withdrawn and only the pin and marker distances show.
    if (chooser.getSource() == null) {
      updateCommands(false);
      showStatus(Strings.statusNoGps);
      updateScoreLabels();
      return;
    }

    // Markers are offered before any fix; commandAction ignores them until one arrives. The
    // listener is attached before start so the first result has somewhere to go.
    updateCommands(true);
    chooser.setListener(this);
    showStatus(0);
    chooser.start();
  }

  /**
   * Distances from the pin to the 100 / 150 / 200 markers, plus
   * the chip-to-put and chip-to-layup distances when those
   * positions are recorded.
   */
  private void updateScoreLabels() {
    screenCanvas.setCellText(6, Integer.toString(totalScore));
    // Each marker cell shows the marker-to-pin distance, blank when the pin is not past it; pin
    // 230 gives 130, 80 and 30.
    screenCanvas.setCellText(10, totalScore > 200 ? Integer.toString(totalScore - 200) : null);
    screenCanvas.setCellText(9, totalScore > 150 ? Integer.toString(totalScore - 150) : null);
    screenCanvas.setCellText(8, totalScore > 100 ? Integer.toString(totalScore - 100) : null);
    Shot chip = holeRecord.chip;
    if (chip != null && chip.isValid()) {
      int toPut;
      if (holeRecord.put != null && holeRecord.put.isValid()
          && (toPut = chip.distanceTo(holeRecord.put, metricUnits)) > 0 && toPut < 99) {
        screenCanvas.setCellText(7, new StringBuffer().append("-").append(Integer.toString(toPut)).toString());
      }
      int toLayup;
      if (holeRecord.layup != null && holeRecord.layup.isValid()
          && (toLayup = chip.distanceTo(holeRecord.layup, metricUnits)) > 0 && toLayup < 99) {
        screenCanvas.setCellText(5, new StringBuffer().append("+").append(Integer.toString(toLayup)).toString());
      }
    }
  }

  /**
   * Show a status message in place of the readout, or with
   * messageId 0 hide it and re-enable the readout widgets.
   */
  private void showStatus(int messageId) {
    ItemLabel statusWidget = (ItemLabel) screenCanvas.getWidget(25);
    // Clearing restores buttons 12 to 17 but not icons 21 to 23; onFix turns those on.
    if (messageId == 0) {
      statusWidget.setEnabled(false);
      statusWidget.setText(null, false);
      if (fixGpsCommand != null) {
        addCommand(fixGpsCommand);
      }
      screenCanvas.getWidget(14).setEnabled(true);
      screenCanvas.getWidget(13).setEnabled(true);
      screenCanvas.getWidget(12).setEnabled(true);
      screenCanvas.getWidget(15).setEnabled(true);
      screenCanvas.getWidget(16).setEnabled(true);
      screenCanvas.getWidget(17).setEnabled(true);
      return;
    }
    // Showing a status disables the buttons, club rows and icons, blanks every distance cell and
    // withdraws the fix command.
    statusWidget.setText(Strings.get(messageId), false);
    statusWidget.setEnabled(true);
    if (fixGpsCommand != null) {
      removeCommand(fixGpsCommand);
    }
    screenCanvas.getWidget(14).setEnabled(false);
    screenCanvas.getWidget(13).setEnabled(false);
    screenCanvas.getWidget(12).setEnabled(false);
    screenCanvas.getWidget(15).setEnabled(false);
    screenCanvas.getWidget(16).setEnabled(false);
    screenCanvas.getWidget(17).setEnabled(false);
    screenCanvas.getWidget(21).setEnabled(false);
    screenCanvas.getWidget(22).setEnabled(false);
    screenCanvas.getWidget(23).setEnabled(false);
    screenCanvas.setCellText(11, null);
    screenCanvas.setCellText(8, null);
    screenCanvas.setCellText(9, null);
    screenCanvas.setCellText(10, null);
    screenCanvas.setCellText(7, null);
    screenCanvas.setCellText(6, null);
    screenCanvas.setCellText(5, null);
    screenCanvas.setCellText(18, null);
    screenCanvas.setCellText(19, null);
    screenCanvas.setCellText(20, null);
    screenCanvas.setCellText(24, null);
  }

  /** Distance from the remembered position to the current one. */
  private void updatePreviousLine() {
    String line = null;
    if (previousHole != null && selectedHole != null) {
      line = previousHole.describeAgainst(selectedHole, metricUnits);
    }
    screenCanvas.setCellText(11, line);
  }

  /** Distances from the current position to each recorded shot. */
  private void updateShotLabels() {
    String label1 = null;
    String label2 = null;
    String label3 = null;
    String label4 = null;
    String label5 = null;
    String label6 = null;
    String label7 = null;
    String label8 = null;
    String label9 = null;
    // With no fix, all nine cells are blanked.
    if (selectedHole != null) {
      label1 = selectedHole.describeAgainst(holeRecord.shot1, metricUnits);
      label2 = selectedHole.describeAgainst(holeRecord.shot2, metricUnits);
      label3 = selectedHole.describeAgainst(holeRecord.shot3, metricUnits);
      label4 = selectedHole.describeAgainst(holeRecord.put, metricUnits);
      label6 = selectedHole.describeAgainst(holeRecord.chip, metricUnits);
      label5 = selectedHole.describeAgainst(holeRecord.layup, metricUnits);
      label7 = selectedHole.describeAgainst(holeRecord.extras[0], metricUnits);
      label8 = selectedHole.describeAgainst(holeRecord.extras[1], metricUnits);
      label9 = selectedHole.describeAgainst(holeRecord.extras[2], metricUnits);
    }
    // Cells 5 to 10 are shared with updateScoreLabels; whichever ran last decides what they show.
    screenCanvas.setCellText(8, label1);
    screenCanvas.setCellText(9, label2);
    screenCanvas.setCellText(10, label3);
    screenCanvas.setCellText(7, label4);
    screenCanvas.setCellText(6, label6);
    screenCanvas.setCellText(5, label5);
    screenCanvas.setCellText(18, label7);
    screenCanvas.setCellText(19, label8);
    screenCanvas.setCellText(20, label9);
  }

  /** Copy the hole's stored club names into their rows. */
  public final void updateClubLabels() {
    // clubs needs at least three entries.
    screenCanvas.setCellText(15, holeRecord.clubs[0]);
    screenCanvas.setCellText(16, holeRecord.clubs[1]);
    screenCanvas.setCellText(17, holeRecord.clubs[2]);
  }

  /**
   * Remove the marker commands and, when hasShot is set, add the
   * next unrecorded tee shot (depending on the hole length) and
   * the next unrecorded put / chip / layup slot.
   */
  public final void updateCommands(boolean hasShot) {
    // Both are removed first, so at most one command of each group is ever on the form.
    if (primaryActionCommand != null) {
      removeCommand(primaryActionCommand);
      primaryActionCommand = null;
    }
    if (secondaryActionCommand != null) {
      removeCommand(secondaryActionCommand);
      secondaryActionCommand = null;
    }
    if (hasShot) {
      // The longest unrecorded tee shot the pin distance allows is offered. At 320 with shot 3
      // recorded, shot 2 comes next; at 200 or less none is offered.
      if (totalScore > 300 && (holeRecord.shot3 == null || !holeRecord.shot3.isValid())) {
        primaryActionCommand = markShot3Command;
      } else if (totalScore > 250 && (holeRecord.shot2 == null || !holeRecord.shot2.isValid())) {
        primaryActionCommand = markShot2Command;
      } else if (totalScore > 200 && (holeRecord.shot1 == null || !holeRecord.shot1.isValid())) {
        primaryActionCommand = markShot1Command;
      }

      // Put, then chip, then layup; once all three are valid, none is offered.
      if (holeRecord.put == null || !holeRecord.put.isValid()) {
        secondaryActionCommand = markPutCommand;
      } else if (holeRecord.chip == null || !holeRecord.chip.isValid()) {
        secondaryActionCommand = markChipCommand;
      } else if (holeRecord.layup == null || !holeRecord.layup.isValid()) {
        secondaryActionCommand = markLayupCommand;
      }

      if (primaryActionCommand != null) {
        addCommand(primaryActionCommand);
      }
      if (secondaryActionCommand != null) {
        addCommand(secondaryActionCommand);
      }
    }
  }

  /**
   * Position every widget on the canvas by explicit pixel
   * left/top. Widget ids:
   *
   *   - 0: green with flag, 1: fairway strip
   *   - 2-4: 100 / 150 / 200 marker badges
   *   - 5-7: layup / pin / put distances beside the green
   *   - 8-10: distances past the 100 / 150 / 200 markers
   *   - 11-12: remembered-position caption and distance
   *   - 13-14: mark button and hole-list button
   *   - 15-17: club rows, 18-20: extra shot distances
   *   - 21-23: accuracy warning, accurate-fix and satellite icons
   *   - 24: club text, 25: status message
   */
  private void buildLayout(CanvasItem list, int width) {
    fontSize = courseScreen.fontSize;
    // Font sizes are the MIDP constants 0 medium, 8 small and 16 large; style 1 is bold.
    Font base = Font.getFont(0, 0, fontSize);

    // Fall back to the small font when 25 digits don't fit.
    if (fontSize == 0 && base.stringWidth("2") * 25 > width) {
      fontSize = 8;
      base = Font.getFont(0, 0, fontSize);
    }

    // The distance font is large bold, or medium bold when the base font is small.
    int disclaimerSize = 16;
    if (fontSize == 8)
      disclaimerSize = 0;
    Font.getFont(0, 1, fontSize);
    Font disclaimerFont = Font.getFont(0, 1, disclaimerSize);
    Font tinyFont = Font.getFont(0, 0, 8);

    int fontHeight = base.getHeight();
    int disclaimerHeight = disclaimerFont.getHeight();
    int digitWidth = base.stringWidth("2");
    String placeholder = "333";

    // Green with the flag.
    int greenSize = 3 * fontHeight + disclaimerHeight;
    list.addWidget(new PaintedBox(0, 2, 2, greenSize, greenSize, this));
    int labelX = 2 + greenSize;

    VisualComponent topStripe;
    list.addWidget(
        topStripe = new ItemLabel(5, labelX, 2, placeholder, base));
    // Each label is sized by "333" and then emptied, so it keeps room for three digits.
    topStripe.text = null;
    int pinY = 2 + 3 * fontHeight / 2;

    VisualComponent grayStripe;
    list.addWidget(
        grayStripe = new ItemLabel(6, labelX + digitWidth / 2, pinY, placeholder, disclaimerFont));
    grayStripe.text = null;
    int pinRight = grayStripe.x + grayStripe.width;
    int putY = pinY + (disclaimerHeight + fontHeight / 2);

    VisualComponent redStripe;
    list.addWidget(
        redStripe = new ItemLabel(7, labelX, putY, placeholder, base));
    redStripe.text = null;

    // Fairway strip.
    int stripX = pinRight + digitWidth;
    list.addWidget(new PaintedBox(1, stripX, 2, greenSize / 3, greenSize, this));

    // Marker badges.
    int markX = stripX + (greenSize / 3 + digitWidth / 2);
    int markW = base.stringWidth(placeholder) + 4;
    // The pad is 27/73 of the baseline: baseline 11 gives 4, so badges are 19 high.
    int badgePad = base.getBaselinePosition() * 27 / 73;
    int markH = base.getBaselinePosition() + 2 * badgePad;
    // Spreads the three badges over the green's height: green 60 and badge 19 leave gaps of 1,
    // putting badges at 2, 22 and 42.
    int markStride = markH + (greenSize - 3 * markH) / 2;
    list.addWidget(new PaintedBox(2, markX, 2, markW, markH, this));
    int markY = 2 + markStride;
    list.addWidget(new PaintedBox(3, markX, markY, markW, markH, this));
    list.addWidget(new PaintedBox(4, markX, markY + markStride, markW, markH, this));

    // Distances past the markers.
    int distanceY = 2 + base.getBaselinePosition() * 27 / 73 - 1;
    int distanceX = markX + (markW + digitWidth / 2);
    VisualComponent totalShot;
    list.addWidget(totalShot =
        new ItemLabel(8, distanceX, distanceY, placeholder, base));
    totalShot.text = null;
    int flightY = distanceY + markStride;
    VisualComponent flightLabel;
    list.addWidget(flightLabel =
        new ItemLabel(9, distanceX, flightY, placeholder, base));
    flightLabel.text = null;
    VisualComponent closeLabel;
    list.addWidget(closeLabel =
        new ItemLabel(10, distanceX, flightY + markStride, placeholder, base));
    closeLabel.text = null;

    // Remembered-position row.
    int topLine = 4 + greenSize;
    int rowHeight = base.getHeight() + 2;
    VisualComponent srcLabel;
    list.addWidget(srcLabel =
        new ItemLabel(12, 2, topLine, Strings.get(Strings.caption), base));
    VisualComponent targetLabel =
        new ItemLabel(11, 10 + srcLabel.width, topLine, placeholder, base);
    list.addWidget(targetLabel);
    targetLabel.text = null;

    // Buttons.
    int buttonY = topLine + rowHeight;
    VisualComponent markButton;
    list.addWidget(markButton = new GaugeItem(13, 6, buttonY, 0, 0, Strings.get(Strings.markerLabel), base, 7));
    // The list button is given this widened width, so both buttons match.
    markButton.width += 8;
    int statusY = buttonY + base.getBaselinePosition() * 27 / 73 - 1;
    int listButtonY = buttonY + (markButton.height + 4);
    list.addWidget(new GaugeItem(14, 6, listButtonY, markButton.width, 0, Strings.get(Strings.holeListLabel), base, 7));
    int iconY = listButtonY + (markButton.height + 4);

    // Status message over the lower area.
    VisualComponent disclaimerPanel;
    // The status panel starts on the club rows' line and covers them; showStatus disables those
    // rows while it shows.
    list.addWidget(disclaimerPanel = new ItemLabel(25, 8, statusY, null, base));
    // Eight pixels in from each side, five lines tall.
    disclaimerPanel.width = width - 16;
    disclaimerPanel.height = 5 * base.getHeight();
    disclaimerPanel.focusable = false;

    // Club rows with the extra shot distances beside them.
    int clubW = 15 * base.stringWidth("3");
    int clubX = distanceX - clubW - digitWidth;
    int clubY = statusY;
    VisualComponent extra1;
    list.addWidget(extra1 = new ItemLabel(18, distanceX, clubY, placeholder, base));
    extra1.text = null;
    ItemLabel club1;
    list.addWidget(club1 = new ItemLabel(15, clubX, clubY, null, base));
    club1.width = clubW;
    // Anchor 24 is Graphics.TOP | Graphics.RIGHT, so club names are right-aligned.
    club1.anchor = 24;
    clubY += club1.height;
    VisualComponent extra2;
    list.addWidget(extra2 = new ItemLabel(19, distanceX, clubY, placeholder, base));
    extra2.text = null;
    ItemLabel club2;
    list.addWidget(club2 = new ItemLabel(16, clubX, clubY, null, base));
    club2.width = clubW;
    club2.anchor = 24;
    clubY += club2.height;
    VisualComponent extra3;
    list.addWidget(extra3 = new ItemLabel(20, distanceX, clubY, placeholder, base));
    extra3.text = null;
    ItemLabel club3;
    list.addWidget(club3 = new ItemLabel(17, clubX, clubY, null, base));
    club3.width = clubW;
    club3.anchor = 24;

    // GPS icon row; the images are optional.
    int z = 2;
    VisualComponent featureLabel;
    list.addWidget(featureLabel = new ItemLabel(21, 2, iconY, "!", tinyFont));
    featureLabel.focusable = false;
    try {
      // A missing image throws and is caught; the next icon then starts past the warning mark.
      Image boostImage = Image.createImage("/gpsaccurate.png");
      VisualComponent boostItem;
      list.addWidget(boostItem = new ImageSprite(22, 2, iconY, boostImage));
      boostItem.focusable = false;
      int imageWidth = boostImage.getWidth();
      // Center the warning mark over the icon.
      featureLabel.x += (imageWidth - featureLabel.width) / 2;
      z = 2 + (imageWidth + 2);
    } catch (Exception imageError) {
      z += featureLabel.width + 2;
    }
    try {
      Image satImage = Image.createImage("/satellite.png");
      VisualComponent satItem;
      list.addWidget(satItem = new ImageSprite(23, z, iconY, satImage));
      satItem.focusable = false;
      z += satImage.getWidth() + 4;
    } catch (Exception imageError) {
      // No satellite icon.
    }

    VisualComponent yardsSk;
    // "12" sizes the label for two characters before it is emptied.
    list.addWidget(yardsSk = new ItemLabel(24, z, iconY, "12", tinyFont));
    yardsSk.text = null;
  }

  /** Paint the green, the fairway strip and the marker badges. */
  public final void paintItem(Graphics g, PaintedBox item) {
    // Uses the layout's fontSize, so badge text matches the offsets measured there.
    g.setFont(Font.getFont(0, 0, fontSize));
    if (item.id == 0) {
      // Green circle with a white pole and a yellow flag.
      g.setColor(0, 128, 0);
      g.fillArc(item.x, item.y, item.width, item.height, 0, 360);
      g.setColor(255, 255, 255);
      int poleX = item.x + item.width / 2;
      // The pole runs from a third to two thirds down; the flag is an eighth of the height tall
      // and a quarter wide.
      int poleTop = item.y + item.height / 3 - 2;
      g.drawLine(poleX, poleTop, poleX, poleTop + item.height / 3);
      int flagSize = item.height / 8;
      g.setColor(255, 255, 0);
      g.fillTriangle(poleX, poleTop, poleX + 2 * flagSize, poleTop + flagSize / 2, poleX, poleTop + flagSize);
      return;
    }
    if (item.id == 1) {
      g.setColor(0, 128, 0);
      g.fillRoundRect(item.x, item.y, item.width, item.height, 12, 12);
      return;
    }
    if (item.id == 2) {
      // Colours are 0xRRGGBB; each stroke is a darker shade of its fill.
      drawBadge(g, item, "100", 16711680, 10027008);
    } else if (item.id == 3) {
      drawBadge(g, item, "150", 8421504, 6710886);
    } else if (item.id == 4) {
      drawBadge(g, item, "200", 255, 153);
    }
  }

  private static void drawBadge(Graphics g, PaintedBox panel,
                                String label, int fill, int stroke) {
    // Same offset as the distance labels, keeping badge and distance text on one line.
    int textY = panel.y + g.getFont().getBaselinePosition() * 27 / 73 - 1;
    PaintUtil.drawFrame(g, panel.x, panel.y, panel.width, panel.height, panel.width, fill, stroke);

    // Right-anchored white label.
    g.setColor(255, 255, 255);
    g.drawString(label, panel.x + panel.width - 2, textY, Graphics.TOP | Graphics.RIGHT);
  }

  /** Load this hole's record, or start an empty one. */
  public final void loadRecord() {
    CourseTargets record = loadCourseRecord();
    // holes must be longer than the hole index. A missing entry gives a blank record that is
    // stored only when a marker is set.
    holeRecord = record.holes[holeIndex];
    if (holeRecord == null) {
      holeRecord = new HoleTargets();
    }
  }

  /** Write the hole record back to the database; a newly created
   * game record is also linked to the current course set. */
  public final void saveRecord() {
    CourseTargets record = loadCourseRecord();
    // Read before save: timestamp 0 marks a record not yet stored, and the course is linked to it
    // by the timestamp read afterward.
    boolean needSave = record.timestamp == 0;
    // Only this hole's slot is replaced; the others keep what the database held.
    record.holes[holeIndex] = holeRecord;
    IntelliGolf.database.targets.save(record);
    if (needSave) {
      Course clubs = AppContext.getCourse();
      clubs.recordId = record.timestamp;
      IntelliGolf.database.courseSets.save(clubs);
    }
  }

  /** Load the game record linked to the current course set, or a new one. */
  private static CourseTargets loadCourseRecord() {
    CourseTargets record = null;
    Course course = AppContext.getCourse();
    long id = course.recordId;
    // A recordId of 0 means no record is linked yet.
    if (id != 0) {
      record = IntelliGolf.database.targets.get(id);
    }
    // A missing or unlinked record gives a fresh one.
    if (record == null) {
      record = new CourseTargets();
    }
    return record;
  }
}
