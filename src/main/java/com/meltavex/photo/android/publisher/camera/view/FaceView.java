/*
 * ImageView that overlays face boxes. setFaces stores a flat int array of left, top, width and
 * height groups plus a face count, then invalidates. onDraw splits the array into at most that
 * many groups and draws corner brackets for each one, and clearFaces drops the data so the next
 * draw skips the overlay. Before drawing, it reads the camera facing setting from shared
 * preferences to choose mirroring and fills the face matrix through CameraUtils.setFaceMatrix.
 */
package com.meltavex.photo.android.publisher.camera.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.pfiwth.photo.android.R;
import com.meltavex.photo.android.base.TCameraApplication;
import com.meltavex.photo.android.publisher.camera.CameraUtils;
import com.meltavex.photo.android.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FaceView extends ImageView {
	private Context context;
	private Paint paint;
	/**
	 * Flat face data, read four values per face in the order left, top, width, height.
	 */
	private int[] faceData;
	private int faceCount = 0;
	private Matrix matrix = new Matrix();
	private Drawable faceDrawable = null;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
		this.context = context;
		faceDrawable = this.getResources().getDrawable(R.drawable.ic_face_find_2);
		setWillNotDraw(false);
	}

	private void drawFaces(Canvas canvas) {
		if(faceData != null && faceData.length > 0) {
			// faceCount caps how many groups are drawn, so a count of 0 draws nothing even when
			// data is present; each group's values are also printed to standard output.
			Object[] result = splitIntoGroups(faceData, 4, faceCount);
			for (int i = 0; i <result.length; i++) {
				int[] rect = (int[]) result[i];
				drawFaceBox(canvas, rect);
				for (int j = 0; j < rect.length; j++) {
					System.out.print(rect[j] + ", ");
				}
				System.out.println();
			}
			
		}
	}

	/**
	 * Draws only the four corners of the box: at each corner a horizontal and a vertical stroke of
	 * 13 density-scaled units reach inward, and some strokes extend 2 units past the corner.
	 */
	private void drawFaceBox(Canvas canvas, int[] rect) {
		canvas.drawLine(rect[0], rect[1], rect[0] + CommonUtils.scaleByDensity(13), rect[1], paint);
		canvas.drawLine(rect[0], rect[1] - CommonUtils.scaleByDensity(2), rect[0], rect[1] + CommonUtils.scaleByDensity(13), paint);
		canvas.drawLine(rect[0], rect[1] + rect[3], rect[0], rect[1] + rect[3] - CommonUtils.scaleByDensity(13), paint);
		canvas.drawLine(rect[0] - CommonUtils.scaleByDensity(2), rect[1] + rect[3], rect[0] + CommonUtils.scaleByDensity(13), rect[1] + rect[3], paint);
		canvas.drawLine(rect[0] + rect[2], rect[1], rect[0] + rect[2] - CommonUtils.scaleByDensity(13), rect[1], paint);
		canvas.drawLine(rect[0] + rect[2], rect[1] - CommonUtils.scaleByDensity(2), rect[0] + rect[2], rect[1] + CommonUtils.scaleByDensity(13), paint);
		canvas.drawLine(rect[0] + rect[2], rect[1] + rect[3], rect[0] + rect[2] - CommonUtils.scaleByDensity(13), rect[1] + rect[3], paint);
		canvas.drawLine(rect[0] + rect[2], rect[1] + rect[3] + CommonUtils.scaleByDensity(2), rect[0] + rect[2], rect[1] + rect[3] - CommonUtils.scaleByDensity(13), paint);

	}

	// Splits arr into chunks of len values and returns at most maxGroup of them as int[].
	private static Object[] splitIntoGroups(int[] arr, int len, int maxGroup) {

		int count = 0;
		// Rounds the group count up, so 10 values with len 4 give three groups of 4, 4 and 2; with
		// maxGroup 2, only the first two are returned.
		if (arr.length % len == 0) {
			count = arr.length / len;

		} else {
			count = (arr.length / len) + 1;
		}

		List<Integer> temp = null;

		List<List<Integer>> resultList = new ArrayList<List<Integer>>();

		for (int i = 0; i < count; i++) {
			temp = new ArrayList<Integer>();
			for (int j = 0, pos = (i * len); j < len && pos < arr.length; j++, pos++) {
				temp.add(arr[pos]);
			}
			resultList.add(temp);
		}

		int count1 = Math.min(resultList.size(), maxGroup);

		Object[] result = new Object[count1];
		for (int i = 0; i < count1; i++) {
			List<Integer> list = resultList.get(i);
			int[] t = new int[list.size()];
			for (int j = 0; j < list.size(); j++) {
				t[j] = list.get(j);
			}
			result[i] = t;

		}

		return result;

	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int color = Color.rgb(0xFD, 0xD0, 0x32);
		paint.setColor(color);
		paint.setStrokeWidth(CommonUtils.scaleByDensity(4));

	}

	public void clearFaces() {
		faceData = null;
		invalidate();
	}

	public void setFaces(int[] faces, int iFaceNum) {
		faceData = faces;
		faceCount = iFaceNum;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (faceData == null || faceData.length < 1) {
			return;
		}
		boolean mirror = false;
		SharedPreferences preferences = TCameraApplication.getAppContext().getSharedPreferences("camera_setting",
				Context.MODE_PRIVATE);
		// A stored index of 1, which is also the default, mirrors the boxes; 0 or any other value
		// leaves them unmirrored.
		int mFacingModeIndex = preferences.getInt("mFacingModeIndex", 1);
		switch (mFacingModeIndex) {
		case 0:
			mirror = false;
			break;
		case 1:
			mirror = true;
			break;
		}
		// Rebuilds the matrix on every draw from the current view size, with a fixed display
		// orientation.
		CameraUtils.setFaceMatrix(matrix, mirror, 0x5a, getWidth(), getHeight());
		canvas.save();
		matrix.postRotate(0);
		canvas.rotate(-0);
		// Requires at least one full group of four values, since drawFaceBox reads four entries
		// per face.
		if (faceData != null && faceData.length >= 4) {
			drawFaces(canvas);
		}
		canvas.restore();

		super.onDraw(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
