package wyd.android.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono PCM on its own thread and encodes it to MP3 with LameUtil
 * into the given file, until stop() or until maxSeconds have passed (0 or less: no limit).
 */
public class MP3Recorder
{
	static {
		// The lame library is loaded once, when this class is first used.
		System.loadLibrary("mp3lame");
	}
	private static final int BIT_RATE = 32;   // kbit/s
	private static final int QUALITY = 7;

	private File m_file;
	private int m_maxSeconds;
	private AudioRecord m_audioRecord = null;
	private Thread m_thread = null;
	private volatile boolean m_isRecording = false;

	public MP3Recorder(File file, int maxSeconds)
	{
		m_file = file;
		m_maxSeconds = maxSeconds;
	}

	/**
	 * Throws when the microphone can't be opened or the file can't be written.
	 */
	public void start() throws IOException
	{
		int bufferSize = AudioRecord.getMinBufferSize(DeviceHelper.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		m_audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, DeviceHelper.SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// The microphone is released on failure; the file has not been opened yet.
		if (m_audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			m_audioRecord.release();
			throw new IOException("microphone not available");
		}
		final FileOutputStream out = new FileOutputStream(m_file);
		// bufferSize is in bytes, and each 16-bit sample takes two.
		final short[] pcm = new short[bufferSize / 2];
		// LAME's worst case: 1.25 bytes a sample plus 7200
		final byte[] mp3 = new byte[(int) (7200 + pcm.length * 1.25)];
		LameUtil.init(DeviceHelper.SAMPLE_RATE, 1, DeviceHelper.SAMPLE_RATE, BIT_RATE, QUALITY);
		m_audioRecord.startRecording();
		m_isRecording = true;
		// 1000L keeps the product in long arithmetic. For example, 60 seconds ends 60000 ms after
		// start.
		final long endTime = System.currentTimeMillis() + m_maxSeconds * 1000L;
		m_thread = new Thread("MP3Recorder")
		{
			@Override
			public void run()
			{
				try
				{
					// m_isRecording is volatile so stop() on another thread ends this loop.
					while (m_isRecording && (m_maxSeconds <= 0 || System.currentTimeMillis() < endTime))
					{
						int read = m_audioRecord.read(pcm, 0, pcm.length);
						if (read > 0)
						{
							// For mono, the same buffer goes in as left and right.
							int encoded = LameUtil.encode(pcm, pcm, read, mp3);
							if (encoded > 0)
							{
								out.write(mp3, 0, encoded);
							}
						}
					}
					// After the loop, the frames LAME still holds are written before the file
					// closes.
					int flushed = LameUtil.flush(mp3);
					if (flushed > 0)
					{
						out.write(mp3, 0, flushed);
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					// This runs even when a write fails, so the microphone and encoder are always
					// released.
					m_audioRecord.stop();
					m_audioRecord.release();
					LameUtil.close();
					try
					{
						out.close();
					}
					catch (IOException e)
					{
					}
					m_isRecording = false;
				}
			}
		};
		m_thread.start();
	}

	/**
	 * Stops recording and waits until the file is complete.
	 */
	public void stop()
	{
		// If start() never ran there is no thread, and this returns at once. Otherwise the file is
		// closed once join returns.
		m_isRecording = false;
		if (m_thread != null)
		{
			try
			{
				m_thread.join();
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public String getRecordFile()
	{
		return m_file.getAbsolutePath();
	}
}
