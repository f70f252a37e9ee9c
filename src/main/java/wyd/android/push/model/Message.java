/*
 * Holds a notice's display fields with getters and setters. The strings start empty and the icon
 * starts at 0, so unset fields read back as "" or 0 rather than null.
 */
package wyd.android.push.model;

/**
 * What a notice shows: title, content, icon and link
 */
public class Message
{
	private String strTitle = "";
	private String strContent = "";
	private int iIcon = 0;
	private String strLink = "";

	public String getTitle()
	{
		return this.strTitle;
	}

	public void setTitle(String strTitle)
	{
		this.strTitle = strTitle;
	}

	public String getContent()
	{
		return this.strContent;
	}

	public void setContent(String strContent)
	{
		this.strContent = strContent;
	}

	public int getIcon()
	{
		return this.iIcon;
	}

	public void setIcon(int iIcon)
	{
		this.iIcon = iIcon;
	}

	public String getLink()
	{
		return this.strLink;
	}

	public void setLink(String strLink)
	{
		this.strLink = strLink;
	}
}
