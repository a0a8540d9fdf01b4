/*
 * Form for editing the current round's start time and, once one exists, its end time. OK writes
 * the values to the round, refreshes the elapsed time when returning to a HoleScoreScreen, and
 * shows the calling screen again; Cancel only returns to it.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class TimeRangeForm extends Form
	implements CommandListener
{
	private Command okCommand, cancelCommand;
	private Displayable returnScreen;

	private DateField startDateField, endDateField;

	public TimeRangeForm(Displayable returnScreen)
	{
		super("");
		setTitle(Strings.get(Strings.TIME_RANGE_TITLE));
		this.returnScreen = returnScreen;

		okCommand = new Command(Strings.get(Strings.OK),Command.OK,1);
		cancelCommand = new Command(Strings.get(Strings.CANCEL),Command.CANCEL,1);

		Date date = new Date(AppContext.getRound().startTime);
		startDateField = new DateField("Start time:",DateField.DATE_TIME);
		startDateField.setDate(date);
		append(startDateField);

		// the end time can only be edited once it has been set
		if (AppContext.getRound().endTime > 0)
		{
			date = new Date(AppContext.getRound().endTime);
			endDateField = new DateField("End time:",DateField.DATE_TIME);
			endDateField.setDate(date);
			append(endDateField);
		}

		addCommand(okCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d)
	{
		if (c == okCommand)
		{
			// Only the range branch below calls rounds.save; here the start is only assigned to
			// the in-memory round.
			if (endDateField == null)
			{
				long start = startDateField.getDate().getTime();
				AppContext.getRound().startTime = start;
			}
			else
			{
				long start = startDateField.getDate().getTime();
				long end = endDateField.getDate().getTime();

				// a range that does not move forward is ignored
				if (end > start)
				{
					AppContext.getRound().startTime = start;
					AppContext.getRound().endTime = end;

					AppContext.getDatabase().rounds.save(AppContext.getRound());
				}
			}

			// Runs after every OK, even when the range was ignored, so the elapsed display
			// reflects whatever times the round now holds.
			if (returnScreen instanceof HoleScoreScreen)
			{
				((HoleScoreScreen)returnScreen).updateElapsed(false);
			}

			AppContext.getDisplay().setCurrent(returnScreen);
		}
		else if (c == cancelCommand)
		{
			// Cancel discards the field edits; the round keeps its times.
			AppContext.getDisplay().setCurrent(returnScreen);
		}
	}
}
