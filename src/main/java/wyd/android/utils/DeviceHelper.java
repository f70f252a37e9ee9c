/*
 * Static bridge between native code and the device features of one Activity, which setActivity
 * stores and most methods read, so it must be set first. Image capture, album picking and
 * clipboard writes are posted to the main thread. MP3 recording goes through one MP3Recorder held
 * until stopRecord. Motion readings become JSON strings posted to the GL thread for
 * DeviceHelperNative. Recording and sensor state live in static fields, so at most one recorder
 * and one sensor listener are active at a time.
 */
package wyd.android.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Vibrator;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import wyd.adapter.WydExtenderBase;
import wyd.android.ui.ImageCropper;

public class DeviceHelper
{
	private static Activity m_activity;
	/**
	 * Created once at class load and never reassigned here, so the null checks below pass whenever
	 * the class is loaded.
	 */
	private static ImageCropper m_sharedImageCropper = new ImageCropper();
	
	// 录音使用的成员
	public static  final int                    SAMPLE_RATE = 16000;  // 16Khz
	public static AudioRecord                  m_audioRecord;
	public static Thread                       m_recordThread;
	public static boolean 		               m_isRecording = false; // 录音线程控制标记
	public static boolean 		               m_exitRecordingThread = true; 
	public static String m_recordFilePath;
	/**
	 * Non-null only between a successful recordStart and the next stopRecord; while set,
	 * recordStart refuses to begin another recording.
	 */
	public static MP3Recorder m_mp3Recorder;
	
	public static void setActivity(Activity activity)
	{
		m_activity = activity;
		ImageCropper.setActivity(activity);
	}
	
