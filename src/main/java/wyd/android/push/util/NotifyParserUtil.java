/*
 * Parses a notice XML file into a WydNotify tree held in one shared instance. parseTask reads the
 * whole file into memory, clears the earlier result and walks it with an XmlPullParser, handing
 * the start tags WydNotify, Notice, Filter and Message to a handler that copies their attributes
 * into a new model object. Order matters: a Notice joins the latest WydNotify, and Filter and
 * Message join the latest Notice, so a child before its parent throws and parseTask returns false.
 * Callers read the tree through getWydNotify; checkResult logs it.
 */
package wyd.android.push.util;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import wyd.android.push.model.Filter;
import wyd.android.push.model.Message;
import wyd.android.push.model.Notice;
import wyd.android.push.model.WydNotify;

public class NotifyParserUtil {
	private static final String TAG = "NotifyParserUtil";

	private static final void printLog(String strContent) {
		if (strContent.length() > 0) {
			Log.i(TAG, strContent);
		}
	}

	/**
	 * Integer.parseInt throws NumberFormatException on empty or non-numeric text, which reaches
	 * parseTask's catch and makes it return false.
	 */
	private int getIntValue(String strValue) {
		return Integer.parseInt(strValue);
	}

	/**
	 * notice is the Notice most recently parsed, the target of any later Filter and Message tags.
	 */
	private WydNotify wydNotify = null;
	private Notice notice = null;

	/**
	 * Created eagerly; every caller shares these fields, so each parse overwrites the result of
	 * the one before.
	 */
	private static final NotifyParserUtil instance = new NotifyParserUtil();

	private NotifyParserUtil() {
		super();
		this.wydNotify = null;
		this.notice = null;
	}

	/**
	 * Null before the first parse; after a parse that failed partway it holds the tree built up to
	 * the error.
	 */
	public WydNotify getWydNotify() {
		return wydNotify;
	}

	public static NotifyParserUtil getInstance() {
		return instance;
	}

