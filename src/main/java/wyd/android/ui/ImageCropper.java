/*
 * Runs a two-step activity flow: a camera or album request, then a crop request, with onResult
 * choosing the next step from the request code. The camera writes to one fixed file in the
 * external cache and the crop writes to a second fixed file there. callback passes the final path
 * to native code on the GL thread. setActivity must be called first, because every start and both
 * file paths use the stored static activity.
 */
package wyd.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import wyd.adapter.WydExtenderBase;

/**
 * Takes a picture with the camera or picks one from the album, has it cropped to a square file,
 * and tells the game the cropped file's path ("" when the user cancels or nothing came back). The
 * activity hands its onActivityResult on to onResult (DeviceHelper.callImageCropperOnResult).
 */
public class ImageCropper
{
	private static final int REQUEST_CAMERA = 0x5701;
	private static final int REQUEST_ALBUM = 0x5702;
	private static final int REQUEST_CROP = 0x5703;
	private static final int CROP_SIZE = 480;

	private static Activity m_activity = null;

	public static void setActivity(Activity activity)
	{
		m_activity = activity;
	}

	public void takeBigPicture()
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The full-size photo is written to this file instead of the result intent, and onResult
		// reads it back by the same name.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile("ImageCropperCamera.jpg")));
		m_activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void chooseBigPicture()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		m_activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Results of other requests are left alone.
	 */
	public void onResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)
		{
			return;
		}
		// A non-OK result at either step ends the flow with "".
		if (resultCode != Activity.RESULT_OK)
		{
			callback("");
		}
		else if (requestCode == REQUEST_CAMERA)
		{
			cropImage(Uri.fromFile(getFile("ImageCropperCamera.jpg")));
		}
		else if (requestCode == REQUEST_ALBUM)
		{
			if (data != null && data.getData() != null)
			{
				cropImage(data.getData());
			}
			else
			{
				callback("");
			}
		}
		else
		{
			File cropFile = getFile("ImageCropperCrop.jpg");
			// An empty crop file is reported as "", and so is a missing one, because File.length
			// returns 0 for a file that does not exist.
			callback(cropFile.length() > 0 ? cropFile.getAbsolutePath() : "");
		}
	}

	private void cropImage(Uri uri)
	{
		File cropFile = getFile("ImageCropperCrop.jpg");
		// Deleted first so that a file left by an earlier crop cannot pass the length check in
		// onResult.
		cropFile.delete();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		intent.putExtra("scale", true);
		// With return-data false and EXTRA_OUTPUT set, the crop is asked for as a file rather than
		// as a bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		m_activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private static File getFile(String name)
	{
		return new File(m_activity.getExternalCacheDir(), name);
	}

	private static void callback(final String filePath)
	{
		// The native call is posted to the GL thread rather than made on the main thread that
		// delivers activity results.
		WydExtenderBase.runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				onImageCropped(filePath);
			}
		});
	}

	public static native void onImageCropped(String filePath);
}
