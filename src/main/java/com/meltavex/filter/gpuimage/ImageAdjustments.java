/*
 * Holds the current settings for a set of image and face adjustments. Each setting is kept twice:
 * as an integer slider level and as the float value derived from it. setLevel takes a level for a
 * FilterType, stores it, maps it linearly onto that filter's own output range through interpolate,
 * and marks the filter enabled when the level leaves its neutral point, which is 50 for two-sided
 * controls and 0 for one-sided ones. getLevel reads the stored level back, the getters expose the
 * derived values, and the reset methods restore neutral values.
 */
package com.meltavex.filter.gpuimage;

public class ImageAdjustments {

	// Actual adjustment values
	private float brightness;
	private float contrast;
	private float highlight;
	private float saturation;
	private float shadow;
	private float sharpen;
	private float colorTemp;
	private float darkCorner;
	private float exposure;
	private float luxBlend;

	/**
	 * Gamma and levels have no case in setLevel; within this class only resetGamma and resetLevels
	 * write them, yet isAnyEnabled still reads both flags.
	 */
	private boolean gammaEnabled;
	private float gammaValue;
	private float gammaMax;

	private boolean levelsEnabled;
	private float levelsRed;
	private float levelsGreen;
	private float levelsBlue;

	private float rotate3dHorizontal;
	private float rotate3dVertical;
	private float rotate;

	private float fade;

	private float lightShadow;
	private float colorShadowStrength;
	private float colorHighlightStrength;
	/**
	 * The mode ints are written in this class only by resetColorShadow and resetColorHighlight,
	 * which set them to 0.
	 */
	private int colorShadowMode = 0;
	/**
	 * getColorShadowRgb and getColorHighlightRgb return these same array instances, so a caller
	 * writing into the returned array changes the color held here.
	 */
	private float[] colorShadowRgb = {0, 0, 0};
	private int colorHighlightMode = 0;
	private float[] colorHighlightRgb = {0, 0, 0};
	public boolean brightnessEnabled;

	private int eyesBeautyLevel;
	private int beautyWhiteLevel;
	private int dermabrasionLevel;
	private int dermabrasionSimplifiedLevel;
	private float faceLift; // 0.5 - 3.3
	private float eyeBigger; // 0.0 - 0.5
	private float eyesBeauty; // 0.3 - 1.7
	private int beautyWhite; //  0 - 100
	private float dermabrasion; //  1.0 - 0.0
	private float dermabrasionSimplified; //  1.0 - 0.0

	private int brightnessLevel; // 0-100
	private int contrastLevel; // 0-100
	private int highlightLevel; // 0-100
	private int saturationLevel; // 0-100
	private int shadowLevel; // 0-100
	private int sharpenLevel; // 0-100
	private int colorTempLevel; // 0-100
	private int darkCornerLevel; // 0-100
	private int exposureLevel; // 0-100
	/**
	 * Raw levels as passed to setLevel and returned by getLevel; the rotate and lux-blend levels
	 * sit at 50 when neutral, the others here at 0.
	 */
	private int rotate3dHorizontalLevel;
	private int rotate3dVerticalLevel;
	private int rotateLevel;
	private int luxBlendLevel;
	private int fadeLevel;
	private int lightShadowLevel;
	private int colorShadowLevel;
	private int colorHighlightLevel;// 调色高光
	private int faceLiftLevel; // 0-100
	private int eyeBiggerLevel; // 0-100


	// Whether adjustments are enabled (different from base level)
	public boolean contrastEnabled;
	public boolean highlightEnabled;
	public boolean saturationEnabled;
	public boolean shadowEnabled;
	public boolean sharpenEnabled;
	public boolean colorTempEnabled;
	public boolean darkCornerEnabled;
	public boolean exposureEnabled;
	public boolean luxBlendEnabled;
	public boolean rotate3dHorizontalEnabled;
	public boolean rotate3dVerticalEnabled;
	public boolean rotateEnabled;
	public boolean fadeEnabled;
	public boolean lightShadowEnabled;
	public boolean blurEnabled;
	public boolean colorShadowEnabled;
	public boolean colorShadowActive;
	public boolean colorHighlightEnabled;
	public boolean faceLiftEnabled;
	public boolean eyeBiggerEnabled;
	public boolean eyesBeautyEnabled;
	public boolean beautyWhiteEnabled;
	public boolean dermabrasionEnabled;
	public boolean dermabrasionSimplifiedEnabled;

