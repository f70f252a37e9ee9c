/*
 * Holds the five match fields of a notice as plain strings with getters and setters. Every field
 * starts as an empty string, so a value that was never set reads back as "" rather than null.
 */
package wyd.android.push.model;

/**
 * Which devices a notice is for: system (Android, iOS ...), platform, device id, app name and
 * version
 */
public class Filter
{
	private String strSystem = "";
	private String strPlatform = "";
	private String strDeviceId = "";
	private String strAppName = "";
	private String strAppVersion = "";

	public String getSystem()
	{
		return this.strSystem;
	}

	public void setSystem(String strSystem)
	{
		this.strSystem = strSystem;
	}

	public String getPlatform()
	{
		return this.strPlatform;
	}

	public void setPlatform(String strPlatform)
	{
		this.strPlatform = strPlatform;
	}

	public String getDeviceId()
	{
		return this.strDeviceId;
	}

	public void setDeviceId(String strDeviceId)
	{
		this.strDeviceId = strDeviceId;
	}

	public String getAppName()
	{
		return this.strAppName;
	}

	public void setAppName(String strAppName)
	{
		this.strAppName = strAppName;
	}

	public String getAppVersion()
	{
		return this.strAppVersion;
	}

	public void setAppVersion(String strAppVersion)
	{
		this.strAppVersion = strAppVersion;
	}
}
