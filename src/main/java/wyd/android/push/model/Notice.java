package wyd.android.push.model;

/**
 * One notice: its name, how many times to show it, the pause between two showings, its daily time
 * window (HHmmss), the filter it applies to and the message it shows
 */
public class Notice
{
	private String strName = "";
	private int iTimes = 0;
	private int iInterval = 0;
	/**
	 * Times are HHmmss read as an int, so leading zeros drop. For example, 8:30:00 is 83000.
	 */
	private int iStartTime = 0;
	private int iEndTime = 0;
	/**
	 * The filter and message stay null until set.
	 */
	private Filter filter = null;
	private Message message = null;

	public String getName()
	{
		return this.strName;
	}

	public void setName(String strName)
	{
		this.strName = strName;
	}

	public int getTimes()
	{
		return this.iTimes;
	}

	public void setTimes(int iTimes)
	{
		this.iTimes = iTimes;
	}

	public int getInterval()
	{
		return this.iInterval;
	}

	public void setInterval(int iInterval)
	{
		this.iInterval = iInterval;
	}

	public int getStartTime()
	{
		return this.iStartTime;
	}

	public void setStartTime(int iStartTime)
	{
		this.iStartTime = iStartTime;
	}

	public int getEndTime()
	{
		return this.iEndTime;
	}

	public void setEndTime(int iEndTime)
	{
		this.iEndTime = iEndTime;
	}

	public Filter getFilter()
	{
		return this.filter;
	}

	public void setFilter(Filter filter)
	{
		this.filter = filter;
	}

	public Message getMessage()
	{
		return this.message;
	}

	public void setMessage(Message message)
	{
		this.message = message;
	}
}
