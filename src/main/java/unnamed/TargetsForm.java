/*
 * Screen for storing GPS positions for a hole's targets, drawn as a canvas of widgets addressed by
 * numeric id. buildItemList creates the widgets once; selectMode loads the HoleTargets slot chosen
 * by the static selectedMode into pendingItem, and storeSelection writes pendingItem back to that
 * slot. onFix keeps the latest fix in selectedItem and fills the current-position cells; Store
 * copies that fix into pendingItem and Clear empties it. The constructor makes this form the GPS
 * listener last, once every widget exists. OK or Cancel hands the listener and the last fix back
 * to the owning RangeFinderForm and shows it again.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
Lets the user store GPS positions for the targets of a hole.
*/

public final class TargetsForm extends BaseForm
	implements CommandListener, ItemActionListener, ResultListener
{
	/**
	 * Static, so the chosen target survives between instances of the form; the chooser and the
	 * first selectMode call both start from it.
	 */
	public static int selectedMode = 0;

	private RangeFinderForm owner;
	private HoleTargets courseData;
	/**
	 * Latest fix received; a null fix leaves it unchanged.
	 */
	private Shot selectedItem;
	/**
	 * Value of the slot selected by selectedMode, possibly null; it only reaches courseData
	 * through storeSelection.
	 */
	private Shot pendingItem;
	private Command selectCommand, backCommand;
	private CanvasItem itemList;
	/**
	 * Pixel shift for the satellite icon; its sign flips after each fix.
	 */
	private int toggle;
	private boolean useMetric;
	private boolean gpsReady;
	private Command gpsCommand, resetCommand, helpCommand;

	public TargetsForm(RangeFinderForm owner, HoleTargets courseData, int holeNumber, Shot item)
	{
		super(Strings.format(Strings.HOLE_TITLE,holeNumber+1));
		this.owner = owner;
		this.courseData = courseData;

		Round config = AppContext.getRound();

		if (config.usesMetric((byte)1))
		{
			useMetric = true;
		}

		selectCommand = new Command(Strings.get(Strings.OK),CommandTypes.selectCommandType,1);
		backCommand = new Command(Strings.get(Strings.CANCEL),Command.CANCEL,2);

		addCommand(selectCommand);
		addCommand(backCommand);

		CanvasItem detailList = new CanvasItem(IntelliGolf.display,getWidth(),getHeight());
		// When release is not supported, choosing an empty target moves focus to a follow-up field
		// (see onItemEvent).
		gpsReady = detailList.supportsRelease();
		itemList = detailList;
		append(detailList);

		// on these devices the list cannot be operated directly, so offer menu commands
		if (IntelliGolf.mfg == 4 && !detailList.supportsRelease())
		{
			gpsCommand = new Command(Strings.get(Strings.ACTIVATE),Command.SCREEN,0);
			addCommand(gpsCommand);

			resetCommand = new Command(Strings.get(Strings.STORE),Command.SCREEN,3);
			addCommand(resetCommand);

			helpCommand = new Command(Strings.get(Strings.CLEAR),Command.SCREEN,4);
			addCommand(helpCommand);
		}

		// Must run before selectMode, which writes cells 3, 8 and 9 and enables widgets 2 and 3
		// that only exist once the list is built.
		buildItemList(itemList,getWidth());

		// force makes the slot load even though selectedMode already equals the static value.
		selectMode(selectedMode,true);

		setCommandListener(this);
		itemList.setHandler(this);
		itemList.selectIndex(1);

		// The first onFix shifts the icon by +2, and later fixes alternate -2, +2, so x moves
		// between its built position and 2 pixels to the right.
		toggle = 2;
		onFix(item);

		// Registered last, so no fix can reach onFix before the widgets it updates exist.
		GpsSources.current().setListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		// OK calls owner.saveRecord and Cancel calls owner.loadRecord; both then refresh the club
		// labels, pass back the last fix and return the listener to the owner before showing it.
		if ((c == selectCommand) || (c == backCommand))
		{
			if (c == selectCommand)
			{
				owner.saveRecord();
			}
			else
			{
				owner.loadRecord();
			}

			owner.updateClubLabels();

			if (selectedItem != null)
			{
				owner.onFix(selectedItem);
			}

			GpsSources.current().setListener(owner);
			owner.updateCommands(true);

			IntelliGolf.display.setCurrent(owner);
		}
		else if (c == gpsCommand)
		{
			itemList.refresh();
		}
		else if (c == resetCommand)
		{
			selectCurrent();
		}
		else if (c == helpCommand)
		{
			clearSelection();
		}
	}

	public final void onItemEvent(VisualComponent item, int event, Object data)
	{
		switch (item.id)
		{
			// Widget 1 is the target chooser; event 2 is a change of its selection.
			case 1:
				if (event == 2)
				{
					selectMode(((IntItem)item).getSelectedIndex(),false);

					if ((pendingItem == null) && (!gpsReady))
					{
						// With no stored position, focus goes to Store (id 10) for targets 0 to 5,
						// or to the name field (id 3) for custom targets 6 to 8.
						itemList.selectIndex(selectedMode <= 5 ? 10 : 3);
					}

					return;
				}
				break;
			// Name edits reach clubs only in modes 6 to 8; in other modes the field is disabled
			// and the text is not stored.
			case 3:
				if (event == 2)
				{
					switch (selectedMode)
					{
						case 6:
							courseData.clubs[0] = item.text;
							break;
						case 7:
							courseData.clubs[1] = item.text;
							break;
						case 8:
							courseData.clubs[2] = item.text;
							break;
					}
				}
				break;
			// Ids 10 and 11 are the Store and Clear buttons, and event 0 activates them.
			case 10:
				if (event == 0)
				{
					selectCurrent();
					return;
				}
				break;
			case 11:
				if (event == 0)
				{
					clearSelection();
					return;
				}
				break;
		}
	}

	private void selectCurrent()
	{
		// Without a fix yet, Store does nothing and the slot keeps its value.
		if (selectedItem != null)
		{
			pendingItem = selectedItem;
			storeSelection();
			refreshItemView();
		}
	}

	private void clearSelection()
	{
		pendingItem = null;
		storeSelection();
		refreshItemView();
	}

	public final void onFix(Shot item)
	{
		boolean hasFix = false;
		boolean badFix = false;

		// A null item disables both fix indicators but leaves the previous fix and its cells in
		// place.
		if (item != null)
		{
			selectedItem = item;

			hasFix = item.isEnabled();

			itemList.setCellText(5,item.getOrigin());
			itemList.setCellText(6,item.getTarget());
			itemList.setCellText(15,item.clubText());

			// The "!" label (id 12) shows only for a fix that is not enabled and has strokes above
			// 35, and the icon (id 13) only for an enabled fix, so at most one of the two is
			// visible.
			if ((!hasFix) && (item.strokes > 35))
			{
				badFix = true;
			}
		}

		itemList.getWidget(12).setEnabled(badFix);
		itemList.getWidget(13).setEnabled(hasFix);

		String send = null;

		// The comparison in cell 16 needs both a stored target and a current fix; otherwise the
		// cell is cleared.
		if ((pendingItem != null) && (selectedItem != null))
		{
			send = pendingItem.describeAgainst(selectedItem, useMetric);
		}

		itemList.setCellText(16,send);

		// shift the satellite icon back and forth on every update
		VisualComponent img = itemList.getWidget(14);
		img.setEnabled(false);
		img.x += toggle;
		toggle = -toggle;
		img.setEnabled(true);
	}

	public final void onStatus(int code)
	{
		itemList.setCellText(5,null);
		itemList.setCellText(6,null);
		itemList.setCellText(15,(code==0)?"\u00d8":null);

		owner.onStatus(code);

		VisualComponent img = itemList.getWidget(14);
		img.setEnabled(false);
	}

	private void refreshItemView()
	{
		if (pendingItem != null)
		{
			itemList.setCellText(8,pendingItem.getOrigin());
			itemList.setCellText(9,pendingItem.getTarget());

			// Without a current fix the distance cell is left unchanged.
			if (selectedItem == null)
				return;

			itemList.setCellText(16,pendingItem.describeAgainst(selectedItem, useMetric));
		}
		else
		{
			itemList.setCellText(8,null);
			itemList.setCellText(9,null);
		}
	}

	private void selectMode(int type, boolean force)
	{
		// Re-choosing the selected mode does nothing unless forced, so an unsaved pendingItem is
		// not reloaded from courseData.
		if ((type != selectedMode) || (force))
		{
			selectedMode = type;

			String custom = null;

			switch (selectedMode)
			{
				case 0:
					pendingItem = courseData.shot3;
					break;
				case 1:
					pendingItem = courseData.shot2;
					break;
				case 2:
					pendingItem = courseData.shot1;
					break;
				case 3:
					pendingItem = courseData.put;
					break;
				case 4:
					pendingItem = courseData.chip;
					break;
				case 5:
					pendingItem = courseData.layup;
					break;
				case 6:
				case 7:
				case 8:
					// Modes 6 to 8 map to index 0 to 2; mode 7 loads extras[1] and its name from
					// clubs[1].
					pendingItem = courseData.extras[selectedMode-6];
					custom = courseData.clubs[selectedMode-6];
					break;
			}

			refreshItemView();
			itemList.setCellText(3,custom);

			// only the custom targets have an editable name
			boolean hasCustom = selectedMode >= 6;
			itemList.getWidget(2).setEnabled(hasCustom);
			itemList.getWidget(3).setEnabled(hasCustom);
		}
	}

	private void storeSelection()
	{
		// Uses the same mode-to-slot mapping as selectMode; both switches must stay in step, or a
		// target would load from one slot and save to another.
		switch (selectedMode)
		{
			case 0:
				courseData.shot3 = pendingItem;
				break;
			case 1:
				courseData.shot2 = pendingItem;
				break;
			case 2:
				courseData.shot1 = pendingItem;
				break;
			case 3:
				courseData.put = pendingItem;
				break;
			case 4:
				courseData.chip = pendingItem;
				break;
			case 5:
				courseData.layup = pendingItem;
				break;
			case 6:
				courseData.extras[0] = pendingItem;
				break;
			case 7:
				courseData.extras[1] = pendingItem;
				break;
			case 8:
				courseData.extras[2] = pendingItem;
				break;
		}
	}

	private void buildItemList(CanvasItem itemList, int availableWidth)
	{
		Font fontCoords = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,owner.fontSize);
		Font fontYardages = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
		Font fontDistance = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		Font fontLabel = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, owner.fontSize);

		int coordHeight = fontCoords.getHeight();
		int numberWidth = fontCoords.stringWidth("2");
		int infoWidth = fontDistance.stringWidth("2");

		// Options are added in mode order 0 to 8, so the chooser index equals selectedMode.
		ChoiceField setup = new ChoiceField(1,2,2,availableWidth-2-2,fontYardages);
		setup.addOption(Strings.format(Strings.DISTANCE_MARKER,200));
		setup.addOption(Strings.format(Strings.DISTANCE_MARKER,150));
		setup.addOption(Strings.format(Strings.DISTANCE_MARKER,100));
		setup.addOption(Strings.get(Strings.TARGET_3));
		setup.addOption(Strings.get(Strings.TARGET_4));
		setup.addOption(Strings.get(Strings.TARGET_5));
		setup.addOption(Strings.format(Strings.CUSTOM_TARGET,1));
		setup.addOption(Strings.format(Strings.CUSTOM_TARGET,2));
		setup.addOption(Strings.format(Strings.CUSTOM_TARGET,3));
		setup.setSelectedIndex(selectedMode);
		itemList.addWidget(setup);

		// lineY accumulates down the screen: each row adds its own height plus a gap.
		int lineY = 2 + (fontYardages.getHeight() + 4);

		ItemLabel lab = new ItemLabel(2,18,lineY,Strings.get(Strings.NAME_LABEL),fontLabel);
		itemList.addWidget(lab);
		lab.focusable = false;

		int dataX = 18 + (lab.width + 8);

		ChoiceItem choice = new ChoiceItem(3,dataX,lineY,15,fontCoords,0);
		choice.focusable = false;
		itemList.addWidget(choice);

		// Widths are measured in digit widths of the coordinate font, so the layout scales with
		// owner.fontSize.
		int dataWidth = 14 * numberWidth;

		lineY = lineY + (coordHeight+coordHeight/2);

		itemList.addWidget(new ItemLabel(4,2,lineY,Strings.get(Strings.CURRENT_LABEL),fontLabel));
		GaugeItem gauge = new GaugeItem(10,dataWidth,lineY,0,0,Strings.get(Strings.STORE),fontCoords,7);
		itemList.addWidget(gauge);
		// The Store button is widened by 10, and Clear below reuses that width so both buttons
		// line up at the right edge, 4 pixels in.
		gauge.width += 10;
		int gaugeButtonWidth = gauge.width;

		gauge.x = availableWidth - gaugeButtonWidth - 4;

		lineY = lineY + (gauge.height+4);

		// Cells 5 and 6 hold the current fix's origin and target, and cells 8 and 9 below hold the
		// stored target's, each 10 and 11 small-font digits wide.
		ItemLabel corner = new ItemLabel(5,2,lineY,null,fontDistance);
		itemList.addWidget(corner);
		corner.width = 10 * infoWidth;
		corner = new ItemLabel(6,2+corner.width+6,lineY,null,fontDistance);
		itemList.addWidget(corner);
		corner.width = 11 * infoWidth;

		lineY = lineY + (coordHeight+coordHeight/2);

		itemList.addWidget(new ItemLabel(7,2,lineY,Strings.get(Strings.STORED_LABEL),fontLabel));
		gauge = new GaugeItem(11,dataWidth,lineY,gaugeButtonWidth,0,Strings.get(Strings.CLEAR),fontCoords,7);
		itemList.addWidget(gauge);
		gauge.width = gaugeButtonWidth;
		gauge.x = availableWidth - gaugeButtonWidth - 4;

		lineY = lineY + (gauge.height+4);

		corner = new ItemLabel(8,2,lineY,null,fontDistance);
		itemList.addWidget(corner);
		corner.width = 10 * infoWidth;
		corner = new ItemLabel(9,2+corner.width+6,lineY,null,fontDistance);
		itemList.addWidget(corner);
		corner.width = 11 * infoWidth;

		lineY = lineY + (corner.height+2);

		// Cell 16 is anchored at its right edge, so the distance text grows leftward from just
		// inside the screen edge.
		ItemLabel label = new ItemLabel(16,availableWidth-4*numberWidth,lineY,null,fontDistance);
		label.width = 3*numberWidth;
		label.anchor = Graphics.TOP|Graphics.RIGHT;
		itemList.addWidget(label);

		int itemX = 2;

		ItemLabel warning = new ItemLabel(12,2,lineY,"!",fontDistance);
		itemList.addWidget(warning);
		warning.focusable = false;

		// the warning sign is centred over the accuracy icon when that icon loads
		try
		{
			Image alert = Image.createImage("/gpsaccurate.png");
			ImageSprite item = new ImageSprite(13,2,lineY,alert);
			itemList.addWidget(item);
			item.focusable = false;

			int alertWidth = alert.getWidth();

			// With a 16-pixel icon and a 4-pixel "!", the warning moves right by 6 so it sits
			// centred over the icon.
			warning.x += (alertWidth - warning.width)/2;

			// itemX moves past the icon, or past the "!" text when the image fails to load, so the
			// next widgets follow whichever is drawn.
			itemX += (alertWidth+2);
		}
		catch (Exception e) { itemX += (warning.width+2); }

		try
		{
			Image wave = Image.createImage("/satellite.png");
			ImageSprite item = new ImageSprite(14,itemX,lineY,wave);
			itemList.addWidget(item);
			item.focusable = false;

			// Advances by a fixed 14 pixels regardless of the image's width.
			itemX += 14;
		}
		catch (Exception e) {}

		corner = new ItemLabel(15,itemX,lineY,"12",fontDistance);
		// The text is cleared so cell 15 starts empty until onFix or onStatus fills it.
		corner.text = null;
		itemList.addWidget(corner);
	}
}
