package wyd.android.push.model;

/**
 * Common define
 */
public class CommonDefine
{
	/** Action: background service information */
	public static final String ACTION_BACKGROUNDSERVICE_MSG = "wyd.action.backgroundservice.msg";
	/** Action: background service name */
	public static final String ACTION_BACKGROUNDSERVICE_NAME = "wyd.intent.backgroundService";

	/** Action: http download file information */
	public static final String ACTION_HTTPDOWNLOAD_MSG = "wyd.action.httpdownload.msg";

	/** Message key: size */
	public static final String MSGKEY_SIZE = "size";
	/** Message key: status */
	public static final String MSGKEY_COMPLETE = "complete";

	/** Message type: start http download file */
	public static final int MSGTYPE_HTTPDOWNLOAD_START = 1;

	/** Message type: http download file size */
	public static final int MSGTYPE_HTTPDOWNLOAD_FILESIZE = 2;

	/** Message type: size of current download */
	public static final int MSGTYPE_HTTPDOWNLOAD_DOWNLOADSIZE = 3;

	/** Message type: end of http download file */
	public static final int MSGTYPE_HTTPDOWNLOAD_STOP = 4;

	/** Default file name of configuration */
	public static final String NOTICEFILE = "WydNotice.xml";
}
