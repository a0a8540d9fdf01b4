/*
 * Shows a scorecard summary for one player of the current round: a canvas of labelled cells with a
 * player choice, tee rating and slope, handicap, total strokes, and a total capped under a USGA or
 * RCGA stroke ceiling. The constructor creates the widgets with fixed ids in buildLayout.
 * refreshFields then fills the value cells from the course, the round and the player chosen at id
 * 16. A value change (event 2) recomputes the cells, and a change to the system choice at id 18 is
 * stored as setting 2. On Back the entry text at id 20, when present, is stored as setting 3
 * before the previous screen returns.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

public final class ScorecardForm extends BaseForm implements CommandListener, ItemActionListener {

	private Displayable previousDisplay;
	private Command backCommand;
	private Command resetCommand;
	private CanvasItem detailCanvas;
	private Course course;
	private Round round;

	public ScorecardForm (Displayable display, int holeIdx) 
	{
		super(Strings.get(Strings.SCORECARD_TITLE));

		previousDisplay = display;
		course = AppContext.getCourse();
		round = AppContext.getRound();

		CanvasItem canvas = new CanvasItem(IntelliGolf.display, getWidth(), getHeight());
		append(canvas);

		detailCanvas = canvas;

		// The reset command is offered only when IntelliGolf.mfg is 4 and the canvas reports no
		// release support; its action calls refresh on the canvas.
		if (IntelliGolf.mfg == 4 && !canvas.supportsRelease()) {
			resetCommand = new Command(Strings.get(Strings.RESET), Command.SCREEN, 0);
			addCommand(resetCommand);
		}

		backCommand = new Command(Strings.get(Strings.BACK), CommandTypes.backCommandType, 1);
		addCommand(backCommand);

		// buildLayout must run before refreshFields, which looks up widgets 16 and 18 and casts
		// them to IntItem.
		buildLayout(detailCanvas, getWidth(), getHeight(), holeIdx);
		detailCanvas.setHandler(this);
		// Puts the selection on widget 16, the player choice, when the form opens.
		detailCanvas.selectIndex(16);

		refreshFields();

		setCommandListener(this);
	}

	public final void commandAction (Command c, Displayable s)
	{
		if (c == backCommand) {

			// Save the entry field's text before returning
			// to the previous screen

			VisualComponent item = detailCanvas.getWidget(20);

			// Widget 20 exists only when buildLayout found room for the entry row, so on short
			// screens nothing is saved.
			if (null != item) {
				IntelliGolf.database.settings.setString(3, item.text);
				IntelliGolf.database.save();
			}
			IntelliGolf.display.setCurrent(previousDisplay);

        } else if (c == resetCommand) {
		
			detailCanvas.refresh();
		}
	}

	public final void onItemEvent (VisualComponent item, int event, Object data)
	{
		// Every cell is recomputed on event 2, but only a change to the system choice (id 18) is
		// persisted, so the next form opens with the same system.
		if (event == 2) {
			refreshFields();
			
			if (item.id == 18) {
				IntelliGolf.database.settings.setInt(2, ((IntItem)item).getSelectedIndex());
				IntelliGolf.database.save();
			}
		}
	}

	/**
	 * Does nothing when no course is loaded. The index chosen at widget 16 picks both the round's
	 * stats entry and the player. That entry's selectedHole picks the tee set, and its lastHole
	 * value is used as the handicap.
	 */
	private void refreshFields ()
	{
		if (course != null) {

			int holeIdx = ((IntItem)detailCanvas.getWidget(16)).getSelectedIndex();
			int handicapIdx = ((IntItem)detailCanvas.getWidget(18)).getSelectedIndex();

			HoleStats stats = round.holes[holeIdx];
			Tee hole = course.tees[stats.selectedHole];
			int score = stats.lastHole;
			Player holeData = AppContext.getPlayer(holeIdx);
			int teeIdx = holeData.teeIndex;

			// Cap each hole's strokes at a ceiling that depends on
			// the handicap system and the handicap.
	
			int ceiling = 10;

			// Under USGA, a handicap of 10 to 19 caps each hole at 7, 20 to 29 at 8 and 30 to 39
			// at 9, while 40 or more keeps 10; e.g. 25 gives 8. RCGA sets no ceiling here, only
			// per hole in the loop.
			switch (handicapIdx) {
			case 0: // USGA
				if (score >= 10) {
					if (score <= 19) {
						ceiling = 7;
					} else 
					if (score <= 29) {
						ceiling = 8;
					} else 
					if (score <= 39) {
						ceiling = 9;
					}
				}
				break; 
			case 1: // RCGA
				break; 
			}

			// Compute the total strokes taken for the round
			// and the total adjusted for the ceilings

			int totalScore = 0; 
			int grossPoints = 0; 
		
			for (int i = 0; i < 18; i++) {

				int currentScore = stats.getStrokes(i);

				totalScore += currentScore;

				int par = hole.getPar(i);

				switch (handicapIdx) {
				case 0: // USGA
					// USGA handicaps of 9 or less, negatives included, cap each hole at par plus
					// 2; e.g. par 4 caps at 6.
					if (score <= 9) {
						ceiling = par + 2;
					}
					break; 
				case 1: // RCGA
					// RCGA caps at par+1 for 0 or below, par+2 for 1 to 18, par+3 for 19 to 32,
					// and par+4 above that; e.g. handicap 20 on a par 5 caps at 8.
					if (score <= 0) {
						ceiling = par + 1;
					} else 
					if (score <= 18) {
						ceiling = par + 2;
					} else 
					if (score <= 32) {
						ceiling = par + 3;
					} else {
						ceiling = par + 4;
					}
				}

				// Worked: 9 strokes under a ceiling of 7 add 9 to totalScore but only 7 to
				// grossPoints.
				grossPoints += (currentScore < ceiling) ? currentScore : ceiling;
			}

			// Update the displayed values

			String handicapFormat = (score < 0) ? "+" + Integer.toString(-score) : Integer.toString(score);

			// handicapFormat prints a negative handicap with a plus sign, e.g. -3 as "+3". Cells 5
			// to 15 are the odd-numbered value labels created in buildLayout.
			detailCanvas.setCellText(5,  hole.name);
			detailCanvas.setCellText(7,  Format.toFixed(hole.getRating(teeIdx), 4));
			detailCanvas.setCellText(9,  Integer.toString(hole.getSlope(teeIdx)));
			detailCanvas.setCellText(11, handicapFormat);
			detailCanvas.setCellText(13, Integer.toString(totalScore));
			detailCanvas.setCellText(15, Integer.toString(grossPoints));

			// Items 19 and 20 are only shown when hasHandicap is set

			boolean hasHandicap = (holeData.status == 1);
			VisualComponent item;

			item = detailCanvas.getWidget(20);

			// Widget 19 is enabled or disabled only together with widget 20, since both are added
			// only when the entry row fits.
			if (null != item) {
				item.setEnabled(hasHandicap);
				detailCanvas.getWidget(19).setEnabled(hasHandicap);
			}
		}
	}

	/**
	 * Creates every widget with the fixed id that other methods look up: 16 for the player choice,
	 * 18 for the system choice, 20 for the entry text, and odd ids 1 to 15 for value cells. posY
	 * adds row heights from top to bottom.
	 */
	private void buildLayout (CanvasItem display, int width, int height, int holeIdx) 
	{

		// Lay out the labels and values at fixed positions,
		// one row after another.

		Font labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font fieldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		String holeLabel = Strings.get(Strings.ROUND_LABEL);
		String placeLabel = Strings.get(Strings.COURSE_LABEL);
		String scoreLabel = Strings.get(Strings.RATING_LABEL);

		int leftMargin = 0;
		int padding = 2;
		int lineSpacing = 2;
		int placeWidth, pointWidth;

		// placeWidth ends as the widest of the three left labels in the bold font.
		placeWidth = fieldFont.stringWidth(holeLabel);

		if ((pointWidth = fieldFont.stringWidth(placeLabel)) > placeWidth) {
			placeWidth = pointWidth;
		}

		if ((pointWidth = fieldFont.stringWidth(scoreLabel)) > placeWidth) {
			placeWidth = pointWidth;
		}

		// E.g. a widest label of 40 pixels on a 176-pixel screen gives valueMargin 56 and
		// fieldWidth 176-56-2 = 118.
		int valueMargin = leftMargin + placeWidth + 16;
		int fieldWidth = width - valueMargin - padding; 
		int holeWidth;

		// Get the round and course values 

		String roundTitle = null;
		String courseTitle = null;

		if (round != null) {
			roundTitle = Format.toText(round.info);
		}

		if (course != null) {
			courseTitle = course.name;
		}

		// Create the choice box to select the current hole and populate it

		ChoiceField field;
		ItemLabel label;

		field = new ChoiceField (16, padding, padding, width - 2 * padding, fieldFont);

		int holeMax = AppContext.getPlayerCount();

		// The top choice lists player names, so holeIdx is a player index, and refreshFields reads
		// it that way.
		for (int i = 0; i < holeMax; i++) {

			field.addOption(AppContext.getPlayer(i).name);
		}

		field.setSelectedIndex(holeIdx);
		display.addWidget(field);

		// Rows begin one choice height plus spacing below the top choice.
		int posY = padding + (field.height + lineSpacing);
		int fieldHeight = field.height;

		display.addWidget(new ItemLabel(0, padding, posY, holeLabel, fieldFont));
		display.addWidget(new ItemLabel(1, valueMargin, posY, roundTitle, labelFont));
		posY += fieldHeight;
	
		display.addWidget(new ItemLabel(2, padding, posY, placeLabel, fieldFont));

		label = new ItemLabel(3, valueMargin, posY, courseTitle, labelFont);

		// A course name wider than the rest of the row gets a two-line height, and posY advances
		// by that height so the next row clears it.
		if (courseTitle != null && valueMargin + labelFont.stringWidth(courseTitle) > width) {
			label.height = 2 * labelFont.getHeight(); // wrap onto two lines
			label.width = width - valueMargin;
		}

		display.addWidget(label);
		posY += label.height;

		display.addWidget(new ItemLabel(4, padding, posY, Strings.get(Strings.TEE_LABEL), fieldFont));

		label = new ItemLabel(5, valueMargin, posY, null, labelFont);
		label.width = fieldWidth;
		display.addWidget(label);
		posY += fieldHeight;

		display.addWidget(new ItemLabel(6, padding, posY, scoreLabel, fieldFont));
		display.addWidget(new ItemLabel(7, valueMargin, posY, null, labelFont));

		label = new ItemLabel(7, valueMargin, posY, "99.9", labelFont);
		label.text = "";
		display.addWidget(label);

		// The slope label and the later value cells start at holeWidth, the entry label's width
		// plus 10, not at valueMargin.
		holeWidth = fieldFont.stringWidth(Strings.get(Strings.ENTRY_LABEL)) + 10;

		label = new ItemLabel(8, holeWidth, posY, Strings.get(Strings.SLOPE_LABEL), fieldFont);
		display.addWidget(label);

		// The slope value starts 8 pixels after the slope label's width.
		label = new ItemLabel(9, holeWidth + label.width + 8, posY, "999", labelFont);
		label.text = "";
		display.addWidget(label);
		// The extra 4 pixels set the handicap and totals group apart from the rows above.
		posY += (fieldHeight + lineSpacing + 4);

		fieldWidth = width - holeWidth - padding;
		
		display.addWidget(new ItemLabel(10, padding, posY, Strings.get(Strings.HANDICAP_LABEL), fieldFont));

		label = new ItemLabel(11, holeWidth, posY, null, labelFont);
		label.width = fieldWidth;
		display.addWidget(label);
		posY += fieldHeight;

		display.addWidget(new ItemLabel(12, padding, posY, Strings.get(Strings.TOTAL_LABEL), fieldFont));

		label = new ItemLabel(13, holeWidth, posY, null, labelFont);
		label.width = fieldWidth;
		display.addWidget(label);
		posY += fieldHeight;

		display.addWidget(new ItemLabel(14, padding, posY, Strings.get(Strings.ADJUSTED_TOTAL_LABEL), fieldFont));

		label = new ItemLabel(15, holeWidth, posY, null, fieldFont);
		label.width = fieldWidth;
		display.addWidget(label);
		posY += (fieldHeight + lineSpacing + 4);
		fieldWidth = width - 2 - padding;

		display.addWidget(new ItemLabel(17, padding, posY, Strings.get(Strings.SYSTEM_LABEL), fieldFont));

		// Starts at the persisted setting 2, which onItemEvent writes. Index 0 is USGA and 1 is
		// RCGA, matching the cases in refreshFields.
		field = new ChoiceField (18, holeWidth, posY, fieldWidth, labelFont);
		field.addOption("USGA");
		field.addOption("RCGA");
		field.setSelectedIndex(IntelliGolf.database.settings.getInt(2));
		display.addWidget(field);
		posY += fieldHeight;

		// Add the entry field if it fits on the screen

		if (posY + fieldHeight < height) {

			// The entry row is added only if its bottom stays above the form height. Otherwise the
			// null checks on widget 20 skip saving and enabling.
			display.addWidget(new ItemLabel(19, padding, posY, Strings.get(Strings.ENTRY_LABEL), fieldFont));

			ChoiceItem choice;

			// Starts disabled with the stored setting 3 text; refreshFields enables it only when
			// the player's status is 1.
			choice = new ChoiceItem (20, holeWidth, posY, 10, labelFont, 8);
			choice.setText(IntelliGolf.database.settings.getString(3));
			choice.enabled = false;
			display.addWidget(choice);
		}
	}
}