	public ImageAdjustments() {
		// Running reset gives every field its neutral value instead of Java's zero default, so a
		// new object reports brightness level 50 from getLevel rather than 0.
		reset();
	}

	/* Private helpers */

	private float interpolate(int level, float min, float max) {
		// Linear map with no clamping: level 75 on -1..1 gives -1 + 2*75/100 = 0.5, and level 150
		// extrapolates to 2. When min is larger than max the mapping runs downward.
		return min + (max-min) * level / 100f;
	}

	// Value setters
	private void setBrightness(float brightness) {
		// The private setters only store their argument; setLevel is their only caller and
		// computes the value it passes.
		this.brightness = brightness;
	}

	private void setBeautyWhite(int beautyWhite) {
		this.beautyWhite = beautyWhite;
	}

	private void setContrast(float contrast) {
		this.contrast = contrast;
	}

	private void setHighlight(float highlight) {
		this.highlight = highlight;
	}

	private void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	private void setShadow(float shadow) {
		this.shadow = shadow;
	}

	private void setSharpen(float sharpen) {
		this.sharpen = sharpen;
	}

	private void setDarkCorner(float darkCorner) {
		this.darkCorner = darkCorner;
	}

	private void setColorTemp(float colorTemp) {
		this.colorTemp = colorTemp;
	}

	private void setExposure(float exposure) {
		this.exposure = exposure;
	}

	private void setRotate3dHorizontal(float horizontal) {
		this.rotate3dHorizontal = horizontal;
	}

	private void setRotate3dVertical(float vertical) {
		this.rotate3dVertical = vertical;
	}

	private void setRotate(float rotate) {
		this.rotate = rotate;
	}

	private void setLuxBlend(float luxBlend) {
		this.luxBlend = luxBlend;
	}

	private void setFade(float fade) {
		this.fade = fade;
	}

	private void setLightShadow(float lightShadow) {
		this.lightShadow = lightShadow;
	}

	private void setFaceLift(float faceLift) {
		this.faceLift = faceLift;
	}

	private void setEyeBigger(float eyeBigger) {
		this.eyeBigger = eyeBigger;
	}

	private void setEyesBeauty(float eyesBeauty) {
		this.eyesBeauty = eyesBeauty;
	}

	private void setDermabrasion(float dermabrasion) {
		this.dermabrasion = dermabrasion;
	}

	private void setDermabrasionSimplified(float dermabrasionSimplified) {
		this.dermabrasionSimplified = dermabrasionSimplified;
	}

	// Getters
	public float getContrast() {
		// These return derived values, not slider positions; getLevel gives the integer level.
		return contrast;
	}

