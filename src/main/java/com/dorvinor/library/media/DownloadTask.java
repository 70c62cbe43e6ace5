/*
 * Tracks one download's URL, file name, byte counts and numeric status, and reports every change
 * to java.util.Observable observers. The status codes index STATE_NAMES: 0 Downloading, 1 Queued,
 * 2 Paused, 3 Complete, 4 Cancelled, 5 Error. start sets status 0 and then runs the subclass's run
 * on a new thread. DownloadSegment is a nested runnable for a byte range that starts its own
 * thread when it is built; callers wait for it with await.
 */
package com.dorvinor.library.media;

import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

public abstract class DownloadTask extends Observable implements Runnable
{
	private static final String[] STATE_NAMES = new String[] {"Downloading", "Queued", "Paused", "Complete", "Cancelled", "Error"};

	URL url;
	String label;
	int kind;
	String fileName;
	private String description;
	private int downloadedBytes;
	int totalBytes;
	int status;
	int connections = 0;

	ArrayList<DownloadSegment> observers;

	DownloadTask(URL url, String label, int kind, String description)
	{
		this.url = url;
		this.label = label;
		this.kind = kind;
		this.description = description;

		fileName = url.getFile();
		// For "/files/book.pdf" this gives "book.pdf"; a query string returned by getFile stays
		// attached.
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		System.out.println("File name: " + fileName);

		// -1 means the size is unknown, so getProgress reports 0 until a subclass sets it.
		totalBytes = -1;
		status = 0;
		downloadedBytes = 0;

		observers = new ArrayList<DownloadSegment>();
	}

	public void pause()
	{
		setStatus(2);
	}

	protected void setStatus(int status)
	{
		this.status = status;
		notifyChanged();
	}

	public void queue()
	{
		setStatus(1);
	}

	void addDownloaded(int amount)
	{
		downloadedBytes += amount;
		notifyChanged();
	}

	public void start()
	{
		setStatus(0);
		startThread();
	}

	public float getProgress()
	{
		if (totalBytes == -1)
		{
			return 0.0f;
		}
		// For 250 of 1000 bytes this gives 25.0.
		return ((float) downloadedBytes / totalBytes) * 100.0f;
	}

	public int getStatus()
	{
		return status;
	}

	public void startThread()
	{
		Thread t = new Thread(this);
		t.start();
	}

	public String getDescription()
	{
		return description;
	}

	protected void notifyChanged()
	{
		// Without setChanged, notifyObservers does nothing.
		setChanged();
		notifyObservers();
	}

	public int getConnections()
	{
		return connections;
	}

	protected abstract class DownloadSegment implements Runnable
	{
		int index;
		URL sourceUrl;
		String target;

		int start;
		int end;
		boolean finished;

		Thread thread;

		DownloadSegment(int index, URL sourceUrl, String target, int start, int end)
		{
			this.index = index;
			this.sourceUrl = sourceUrl;
			this.target = target;
			this.start = start;
			this.end = end;
			finished = false;

			// Building a segment starts it; there is no separate start step.
			startThread();
		}

		boolean isFinished()
		{
			return finished;
		}

		public void startThread()
		{
			thread = new Thread(this);
			thread.start();
		}

		void await() throws InterruptedException
		{
			// Blocks until this segment's run returns.
			thread.join();
		}
	}
}