	/**
	 * Returns true only when the file exists and the whole document parsed without exception; a
	 * missing file gives false without parsing.
	 */
	public boolean parseTask(String strFilePath) {
		boolean bRet = false;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		try {
			printLog("FilePath: " + strFilePath);
			File file = new File(strFilePath);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				int iFileSize = fis.available();
				printLog("FileSize: " + iFileSize);

				// An empty file throws before the reset below, so the earlier result stays in
				// place and false is returned.
				if (iFileSize <= 0) {
					fis.close();
					throw new RuntimeException("Unkown file size");
				}

				byte[] buffer = new byte[iFileSize];
				fis.read(buffer);
				fis.close();

				// Cleared only after the file is read, so a failure to read it leaves the earlier
				// result in place.
				this.wydNotify = null;
				this.notice = null;

				InputStream isFromFile = new ByteArrayInputStream(buffer);
				// The encoding is fixed to UTF-8 instead of being taken from the XML declaration.
				xmlPullParser.setInput(isFromFile, "UTF-8");
				printLog("InputEncoding: " + xmlPullParser.getInputEncoding());

				for (int iEventType = xmlPullParser.getEventType(); iEventType != XmlPullParser.END_DOCUMENT; iEventType = xmlPullParser
						.next()) {
					switch (iEventType) {
					case XmlPullParser.START_DOCUMENT:
						printLog("START_DOCUMENT: " + xmlPullParser.getName());
						break;
					case XmlPullParser.START_TAG:
						printLog("START_TAG: " + xmlPullParser.getName());
						// Names are matched case-sensitively and nesting is not checked: a tag is
						// handled by name wherever it appears, and other tags are ignored.
						if (xmlPullParser.getName().equals("WydNotify")) {
							parseRoot(xmlPullParser);
						} else if (xmlPullParser.getName().equals("Notice")) {
							parseNotice(xmlPullParser);
						} else if (xmlPullParser.getName().equals("Filter")) {
							parseFilter(xmlPullParser);
						} else if (xmlPullParser.getName().equals("Message")) {
							parseMessage(xmlPullParser);
						}
						break;
					case XmlPullParser.END_TAG:
						printLog("END_TAG: " + xmlPullParser.getName());
						break;
					case XmlPullParser.END_DOCUMENT:
						printLog("END_DOCUMENT: " + xmlPullParser.getName());
						break;
					default:
						break;
					}
				}
				bRet = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * Each WydNotify tag starts a new root, dropping any notices collected under an earlier one.
	 */
	private void parseRoot(XmlPullParser xmlPullParser) {
		this.wydNotify = new WydNotify();
		String strAttrName = null;
		String strAttrValue = null;

		int iAttributeCount = xmlPullParser.getAttributeCount();
		printLog("AttributeCount: " + iAttributeCount);
		for (int i = 0; i < iAttributeCount; i++) {
			strAttrName = xmlPullParser.getAttributeName(i);
			strAttrValue = xmlPullParser.getAttributeValue(i);

			printLog(strAttrName + " = " + strAttrValue);

			if (strAttrName.equals("UniqueId")) {
				this.wydNotify.setUniqueId(strAttrValue);
			} else if (strAttrName.equals("Priority")) {
				this.wydNotify.setPriority(getIntValue(strAttrValue));
			} else if (strAttrName.equals("StartDate")) {
				this.wydNotify.setStartDate(getIntValue(strAttrValue));
			} else if (strAttrName.equals("EndDate")) {
				this.wydNotify.setEndDate(getIntValue(strAttrValue));
			}
		}
	}

	private void parseNotice(XmlPullParser xmlPullParser) {
		this.notice = new Notice();
		String strAttrName = null;
		String strAttrValue = null;

		int iAttributeCount = xmlPullParser.getAttributeCount();
		printLog("AttributeCount: " + iAttributeCount);
		for (int i = 0; i < iAttributeCount; i++) {
			strAttrName = xmlPullParser.getAttributeName(i);
			strAttrValue = xmlPullParser.getAttributeValue(i);

			printLog(strAttrName + " = " + strAttrValue);

			if (strAttrName.equals("Name")) {
				this.notice.setName(strAttrValue);
			} else if (strAttrName.equals("Times")) {
				this.notice.setTimes(getIntValue(strAttrValue));
			} else if (strAttrName.equals("Interval")) {
				this.notice.setInterval(getIntValue(strAttrValue));
			} else if (strAttrName.equals("StartTime")) {
				this.notice.setStartTime(getIntValue(strAttrValue));
			} else if (strAttrName.equals("EndTime")) {
				this.notice.setEndTime(getIntValue(strAttrValue));
			}
		}

		// With no WydNotify tag seen yet, wydNotify is null and this throws, which parseTask
		// reports as false.
		this.wydNotify.getNoticeList().add(this.notice);
	}

	private void parseFilter(XmlPullParser xmlPullParser) {
		Filter filter = new Filter();
		String strAttrName = null;
		String strAttrValue = null;

		int iAttributeCount = xmlPullParser.getAttributeCount();
		printLog("AttributeCount: " + iAttributeCount);
		for (int i = 0; i < iAttributeCount; i++) {
			strAttrName = xmlPullParser.getAttributeName(i);
			strAttrValue = xmlPullParser.getAttributeValue(i);

			printLog(strAttrName + " = " + strAttrValue);

			// Two separate if chains check every attribute, but since the names all differ at most
			// one setter runs per attribute.
			if (strAttrName.equals("System")) {
				filter.setSystem(strAttrValue);
			} else if (strAttrName.equals("Platform")) {
				filter.setPlatform(strAttrValue);
			}
			if (strAttrName.equals("DeviceId")) {
				filter.setDeviceId(strAttrValue);
			} else if (strAttrName.equals("AppName")) {
				filter.setAppName(strAttrValue);
			} else if (strAttrName.equals("AppVersion")) {
				filter.setAppVersion(strAttrValue);
			}
		}

		// Throws when no Notice has been seen; a second Filter in the same Notice replaces the
		// first.
		this.notice.setFilter(filter);
	}

	private void parseMessage(XmlPullParser xmlPullParser) {
		wyd.android.push.model.Message message = new wyd.android.push.model.Message();
		String strAttrName = null;
		String strAttrValue = null;

		int iAttributeCount = xmlPullParser.getAttributeCount();
		printLog("AttributeCount: " + iAttributeCount);
		for (int i = 0; i < iAttributeCount; i++) {
			strAttrName = xmlPullParser.getAttributeName(i);
			strAttrValue = xmlPullParser.getAttributeValue(i);

			printLog(strAttrName + " = " + strAttrValue);

			if (strAttrName.equals("Title")) {
				message.setTitle(strAttrValue);
			} else if (strAttrName.equals("Content")) {
				message.setContent(strAttrValue);
			} else if (strAttrName.equals("Icon")) {
				// Icon is kept as an int, so a non-numeric value fails the whole parse.
				message.setIcon(getIntValue(strAttrValue));
			} else if (strAttrName.equals("Link")) {
				message.setLink(strAttrValue);
			}
		}

		// As with Filter, this needs a preceding Notice, and a later Message replaces an earlier
		// one.
		this.notice.setMessage(message);
	}

	/**
	 * Debug dump of the current tree: logs the root attributes and, for each Notice, its filter
	 * and message, logging a note for any null.
	 */
	void checkResult() {
		if (this.wydNotify != null) {
			printLog("RootNode");

			printLog("UniqueId: " + this.wydNotify.getUniqueId());
			printLog("Priority: " + this.wydNotify.getPriority());
			printLog("StartDate: " + this.wydNotify.getStartDate());
			printLog("EndDate: " + this.wydNotify.getEndDate());

			Notice noticeTemp = null;
			Filter filterTemp = null;
			Message messageTemp = null;
			List<Notice> notices = this.wydNotify.getNoticeList();
			int iSize = notices.size();
			for (int i = 0; i < iSize; i++) {
				printLog("1st Node: " + i);
				noticeTemp = notices.get(i);
				if (noticeTemp != null) {
					printLog("Name: " + noticeTemp.getName());
					printLog("Times: " + noticeTemp.getTimes());
					printLog("Interval: " + noticeTemp.getInterval());
					printLog("StartTime: " + noticeTemp.getStartTime());
					printLog("EndTime: " + noticeTemp.getEndTime());

					printLog("2nd Node: filter");
					filterTemp = noticeTemp.getFilter();
					if (filterTemp != null) {
						printLog("System: " + filterTemp.getSystem());
						printLog("Platform: " + filterTemp.getPlatform());
						printLog("Interval: " + filterTemp.getDeviceId());
						printLog("StartTime: " + filterTemp.getAppName());
						printLog("EndTime: " + filterTemp.getAppVersion());
					} else {
						printLog("filter is null");
					}

					printLog("2nd Node: message");
					messageTemp = noticeTemp.getMessage();
					if (messageTemp != null) {
						printLog("Title: " + messageTemp.getTitle());
						printLog("Content: " + messageTemp.getContent());
						printLog("Icon: " + messageTemp.getIcon());
						printLog("Link: " + messageTemp.getLink());
					} else {
						printLog("message is null");
					}
				} else {
					printLog("notice " + i + " is null");
				}
			}
		} else {
			printLog("wydNotify is null");
		}
	}
}
