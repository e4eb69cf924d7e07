/*
 * Runs native face detection on camera frames or bitmaps, keeps the last hit's rectangles,
 * 28-point landmarks and pose values, and derives per-face boxes from the landmarks. The
 * constructor copies three raw resources into app storage, init() passes their paths to the native
 * library to get a handle, and resume() must be called before trackFaces() will detect anything.
 * trackFaces() detects only on every detectInterval-th call and keeps a hit alive through a
 * countdown that clears all results once it runs out. release() frees the native handle.
 */
package com.meltavex.filter.gpuimage.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.meltavex.filter.gpuimage.GPUImageNativeLibrary;
import com.meltavex.filter.gpuimage.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public class FaceTracker {
	/**
	 * Stays 0 until init() runs; faGetShape2, processMultiFaces and faRelease all receive it.
	 */
	private long nativeHandle = 0;

	public Context context;
	String configPath;
	String cascadePath;
	String modelPath;
	// 检测到人脸后保留结果的帧数
	 static int resetInterval = 8;
	 
	private long frameCounter = 0L;
	private float poseValues[] = new float[1];
	/**
	 * Float output buffer for the native calls, cloned into poseValues on a hit.
	 */
	private float scratchArray[] = new float[1];
	private int maxFaces = 3;
	/**
	 * One-element out-parameter that the native calls write the detected face count into.
	 */
	private int[] faceCountOut = new int[1];
	private int lastFaceCount = 0;
	/**
	 * Sized at 4 ints per face for maxFaces faces (12 ints); replaced by a clone of shapeRects on
	 * each hit and set to null when the countdown expires.
	 */
	int faceRects[] = new int[4 * maxFaces];
	/**
	 * Holds 28 (x, y) points per face, 168 ints for 3 faces; point p of face n sits at n*56 +
	 * (p-1)*2.
	 */
	int faceLandmarks[] = new int[28 * 2 * maxFaces];

	/**
	 * Scratch buffers the native calls write into; results leave them only as clones, so the next
	 * call cannot overwrite published data.
	 */
	int shapeRects[] = new int[4 * maxFaces];
	int shapePoints[] = new int[28 * 2 * maxFaces];
	/**
	 * Must be nonzero, since trackFaces() takes frameCounter modulo this value.
	 */
	int detectInterval = 3;
	public boolean enabled = false;
	public int rotation = 0;

	/* 获得五官位置信息 */
	int leftEyeRect[] = new int[4 * maxFaces];
	/**
	 * Each derived box holds 4 ints per face (x, y, width, height), filled by computeBoxes() and
	 * zeroed when the countdown expires; a missed detection in between leaves the last values in
	 * place.
	 */
	int rightEyeRect[] = new int[4 * maxFaces];
	int mouthRect[] = new int[4 * maxFaces];
	int noseRect[] = new int[4 * maxFaces];
	int cheekRect[] = new int[4 * maxFaces];
	int eyebrowRect[] = new int[4 * maxFaces];
	int earRect[] = new int[4 * maxFaces];
	int faceRect[] = new int[4 * maxFaces];
	int outlineRect[] = new int[4 * maxFaces];
	int cheekA[] = new int[6 * maxFaces];
	int cheekB[] = new int[6 * maxFaces];

	public int orientation;

	/**
	 * Static, so every FaceTracker instance shares and decrements this single countdown.
	 */
	private static int framesUntilDetect = resetInterval;
	/**
	 * 距离清除人脸数据还剩的帧数，每次检测到人脸时重置
	 */
	public int getFramesUntilDetect() {
		return framesUntilDetect;
	}

	/**
	 * Stops tracking while the camera screen is paused; resume starts it again.
	 */
	public void pause() {
		enabled = false;
	}

	public void resume() {
		enabled = true;
	}

	public void setRotation(int i) {
		rotation = i;
	}

	/**
	 * 检测人脸数据，通过位图
	 */
	public void detectFaces(Bitmap bitmap) {
		// Detects on the bitmap at once, regardless of enabled, detectInterval or the countdown.
		GPUImageNativeLibrary.faGetShape2(nativeHandle, bitmap, shapeRects,
				shapePoints, faceCountOut, scratchArray);
		if (faceCountOut[0] > 0) {
			this.lastFaceCount = faceCountOut[0];
			this.faceRects = shapeRects.clone();
			this.faceLandmarks = shapePoints.clone();
			this.poseValues = scratchArray.clone();
			computeBoxes();
		} else {
			// A miss stores the non-positive count but keeps faceRects, landmarks, poseValues and
			// the boxes from the last hit.
			this.lastFaceCount = faceCountOut[0];
			Arrays.fill(shapeRects, 0);
			Arrays.fill(shapePoints, 0);
		}
	}

	/**
	 * 识别人脸
	 */
	public void trackFaces(int[] nCamera, int nContent, int height) {
		// Counts down on every call, whether or not detection runs; only a hit resets it.
		this.framesUntilDetect -= 1;
		// With detectInterval 3, the calls where frameCounter is 0, 3, 6, … detect; the others
		// only advance the counters.
		if ((this.frameCounter % this.detectInterval == 0) && enabled) {
			GPUImageNativeLibrary.processMultiFaces(nativeHandle, nCamera,
					nContent, height, this.orientation, shapeRects,
					shapePoints, faceCountOut, rotation, scratchArray);
			// Unlike detectFaces(), a miss here leaves lastFaceCount unchanged, so getFaceCount()
			// keeps reporting the last hit until the countdown runs out.
			if (faceCountOut[0] <= 0) {
				Arrays.fill(shapeRects, 0);
				Arrays.fill(shapePoints, 0);
			} else {
				this.lastFaceCount = faceCountOut[0];
				this.faceRects = shapeRects.clone();
				this.faceLandmarks = shapePoints.clone();
				this.poseValues = scratchArray.clone();
				// With resetInterval 8 and detectInterval 3, a hit at frame 0 sets 8 and frames
				// 1–3 count down to 5; if frame 3 misses, the count reaches 0 at frame 8 and
				// everything is cleared.
				this.framesUntilDetect = resetInterval;
				// Must follow the landmarks clone, because computeBoxes() reads faceLandmarks.
				computeBoxes();
			}
		}
		this.frameCounter += 1L;
		// The counter keeps going negative after expiry, so this clearing repeats on each call
		// until a hit resets it.
		if (this.framesUntilDetect <= 0) {
			this.lastFaceCount = 0;
			this.faceRects = null;
			this.faceLandmarks = null;
			Arrays.fill(leftEyeRect, 0);
			Arrays.fill(rightEyeRect, 0);
			Arrays.fill(noseRect, 0);
			Arrays.fill(mouthRect, 0);
			Arrays.fill(cheekRect, 0);
			Arrays.fill(eyebrowRect, 0);
			Arrays.fill(earRect, 0);
			Arrays.fill(faceRect, 0);
			Arrays.fill(outlineRect, 0);
			Arrays.fill(cheekA, 0);
			Arrays.fill(cheekB, 0);
			// Zeroed in place, so an array already handed out by getFacePose() also reads zeros.
			Arrays.fill(poseValues, 0);
		}
	}

	private int getLandmarkX(int n, int n2) {
		// Point numbers are 1-based: for face 1, point 15, x is at 56 + 28 = 84 and y at 85.
		return faceLandmarks[(n2 - 1) * 2 + n * 28 * 2 + 0];
	}

	private int getLandmarkY(int n, int n2) {
		return faceLandmarks[(n2 - 1) * 2 + n * 28 * 2 + 1];
	}

	/**
	 * Copies a raw resource into the app-private "model" directory and returns the file's path; a
	 * file that already exists is reused without copying.
	 */
	private String extractResource(int resourceId) {
		InputStream inputStream = context.getResources().openRawResource(
				resourceId);
		File dir = this.context.getDir("model", Context.MODE_PRIVATE);
		File file = null;
		// resourceId must be one of these three, since any other leaves file null and
		// file.exists() throws NullPointerException.
		if (resourceId == R.raw.haarcascade_frontalface_alt) {
			file = new File(dir, "haarcascade_frontalface_alt.xml");
		} else if (resourceId == R.raw.config) {
			file = new File(dir, "config.yml");
		} else if (resourceId == R.raw.model_3043n_20_8t_5s_28p_915d_float) {
			file = new File(dir, "model_3043n_20_8t_5s_28p_915d_float");
		}
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			byte[] blockBuffer = new byte[4096];
			int n = -1;
			while ((n = inputStream.read(blockBuffer)) != -1) {
				fileOutputStream.write(blockBuffer, 0, n);
			}
			inputStream.close();
			fileOutputStream.close();
		} catch (Exception ex) {
			Log.e("FaceTracker", ex.getMessage());
			// After a failed copy the partial file is deleted, yet its path is still returned.
			file.delete();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Builds the boxes for each counted face, up to maxFaces, from faceLandmarks, which must be
	 * non-null.
	 */
	private void computeBoxes() {
		for (int n = 0; n < this.lastFaceCount && n < maxFaces; n++) {

			// faceWidth is the distance between the integer centroids of points 15–18 and 19–22,
			// plus 1: centroids (100, 200) and (160, 200) give sqrt(3600) + 1 = 61.
			int faceWidth = (int) Math
					.sqrt((((this.getLandmarkX(n, 15) + this.getLandmarkX(n, 16)
							+ this.getLandmarkX(n, 17) + this.getLandmarkX(n,
							18)) / 4 - (this.getLandmarkX(n, 19) + this
							.getLandmarkX(n, 20) + this.getLandmarkX(n, 21) + this
							.getLandmarkX(n, 22)) / 4) * ((this
							.getLandmarkX(n, 15) + this.getLandmarkX(n, 16)
							+ this.getLandmarkX(n, 17) + this.getLandmarkX(n,
							18)) / 4 - (this.getLandmarkX(n, 19) + this
							.getLandmarkX(n, 20) + this.getLandmarkX(n, 21) + this
							.getLandmarkX(n, 22)) / 4))
							+ (((this.getLandmarkY(n, 15)
									+ this.getLandmarkY(n, 16)
									+ this.getLandmarkY(n, 17) + this
										.getLandmarkY(n, 18)) / 4 - (this
									.getLandmarkY(n, 19)
									+ this.getLandmarkY(n, 20)
									+ this.getLandmarkY(n, 21) + this
										.getLandmarkY(n, 22)) / 4) * ((this
									.getLandmarkY(n, 15)
									+ this.getLandmarkY(n, 16)
									+ this.getLandmarkY(n, 17) + this
										.getLandmarkY(n, 18)) / 4 - (this
									.getLandmarkY(n, 19)
									+ this.getLandmarkY(n, 20)
									+ this.getLandmarkY(n, 21) + this
										.getLandmarkY(n, 22)) / 4)))
					+ 1;

			// Widths and heights are clamped to 0 when the points arrive out of order.
			this.leftEyeRect[n * 4 + 0] = this.getLandmarkX(n, 15);
			this.leftEyeRect[n * 4 + 1] = this.getLandmarkY(n, 16);
			this.leftEyeRect[n * 4 + 2] = Math.max(
					this.getLandmarkX(n, 17) - this.getLandmarkX(n, 15), 0);
			this.leftEyeRect[n * 4 + 3] = Math.max(
					this.getLandmarkY(n, 18) - this.getLandmarkY(n, 16), 0);

			this.rightEyeRect[n * 4 + 0] = this.getLandmarkX(n, 19);
			this.rightEyeRect[n * 4 + 1] = this.getLandmarkY(n, 20);
			this.rightEyeRect[n * 4 + 2] = Math.max(
					this.getLandmarkX(n, 21) - this.getLandmarkX(n, 19), 0);
			this.rightEyeRect[n * 4 + 3] = Math.max(
					this.getLandmarkY(n, 22) - this.getLandmarkY(n, 20), 0);

			// Spans x from point 13 to point 14, and y from point 12 down to the mean y of points
			// 13 and 14.
			this.noseRect[n * 4 + 0] = this.getLandmarkX(n, 13);
			this.noseRect[n * 4 + 1] = this.getLandmarkY(n, 12);
			this.noseRect[n * 4 + 2] = Math.max(
					this.getLandmarkX(n, 14) - this.getLandmarkX(n, 13), 0);
			this.noseRect[n * 4 + 3] = Math
					.max((this.getLandmarkY(n, 14) + this.getLandmarkY(n, 13))
							/ 2 - this.getLandmarkY(n, 12), 0);

			this.mouthRect[n * 4 + 0] = this.getLandmarkX(n, 23);
			this.mouthRect[n * 4 + 1] = this.getLandmarkY(n, 24);
			this.mouthRect[n * 4 + 2] = Math.max(
					this.getLandmarkX(n, 25) - this.getLandmarkX(n, 23), 0);
			this.mouthRect[n * 4 + 3] = Math.max(
					this.getLandmarkY(n, 26) - this.getLandmarkY(n, 24), 0);

			// Square of side faceWidth/2, centred between points 15 and 18 across and between
			// point 2 and the 15–18 centroid down; its corner is not clamped, so it can be
			// negative.
			this.cheekRect[n * 4 + 0] = ((this.getLandmarkX(n, 15) + this
					.getLandmarkX(n, 18)) / 2)
					- faceWidth / 4;
			this.cheekRect[n * 4 + 1] = ((this.getLandmarkY(n, 2) + (this
					.getLandmarkY(n, 15) + this.getLandmarkY(n, 16)
					+ this.getLandmarkY(n, 17) + this.getLandmarkY(n, 18)) / 4) / 2)
					- faceWidth / 4;
			this.cheekRect[n * 4 + 2] = faceWidth / 2;
			this.cheekRect[n * 4 + 3] = faceWidth / 2;

			// Same square, centred on points 19 and 22 across and between point 4 and the 19–22
			// centroid down, with its corner clamped at 0.
			this.eyebrowRect[n * 4 + 0] = Math.max(
					((this.getLandmarkX(n, 19) + this.getLandmarkX(n, 22)) / 2)
							- faceWidth / 4, 0);
			this.eyebrowRect[n * 4 + 1] = Math
					.max(((this.getLandmarkY(n, 4) + (this
							.getLandmarkY(n, 19) + this.getLandmarkY(n, 20)
							+ this.getLandmarkY(n, 21) + this
							.getLandmarkY(n, 22)) / 4) / 2) - faceWidth / 4, 0);
			this.eyebrowRect[n * 4 + 2] = faceWidth / 2;
			this.eyebrowRect[n * 4 + 3] = faceWidth / 2;

			// faceWidth/2 wide and faceWidth/4 tall, centred on point 3.
			this.earRect[n * 4 + 0] = Math
					.max(this.getLandmarkX(n, 3) - faceWidth / 4, 0);
			this.earRect[n * 4 + 1] = Math
					.max(this.getLandmarkY(n, 3) - faceWidth / 8, 0);
			this.earRect[n * 4 + 2] = faceWidth / 2;
			this.earRect[n * 4 + 3] = faceWidth / 4;

			// 两眼的中心点
			int leftEyeX = (this.getLandmarkX(n, 15) + this.getLandmarkX(n, 16)
					+ this.getLandmarkX(n, 17) + this.getLandmarkX(n, 18)) / 4;
			int leftEyeY = (this.getLandmarkY(n, 15) + this.getLandmarkY(n, 16)
					+ this.getLandmarkY(n, 17) + this.getLandmarkY(n, 18)) / 4;
			int rightEyeX = (this.getLandmarkX(n, 19) + this.getLandmarkX(n, 20)
					+ this.getLandmarkX(n, 21) + this.getLandmarkX(n, 22)) / 4;
			int rightEyeY = (this.getLandmarkY(n, 19) + this.getLandmarkY(n, 20)
					+ this.getLandmarkY(n, 21) + this.getLandmarkY(n, 22)) / 4;

			// In the example above (midpoint 130, 200; faceWidth 61), this gives x 100, y 139,
			// width 61, height 30.
			this.faceRect[n * 4 + 0] = Math.max(((leftEyeX + rightEyeX) / 2)
					- faceWidth / 2, 0);
			this.faceRect[n * 4 + 1] = Math.max(((leftEyeY + rightEyeY) / 2)
					- faceWidth * 1, 0);
			this.faceRect[n * 4 + 2] = faceWidth;
			this.faceRect[n * 4 + 3] = faceWidth / 2;

			// Sits one faceWidth higher than faceRect: y = 200 - 122 = 78 in the same example.
			this.outlineRect[n * 4 + 0] = Math.max(((leftEyeX + rightEyeX) / 2)
					- faceWidth / 2, 0);
			this.outlineRect[n * 4 + 1] = Math.max(((leftEyeY + rightEyeY) / 2)
					- faceWidth * 2, 0);
			this.outlineRect[n * 4 + 2] = faceWidth;
			this.outlineRect[n * 4 + 3] = faceWidth / 2;

			// The offsets ignore n, so every pass copies flat ints 12–17 and 18–23, which are face
			// 0's points 7–9 and 10–12.
			System.arraycopy(this.faceLandmarks, 12, this.cheekA, 0, 6);
			System.arraycopy(this.faceLandmarks, 18, this.cheekB, 0, 6);
		}
	}

	/**
	 * 准备模型文件
	 */
	public FaceTracker(Context sContext) {
		// context must be non-null, since extractResource() uses it for resources and the model
		// directory.
		context = sContext;
		configPath = extractResource(R.raw.config);
		cascadePath = extractResource(R.raw.haarcascade_frontalface_alt);
		modelPath = extractResource(R.raw.model_3043n_20_8t_5s_28p_915d_float);
	}

	public int getFaceCount() {
		return this.lastFaceCount;
	}

	public void setDetectInterval(int interval) {
		this.detectInterval = interval;
	}

	public int[] getFaceRects() {
		return this.faceRects;
	}

	public void release() {
		GPUImageNativeLibrary.faRelease(nativeHandle);
	}

	public void init() {
		// Must run after construction and before any detection, because the native calls need this
		// handle.
		nativeHandle = GPUImageNativeLibrary.faInit(configPath, cascadePath,
				modelPath);
	}

	public float[] getFacePose() {
		// Returns the live poseValues array, not a copy.
		if (this.lastFaceCount <= 0) {
			return null;
		}
		return poseValues;
	}

}