	public static void vibrate(long milliSeconds)
	{
		Vibrator vibrator = (Vibrator) m_activity.getSystemService(Activity.VIBRATOR_SERVICE);
		vibrator.vibrate(milliSeconds);
	}
	public static void vibrate(long[] pattern, boolean isRepeat)
	{
		Vibrator vibrator = (Vibrator) m_activity.getSystemService(Activity.VIBRATOR_SERVICE);
		// Repeat index 1 loops the pattern from its second entry, and -1 plays it once; for
		// example {0, 100, 200} with isRepeat waits 0 ms once, then repeats 100 ms on and 200 ms
		// off.
		vibrator.vibrate(pattern, isRepeat ? 1 : -1);
	}
	public static void takePictureByCamera()
	{
		if(m_sharedImageCropper != null)
		{
			// Posted to the main thread so the cropper runs there whatever thread the caller is
			// on.
			WydExtenderBase.runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					m_sharedImageCropper.takeBigPicture();
				}
			});
		}
	}
	public static void choosePictureFromPhotoAlbum()
	{
		if(m_sharedImageCropper != null)
		{
			WydExtenderBase.runOnMainThread(new Runnable()
			{
				@Override
				public void run()
				{
					m_sharedImageCropper.chooseBigPicture();
				}
			});
		}
	}
	/**
	 * Forwards an Activity result to the cropper unchanged, on the caller's thread rather than the
	 * main thread.
	 */
	public static void callImageCropperOnResult(int requestCode, int resultCode, Intent data)
	{
		if(m_sharedImageCropper != null)
		{
			m_sharedImageCropper.onResult(requestCode, resultCode, data);
		}
	}
	
	@SuppressLint("NewApi")
	public static void copy2Clipboard(final String data)
	{
		// data is final so this Runnable can capture it for use on the main thread.
		WydExtenderBase.runOnMainThread(new Runnable()
		{
			@Override
			public void run()
			{
				
				// This android.content ClipboardManager needs API level 11, which the NewApi
				// suppression covers; setText stores plain text.
				ClipboardManager clipboard;
				clipboard = (ClipboardManager) m_activity.getSystemService(Activity.CLIPBOARD_SERVICE);
				clipboard.setText(data);
			}
		});
	}
	
	/**
	 * Returns true only when no recorder is active and start() does not throw; after an exception
	 * m_mp3Recorder is cleared, so a later call can start again. The time and filePath arguments do
	 * not choose the output path.
	 */
	public static boolean recordStart(int time, String filePath)
	{
		boolean boolRet = false;
		// Adding 1000 to nextInt(1000) gives 1000 to 1999, so a name looks like
		// RecordedFileMP31234.mp3 in the app's external cache directory.
		File mp3File = new File(m_activity.getExternalCacheDir(), "RecordedFileMP3" 
				+ (new Random().nextInt(1000) + 1000) + ".mp3");
		String mp3FileName = mp3File.getAbsolutePath();
		// If a recording is already running, the new file is never used and false is returned,
		// leaving the current recorder untouched.
		if(m_mp3Recorder == null)
		{
			m_mp3Recorder = new MP3Recorder(new File(mp3FileName), time);
			try
			{
				m_mp3Recorder.start();
				boolRet = true;
			}
			catch(Exception ex)
			{
				m_mp3Recorder = null;
			}
		}

		return boolRet;
	}
	
	public static String stopRecord()
	{
		// Returns an empty string when nothing is recording, including after a failed recordStart.
		if(m_mp3Recorder == null)
		{
			return "";
		}
		
		// The recorder is stopped before its file path is read, then cleared so that recordStart
		// can start again.
		m_mp3Recorder.stop();
		
		String ret = m_mp3Recorder.getRecordFile();
		m_mp3Recorder = null;
		return ret;
	}
	
	/**
	 * Shared by the accelerometer and gravity paths: whichever start ran last owns it, and either
	 * stop method unregisters it.
	 */
	public static SensorListener m_sensorListener;
	//加速度数据更新
	//返回x，y，z方向的加速度及屏幕方向，以JSON字符串的形式返回
	public static void startAccelerometerUpdate()
	{
		SensorManager sensorManager = (SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Removing the previous listener first keeps a single listener delivering readings, even
		// when switching from the gravity sensor.
		if(m_sensorListener != null)
		{
			sensorManager.unregisterListener(m_sensorListener);
		}
		m_sensorListener = new SensorListener();
		// SENSOR_DELAY_GAME asks for a rate suited to games; each event calls into native code.
		sensorManager.registerListener(m_sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	public static void stopAccelerometerUpdate()
	{
		SensorManager sensorManager = (SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);
		if(m_sensorListener != null)
		{
			sensorManager.unregisterListener(m_sensorListener);
			m_sensorListener = null;
		}
	}

	/**
	 * 重力传感器数据更新：返回x，y，z三个轴的重力加速度及屏幕方向
	 */
	@SuppressLint("InlinedApi")
	public static void startDeviceMotionUpdate()
	{
		SensorManager sensorManager = (SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);
		// Gravity readings travel through the same listener and native callback as accelerometer
		// data; the InlinedApi suppression covers TYPE_GRAVITY.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		if(m_sensorListener != null)
		{
			sensorManager.unregisterListener(m_sensorListener);
		}
		m_sensorListener = new SensorListener();
		sensorManager.registerListener(m_sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	public static void stopDeviceMotionUpdate()
	{
		SensorManager sensorManager = (SensorManager)m_activity.getSystemService(Activity.SENSOR_SERVICE);
		if(m_sensorListener != null)
		{
			sensorManager.unregisterListener(m_sensorListener);
			m_sensorListener = null;
		}
	}

	public static class SensorListener implements SensorEventListener
	{
		/**
		 * Accuracy changes are ignored; only values are forwarded.
		 */
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
			
		}

		@Override
		public void onSensorChanged(final SensorEvent event)
		{
			// 获取x,y,z三个方向值
			float x = event.values[0];
			// Both the accelerometer and gravity sensors report three values in m/s², indexes 0 to
			// 2 being the x, y and z axes.
			float y = event.values[1];
			float z = event.values[2];
			final JSONObject obj = new JSONObject();
			try
			{
				obj.put("x", x);
				obj.put("y", y);
				obj.put("z", z);
				
				WindowManager windowManager = (WindowManager)m_activity.getSystemService(Activity.WINDOW_SERVICE);  
				Display display = windowManager.getDefaultDisplay();  
				// Read on every event, so a screen rotation shows up in the next reading as a
				// Surface rotation code from 0 to 3.
				int rotation = display.getRotation();  
				obj.put("orientation", rotation);
			} catch (JSONException e)
			{
				// After a JSONException, the partly filled object is still sent below.
				e.printStackTrace();
			}

			// Example payload: {"x":0.1,"y":9.8,"z":0.2,"orientation":0}, handed to native code on
			// the GL thread.
			WydExtenderBase.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					DeviceHelperNative.onUpdateAccelerometerUpdate(obj.toString());
				}
			});
		}
	}
}
