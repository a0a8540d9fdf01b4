/*
 * Reads position fixes from a stream connection at a configurable URL and passes them to a
 * ResultListener. The same Runnable serves two threads: a reader that feeds 256-byte chunks to the
 * sentence parser and reports each completed fix, and a watchdog that wakes every timeoutSeconds
 * to restart a reader that has ended or to report status 0 when no bytes arrived. The threads
 * share connected, dataReceived and the stream fields. start opens the connection and launches the
 * watchdog once; reset closes the connection and wakes the watchdog so it exits.
 */
package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class GpsReader
	implements GpsSource, Runnable
{
	private Shot lastFix;
	private GpsSentenceParser parser = new GpsSentenceParser();

	private ResultListener listener;

	private String lastError;

	private boolean connected = false;
	private boolean dataReceived;
	private String url;
	private int timeoutSeconds;

	private boolean watching;
	private InputStream inputStream;
	private StreamConnection connection;

	private Thread readerThread;
	private Thread watchdogThread;

	public GpsReader(int timeoutSeconds)
	{
		url = IntelliGolf.database.settings.gpsUrl;
		this.timeoutSeconds = timeoutSeconds;
	}

	public final synchronized void start()
	{
		if (url != null)
		{
			openConnection();

			if (watching == false)
			{
				watching = true;
				watchdogThread = new Thread(this);
				watchdogThread.start();
			}
		}
	}

	public final synchronized void reset()
	{
		closeConnection();

		if (watchdogThread == null)
			return;

		synchronized (watchdogThread)
		{
			// watching is cleared while holding the watchdog's monitor, so the notify ends its
			// wait and the loop then exits instead of reconnecting.
			watching = false;
			watchdogThread.notify();
		}
	}

	private synchronized void openConnection()
	{
		if (connected == false)
		{
			lastFix = null;
			readerThread = new Thread(this);
			readerThread.start();
		}
	}

	private synchronized void closeConnection()
	{
		// Clearing connected makes the reader loop stop after its current read returns; the reader
		// repeats the close in its own cleanup.
		if (connected == true)
		{
			connected = false;

			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (Exception e) {}

				inputStream = null;
			}

			if (connection != null)
			{
				try
				{
					connection.close();
				}
				catch (Exception e) {}

				connection = null;
			}
		}
	}

	public final synchronized void setListener(ResultListener listener)
	{
		this.listener = listener;
	}

	public final void run()
	{
		// Both threads are created with this object, so the identity of the current thread selects
		// the reader body or the watchdog body.
		if (Thread.currentThread() == readerThread)
		{
			int statusCode = 1;

			connected = true;
			lastError = null;
			connection = null;
			inputStream = null;

			parser.reset();

			try
			{
				connection = (StreamConnection)Connector.open(url);
				inputStream = connection.openInputStream();

				int i;

				byte[] buffer = new byte[256];

				while (connected)
				{
					// A read of zero bytes just loops again; only a negative count ends the loop.
					if ((i = inputStream.read(buffer)) > 0)
					{
						dataReceived = true;

						Shot fix;

						if ((fix = parser.feed(buffer, i)) != null)
						{
							lastFix = fix;

							if (listener != null)
								listener.onFix(lastFix);
						}
					}
					else if (i < 0)
						break; // end of the stream: the device has gone
				}
			}
			catch (Throwable e)
			{
				// Status 1 is reported after an end of stream or an ordinary error, with the error
				// text kept for getMessage; an error whose text contains "Radio" reports status 2
				// and leaves no message.
				lastError = url+": "+e.toString();

				// radio errors are reported by status code only
				if (lastError.indexOf("Radio") >= 0)
				{
					statusCode = 2;
					lastError = null;
				}
			}

			// The loop can end through end of stream or an exception without closeConnection
			// having run, so the stream and connection are closed here under the same lock.
			synchronized (this)
			{
				connected = false;

				if (inputStream != null)
				{
					try
					{
						inputStream.close();
					}
					catch (Exception e) {}

					inputStream = null;
				}

				if (connection != null)
				{
					try
					{
						connection.close();
					}
					catch (Exception e) {}

					connection = null;
				}
			}

			if (listener != null)
				listener.onStatus(statusCode);
		}
		else if (Thread.currentThread() == watchdogThread)
		{
			while (watching)
			{
				try
				{
					synchronized (watchdogThread)
					{
						// dataReceived is cleared before each wait and set by the reader on any
						// bytes, so after a timeout false means nothing arrived in that period.
						dataReceived = false;
						// With timeoutSeconds 10 the wait lasts 10000 ms; a value of 0 waits until
						// notify.
						watchdogThread.wait(timeoutSeconds * 1000);
					}

					if ((watching == false) || (url == null))
					{
						// stopped, or nothing to connect to
					}
					else if (connected == false)
					{
						// the reader thread has ended; reconnect
						openConnection();
					}
					else if ((dataReceived == false) && (listener != null))
					{
						listener.onStatus(0);
					}
				}
				catch (InterruptedException e)
				{
					watching = false;
				}
			}
		}
	}

	public final boolean isActive()
	{
		return connected;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}

	public final String getSource()
	{
		return url;
	}

	public final String getMessage()
	{
		return lastError;
	}
}