	public float getHighlight() {
		return highlight;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getShadow() {
		return shadow;
	}

	public float getSharpen() {
		return sharpen;
	}

	public float getDarkCorner() {
		return darkCorner;
	}

	public float getColorTemp() {
		return colorTemp;
	}

	public float getExposure() {
		return exposure;
	}

	public float getGammaMax() {
		return gammaMax;
	}

	public boolean isGammaEnabled() {
		return gammaEnabled;
	}

	public float getGammaValue() {
		return gammaValue;
	}

	public boolean isLevelsEnabled() {
		return levelsEnabled;
	}

	public float getLevelsRed() {
		return levelsRed;
	}

	public float getLevelsGreen() {
		return levelsGreen;
	}

	public float getLevelsBlue() {
		return levelsBlue;
	}

	public float getRotate3dHorizontal() {
		return rotate3dHorizontal;
	}

	public float getRotate3dVertical() {
		return rotate3dVertical;
	}

	public float getRotate() {
		return rotate;
	}

	public float getFade() {
		return fade;
	}

	public float getLightShadow() {
		return lightShadow;
	}

	public float getColorShadowStrength() {
		return colorShadowStrength;
	}

	public float getColorHighlightStrength() {
		return colorHighlightStrength;
	}

	/**
	 * The same array is returned on every call, not a copy.
	 */
	public float[] getColorShadowRgb() {
		return colorShadowRgb;
	}

	public float[] getColorHighlightRgb() {
		return colorHighlightRgb;
	}

	public float getFaceLift() {
		return faceLift;
	}

	public float getEyeBigger() {
		return eyeBigger;
	}

	public float getEyesBeauty() {
		return eyesBeauty;
	}

	public int getBeautyWhite() {
		return beautyWhite;
	}

	public float getDermabrasion() {
		return dermabrasion;
	}

	public float getDermabrasionSimplified() {
		return dermabrasionSimplified;
	}

	/**
	 * Returns the stored integer level, not the derived value. FilterType constants with no case
	 * return 0, and a null type throws NullPointerException from the enum switch.
	 */
	public int getLevel(FilterType type) {
		int level = 0;
		switch (type) {
			case BRIGHTNESS:
				level = brightnessLevel;
				break;
			case CONTRAST:
				level = contrastLevel;
				break;
			case SATURATION:
				level = saturationLevel;
				break;
			case COLORTEMP:
				level = colorTempLevel;
				break;
			case HIGHLIGHT:
				level = highlightLevel;
				break;
			case SHADOW:
				level = shadowLevel;
				break;
			case SHARPEN:
				level = sharpenLevel;
				break;
			case DRAKCORNER:
				level = darkCornerLevel;
				break;
			case EXPOSURE:
				level = exposureLevel;
				break;
			case ROTATE3D_HORIZONTAL:
				level = rotate3dHorizontalLevel;
				break;
			case ROTATE3D_VERTICAL:
				level = rotate3dVerticalLevel;
				break;
			case ROTATE:
				level = rotateLevel;
				break;
			case LUX_BLEND:
				level = luxBlendLevel;
				break;
			case FADE:
				level = fadeLevel;
				break;
			case LIGHT_SHADOW:
				level = lightShadowLevel;
				break;
			case FACELIFT:
				level = faceLiftLevel;
				break;
			case EYEBIGGER:
				level = eyeBiggerLevel;
				break;
			case EYESBEAUTY:
				level = eyesBeautyLevel;
				break;
			case BEAUTYWHITE:
				level = beautyWhiteLevel;
				break;
			case DERMABRASION_SIMPLIFIED:
				level = dermabrasionSimplifiedLevel;
				break;
			case DERMABRASION:
				level = dermabrasionLevel;
				break;
			case COLOR_SHADOW:
				level = colorShadowLevel;
				break;
			case COLOR_HIGHLIGHT:
				level = colorHighlightLevel;
				break;

		}
		return level;
	}

	/* Level setters */
	public void resetBrightness() {
		// Brightness 0 with level 50 agrees with setLevel, since interpolate(50, -1, 1) is 0.
		brightness = 0;
		brightnessLevel = 50;
		brightnessEnabled = false;
	}

	/**
	 * Stores the raw level first, then the derived value, then the enabled flag. The level is not
	 * clamped, so 120 on BRIGHTNESS yields 1.4. A type with no case leaves all state unchanged.
	 */
	public void setLevel(int level, FilterType type) {
		switch (type) {
			case BRIGHTNESS:
				brightnessLevel = level;
				// Level 75 gives 0.5 and level 25 gives -0.5; only exactly 50 maps to 0, which is
				// why the flag below turns off at 50.
				setBrightness(interpolate(level, -1, 1));
				if (50 == level) {
					brightnessEnabled = false;
				} else {
					brightnessEnabled = true;
				}
				break;
			case CONTRAST:
				contrastLevel = level;
				setContrast(interpolate(level, -1, 1));
				if (50 == level) {
					contrastEnabled = false;
				} else {
					contrastEnabled = true;
				}
				break;
			case SATURATION:
				saturationLevel = level;
				setSaturation(interpolate(level, -1, 1));
				if (50 == level) {
					saturationEnabled = false;
				} else {
					saturationEnabled = true;
				}
				break;
			case COLORTEMP:
				colorTempLevel = level;
				setColorTemp(interpolate(level, -1, 1));
				if (50 == level) {
					colorTempEnabled = false;
				} else {
					colorTempEnabled = true;
				}
				break;
			case HIGHLIGHT:
				highlightLevel = level;
				// Reversed range: level 0 gives 1.0 and level 100 gives 0.5, so level 40 gives 1 -
				// 0.5*0.4 = 0.8. The flag keys off 0, not 50.
				setHighlight(interpolate(level,1.0f,0.5f));
				if(level == 0) {
					highlightEnabled = false;
				} else {
					highlightEnabled = true;
				}
				break;
			case SHADOW:
				shadowLevel = level;
				setShadow(interpolate(level, 0.0f, 0.6f));
				if (level == 0) {
					shadowEnabled = false;
				} else {
					shadowEnabled = true;
				}
				break;
			case SHARPEN:
				sharpenLevel = level;
				setSharpen(interpolate(level, 0.0f, 0.4f));
				if (level == 0) {
					sharpenEnabled = false;
				} else {
					sharpenEnabled = true;
				}
				break;
			case DRAKCORNER:
				darkCornerLevel = level;
				// Also decreasing: 3.0 at level 0 falls to 0.685 at level 100, and level 50 gives
				// 3 - 2.315*0.5 = 1.8425.
				setDarkCorner(interpolate(level, 3.0f, 0.685f));
				if (level == 0) {
					darkCornerEnabled = false;
				} else {
					darkCornerEnabled = true;
				}
				break;
			case EXPOSURE:
				exposureLevel = level;
				// Wider span than the other two-sided controls: level 60 gives -10 + 20*0.6 = 2.0.
				setExposure(interpolate(level, -10.0f, 10.0f));
				if (50 == level) {
					exposureEnabled = false;
				} else {
					exposureEnabled = true;
				}
				break;
			case ROTATE3D_HORIZONTAL:
				rotate3dHorizontalLevel = level;
				// Centred on 1 rather than 0: level 50 gives 1.0 and level 100 gives 1.2.
				setRotate3dHorizontal(interpolate(level,0.8f,1.2f));
				if (50 == level) {
					rotate3dHorizontalEnabled = false;
				} else {
					rotate3dHorizontalEnabled = true;
				}
				break;
			case ROTATE3D_VERTICAL:
				rotate3dVerticalLevel = level;
				setRotate3dVertical(interpolate(level,0.8f,1.2f));
				if (50 == level) {
					rotate3dVerticalEnabled = false;
				} else {
					rotate3dVerticalEnabled = true;
				}
				break;
			case ROTATE:
				rotateLevel = level;
				// Level 25 gives -0.5 + 1*0.25 = -0.25.
				setRotate(interpolate(level, -0.5f, 0.5f));
				if (50 == level) {
					rotateEnabled = false;
				} else {
					rotateEnabled = true;
				}
				break;
			case LUX_BLEND:
				luxBlendLevel = level;
				setLuxBlend(interpolate(level, -1.0f, 1.0f));
				if (50 == level) {
					luxBlendEnabled = false;
				} else {
					luxBlendEnabled = true;
				}
				break;
			case FADE:
				fadeLevel = level;
				// The level maps straight to a fraction, so 30 gives 0.3.
				setFade(interpolate(level, 0.0f, 1.0f));
				if (level == 0) {
					fadeEnabled = false;
				} else {
					fadeEnabled = true;
				}
				break;
			case LIGHT_SHADOW:
				lightShadowLevel = level;
				setLightShadow(interpolate(level, -0.4f, 0.4f));
				if (50 == level) {
					lightShadowEnabled = false;
				} else {
					lightShadowEnabled = true;
				}
				break;
			case FACELIFT:
				faceLiftLevel = level;
				// Level 50 gives 0.5 + 2.8*0.5 = 1.9, inside the range noted on the field.
				setFaceLift(interpolate(level, 0.5f, 3.3f));
				if (level == 0) {
					faceLiftEnabled = false;
				} else {
					faceLiftEnabled = true;
				}
				break;
			case EYEBIGGER:
				eyeBiggerLevel = level;
				setEyeBigger(interpolate(level, 0.0f, 0.5f));
				// This tests the field that was just set to level, so it behaves the same as the
				// level checks in the other cases.
				if (eyeBiggerLevel == 0) {
					eyeBiggerEnabled = false;
				} else {
					eyeBiggerEnabled = true;
				}
				break;
			case EYESBEAUTY:
				eyesBeautyLevel = level;
				setEyesBeauty(interpolate(level, 0.3f, 1.7f));
				if (eyesBeautyLevel == 0) {
					eyesBeautyEnabled = false;
				} else {
					eyesBeautyEnabled = true;
				}
				break;
			case BEAUTYWHITE:
				beautyWhiteLevel = level;
				// interpolate(level, 0, 100) returns the level itself as a float, so 37 gives
				// 37.0. The int cast then truncates any fraction toward zero, which matters only
				// for unexpected inputs.
				setBeautyWhite((int) interpolate(level, 0, 100));
				if (beautyWhiteLevel == 0) {
					beautyWhiteEnabled = false;
				} else {
					beautyWhiteEnabled = true;
				}
				break;
			case DERMABRASION_SIMPLIFIED:
				dermabrasionSimplifiedLevel = level;
				// Inverted range: level 0 gives 1.0, level 30 gives 0.7 and level 100 gives 0.0.
				setDermabrasionSimplified(interpolate(level, 1.0f, 0.0f));
				if (dermabrasionSimplifiedLevel == 0) {
					dermabrasionSimplifiedEnabled = false;
				} else {
					dermabrasionSimplifiedEnabled = true;
				}
				break;
			case DERMABRASION:
				dermabrasionLevel = level;
				setDermabrasion(interpolate(level, 1.0f, 0.0f));
				if (dermabrasionLevel == 0) {
					dermabrasionEnabled = false;
				} else {
					dermabrasionEnabled = true;
				}
				break;
		}
	}

	public float getBrightness(){
		return brightness;
	}

	/* Public methods */

	public boolean isAnyEnabled() {
		// ORs the image-adjustment flags, including gamma, levels, blur and colorShadowActive. The
		// face and skin flags, colorShadowEnabled and colorHighlightEnabled are not read, so
		// setting only those leaves the result false.
		return brightnessEnabled || contrastEnabled || highlightEnabled
				|| saturationEnabled || shadowEnabled || sharpenEnabled
				|| colorTempEnabled || darkCornerEnabled || exposureEnabled
				|| luxBlendEnabled || gammaEnabled || levelsEnabled
				|| rotate3dHorizontalEnabled || rotateEnabled || fadeEnabled
				|| rotate3dVerticalEnabled || lightShadowEnabled || blurEnabled
				|| colorShadowActive;
	}

	/**
	 * Each reset method writes its own separate set of fields, so the order of the calls does not
	 * change the result.
	 */
	public void reset() {
		// Base levels
		resetBrightness();
		resetContrast();
		resetHighlight();
		resetSaturation();
		resetShadow();
		resetSharpen();
		resetDarkCorner();
		resetColorTemp();
		resetExposure();
		resetGamma();
		resetLevels();
		resetRotate3dHorizontal();
		resetRotate3dVertical();
		resetRotate();
		resetLuxBlend();
		resetFade();
		resetLightShadow();
		resetColorShadow();
		resetColorHighlight();
		resetFaceLift();
		resetEyeBigger();
		resetEyesBeauty();
		resetBeautyWhite();
		resetDermabrasion();
		resetDermabrasionSimplified();
	}

	public void resetContrast() {
		contrast = 0f;
		contrastLevel = 50;
		contrastEnabled = false;
	}

	public void resetHighlight() {
		// 1.0 matches interpolate(0, 1.0, 0.5), the value setLevel gives at the neutral level 0.
		highlight = 1.0f;
		highlightLevel = 0;
		highlightEnabled = false;
	}

	public void resetSaturation() {
		saturation = 0f;
		saturationLevel = 50;
		saturationEnabled = false;
	}

	public void resetShadow() {
		shadow = 0.0f;
		shadowLevel = 0;
		shadowEnabled = false;
	}

	public void resetSharpen() {
		sharpen = 0.0f;
		sharpenLevel = 0;
		sharpenEnabled = false;
	}

	public void resetDarkCorner() {
		// 3.0 is the level-0 end of the dark-corner range used in setLevel.
		darkCorner = 3.0f;
		darkCornerLevel = 0;
		darkCornerEnabled = false;
	}

	public void resetColorTemp() {
		colorTemp = 5000;
		colorTempLevel = 50;
		colorTempEnabled = false;
	}

	public void resetExposure() {
		exposure = 0;
		exposureLevel = 50;
		exposureEnabled = false;
	}

	public void resetGamma() {
		gammaEnabled = false;
		gammaValue = 0.5f;
		gammaMax = 1f;
	}

	public void resetLevels() {
		levelsEnabled = false;
		levelsRed = 0.5f;
		levelsGreen = 0.5f;
		levelsBlue = 0.5f;
	}

	public void resetRotate3dHorizontal() {
		rotate3dHorizontalEnabled = false;
		// 1 equals interpolate(50, 0.8, 1.2), so value and level agree at neutral.
		rotate3dHorizontal = 1;
		rotate3dHorizontalLevel = 50;
	}

	public void resetRotate3dVertical() {
		rotate3dVerticalEnabled = false;
		rotate3dVertical = 1;
		rotate3dVerticalLevel = 50;
	}

	public void resetRotate() {
		rotateEnabled = false;
		rotate = 0.0f;
		rotateLevel = 50;
	}

	public void resetLuxBlend() {
		luxBlendEnabled = false;
		luxBlend = 0.0f;
		luxBlendLevel = 50;
	}

	public void resetFade() {
		fadeEnabled = false;
		fade = 0.0f;
		fadeLevel = 0;
	}

	public void resetLightShadow() {
		lightShadowEnabled = false;
		lightShadow = 0.0f;
		lightShadowLevel = 50;
	}

	public void resetColorShadow() {
		colorShadowEnabled = false;
		// Within this class colorShadowStrength is written only here and read through
		// getColorShadowStrength.
		colorShadowStrength = 0.5f;
		colorShadowLevel = 50;
		colorShadowMode = 0;
	}

	public void resetColorHighlight() {
		colorHighlightEnabled = false;
		colorHighlightStrength = 0.5f;
		colorHighlightLevel = 50;
		colorHighlightMode = 0;
	}

	public void resetFaceLift() {
		faceLiftEnabled = false;
		faceLift = 1.4f;
		faceLiftLevel = 0;
	}

	public void resetEyeBigger() {
		eyeBiggerEnabled = false;
		eyeBigger = 0.2f;
		eyeBiggerLevel = 0;
	}

	public void resetEyesBeauty() {
		eyesBeautyEnabled = false;
		eyesBeauty = 1;
		eyesBeautyLevel = 0;
	}

	public void resetBeautyWhite() {
		beautyWhiteEnabled = false;
		beautyWhite = 0;
		beautyWhiteLevel = 0;
	}

	public void resetDermabrasion() {
		dermabrasionEnabled = false;
		dermabrasion = 0.5f;
		dermabrasionLevel = 0;
	}

	public void resetDermabrasionSimplified() {
		dermabrasionSimplifiedEnabled = false;
		dermabrasionSimplified = 0.5f;
		dermabrasionSimplifiedLevel = 0;
	}

}
