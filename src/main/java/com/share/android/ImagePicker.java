/*
 * Gets a square image from the gallery or the camera, crops it with the system crop activity and
 * keeps it as JPEG bytes. The host Activity must pass each onActivityResult to
 * handleActivityResult, which chains the steps. From the gallery: pickImage, then code 1 calls
 * startCrop(uri, 101), then code 101 fills imageData. From the camera: capturePhoto, then code 3
 * crops the saved file with 103, then code 103 fills imageData.
 */
package com.share.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImagePicker {
	private Activity activity;
	private byte[] imageData;
	private int cropWidth = 100;
	private int cropHeight =100;
	private String cameraPath;
	private int requestCode;

	public ImagePicker(Activity activity) {
		this.activity = activity;
	}

	private void startCrop(Uri uri, int requestCode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", cropWidth);
		intent.putExtra("aspectY", cropHeight);
		intent.putExtra("outputX", cropWidth);
		intent.putExtra("outputY", cropWidth);
		// The cropped bitmap comes back in the result extras under "data", which
		// handleActivityResult reads.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}
	
	private String getCameraPath(){
		if (cameraPath == null) {
			cameraPath = Environment.getExternalStorageDirectory()
					+ File.separator + "qugao" + File.separator + "temp"
					+ File.separator + "camera.png"; // 调用照相机后照片文件的绝对路径

		}
		return cameraPath;
	}

	public void pickImage() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 1);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Stored before resultCode is checked, so isCropResult reflects the latest request even if
		// it was cancelled.
		this.requestCode = requestCode;
		
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 1:
				startCrop(data.getData(), 101);
				break;

			case 101: // 图库裁剪后的返回

				Bundle extras = data.getExtras();
				Bitmap bmp = null;
				if (extras != null && (bmp = extras.getParcelable("data")) != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// imageData changes only when a bitmap came back, so a crop that returns none
					// leaves the earlier image in place.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					imageData = bos.toByteArray();
				}
				break;

			case 103: // 相机裁剪后的返回

				extras = data.getExtras();
				bmp = null;
				if (extras != null && (bmp = extras.getParcelable("data")) != null) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					imageData = bos.toByteArray();
				}
				break;

			case 3:
				startCrop(Uri.fromFile(new File(getCameraPath())), 103);
				break;

			default:
				break;

			}
		}
	}
	
	public void capturePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File file = new File(getCameraPath());
		// An earlier photo at the path is deleted; otherwise any missing parent folders are
		// created so the camera can write the file.
		if (!file.exists()) {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
		} else {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, 3);
	}
	
	public boolean isCropResult(){
		return requestCode==101 || requestCode == 103;
	}

	public byte[] getImageData() {
		return imageData;
	}

}
