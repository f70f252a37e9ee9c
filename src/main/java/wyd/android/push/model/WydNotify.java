/*
 * Holds one notice file's header fields and its notices. The list is created with the object and
 * has no setter, so notices are added to the list that getNoticeList returns, which is the field
 * itself.
 */
package wyd.android.push.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a notice file: its id, priority, date range (yyyyMMdd) and the notices it holds
 */
public class WydNotify
{
	private String strUniqueId = "";
	private int iPriority = 0;
	private int iStartDate = 0;
	private int iEndDate = 0;
	private List<Notice> noticeList = new ArrayList<Notice>();

	public String getUniqueId()
	{
		return this.strUniqueId;
	}

	public void setUniqueId(String strUniqueId)
	{
		this.strUniqueId = strUniqueId;
	}

	public int getPriority()
	{
		return this.iPriority;
	}

	public void setPriority(int iPriority)
	{
		this.iPriority = iPriority;
	}

	public int getStartDate()
	{
		return this.iStartDate;
	}

	public void setStartDate(int iStartDate)
	{
		this.iStartDate = iStartDate;
	}

	public int getEndDate()
	{
		return this.iEndDate;
	}

	public void setEndDate(int iEndDate)
	{
		this.iEndDate = iEndDate;
	}

	public List<Notice> getNoticeList()
	{
		return this.noticeList;
	}
}
