/*
 * Declares native MP3 encoding entry points that take 16-bit PCM buffers and write encoded bytes
 * into caller-supplied arrays.
 */
package wyd.android.utils;

/**
 * @desc mp3转码工具类
 */
public class LameUtil
{
	public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

	public static native int encode(short[] leftBuffer, short[] rightBuffer, int sample, byte[] mp3buf);

	public static native int flush(byte[] mp3buf);

	public static native void close();
}
