/*
 * Builds filter chains through FilterFactory's static methods and checks them without real GL
 * output. It inspects the pass classes in order, field values read by reflection through field(),
 * the bitmaps attached as textures, and which passes feed blend inputs. setUp fakes a GLES 2.0
 * device in the ActivityManager shadow and hands a 40 x 30 solid photo to a new FilterFactory.
 * Several expectations, such as the MERRY border height, derive from that size. The last two tests
 * also run chains through RenderEngine and FilterGraph and check the output sizes.
 */
package com.meltavex.filter.gpuimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.meltavex.filter.gpuimage.effect.HudsonFilter;
import com.meltavex.filter.gpuimage.effect.ImageAdjustFilter;
import com.meltavex.filter.gpuimage.effect.MultiMapFilter;
import com.meltavex.filter.gpuimage.effect.NashvilleFilter;
import com.meltavex.filter.gpuimage.effect.RotationFilter;
import com.meltavex.filter.gpuimage.effect.ToastorCurveFilter;
import com.meltavex.filter.gpuimage.effect.ToastorFilter;
import com.meltavex.filter.gpuimage.face.DermabrasionFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The chains FilterFactory builds for the looks, the sliders and the presets, run through the
 * renderers (GL draws nothing here, so the passes, their values and textures are checked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFactoryTest {
    private Context context;
    private Bitmap photo;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // Sets reqGlEsVersion to 0x20000, which packs the major version in the high 16 bits and
        // the minor in the low, meaning GLES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // Width 40 and height 30 reappear in the expected MERRY border rect and in the output
        // sizes checked for the presets and for FilterGraph.
        photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 80, 40));
        // The factory object is discarded at once. The static create calls below still see this
        // photo, because calls that pass a null bitmap produce rects derived from its size.
        new FilterFactory(context).setBitmap(photo);
    }

    /**
     * Reads a possibly private field by name, walking from the object's class up through its
     * superclasses so fields declared in a base filter are found. It throws NoSuchFieldException
     * only after the walk passes Object and reaches null.
     */
    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Maps each pass to its runtime class, so a whole chain can be compared with one assertEquals
     * against a list of expected classes.
     */
    private static List<Class<?>> classes(List<?> passes) {
        List<Class<?>> result = new ArrayList<Class<?>>();
        for (Object pass : passes) {
            result.add(pass.getClass());
        }
        return result;
    }

    /**
     * The cast assumes the factory returned a FilterChain. Any other FilterProcessor fails the
     * test with a ClassCastException.
     */
    private static List<BaseImageFilter> passes(FilterProcessor processor) {
        return ((FilterChain) processor).getFilters();
    }

    @Test
    public void looksBuildTheirPassesWithValuesAndTextures() throws Exception {
        // Passes are addressed by index throughout this test, so inserting or reordering a pass in
        // a factory branch shifts every index checked below it.
        List<BaseImageFilter> hdr = passes(FilterFactory.createFilter(FilterType.HDR, photo, 0, false, false, false, false));
        assertEquals(java.util.Arrays.<Class<?>>asList(GrainFilter.class, ExposureFilter.class, SaturationFilter.class,
                ContrastFilter.class, CurveFilter.class, BlendFilter.class), classes(hdr));
        assertEquals(0.1333f, (Float) field(hdr.get(1), "exposure"), 1e-6);
        CurveFilter curve = (CurveFilter) hdr.get(4);
        assertEquals(0.4f, curve.strength, 1e-6);
        // the placeholder curve file is the identity: the lookup row maps each value to itself
        assertEquals(256, curve.secondBitmap.getWidth());
        // A width of 256 gives one texel per 8-bit channel value. Reading x=100 in row 0 is
        // therefore the lookup for input 100, and an identity curve returns rgb(100, 100, 100).
        assertEquals(Color.rgb(100, 100, 100), curve.secondBitmap.getPixel(100, 0));
        BlendFilter blend = (BlendFilter) hdr.get(5);
        // assertSame requires the blend's inputs to be the very pass instances in the chain, not
        // copies: here the contrast pass as base and the curve pass as overlay.
        assertSame(hdr.get(3), blend.baseFilter);
        assertSame(curve, blend.overlayFilter);

        List<BaseImageFilter> sutro = passes(FilterFactory.createFilter(FilterType.SUTRO, photo, 0, false, false, false, false));
        MultiMapFilter multiMap = (MultiMapFilter) sutro.get(0);
        assertNotNull(multiMap.secondBitmap);
        assertNotNull(multiMap.thirdBitmap);
        // extraBitmaps is read reflectively, and every element must be filled in addition to the
        // second and third textures held in plain fields.
        for (Object map : (Bitmap[]) field(multiMap, "extraBitmaps")) {
            assertNotNull(map);
        }
        assertEquals(0.4f, (Float) field(sutro.get(1), "intensity"), 1e-6);

        List<BaseImageFilter> inkwell = passes(FilterFactory.createFilter(FilterType.INKWELL, photo, 0, false, false, false, false));
        assertEquals(10, field(inkwell.get(2), "level"));
        assertEquals(92, field(inkwell.get(3), "level"));
        // The map attached to the INKWELL colour-map pass is expected to be exactly 8 pixels wide.
        assertEquals(8, ((ColorMapFilter) inkwell.get(2)).secondBitmap.getWidth());

        // R looks start with the shared base layer: smoothing with its parameter map, CMYK, grain
        List<BaseImageFilter> r001 = passes(FilterFactory.createFilter(FilterType.R001, photo, 0, false, false, false, false));
        assertEquals(java.util.Arrays.<Class<?>>asList(DermabrasionFilter.class, CmykAdjustFilter.class, GrainFilter.class,
                CurveFilter.class, CurveFilter.class), classes(r001));
        assertNotNull(((DermabrasionFilter) r001.get(0)).secondBitmap);
        assertEquals(0.5f, ((CurveFilter) r001.get(3)).strength, 1e-6);

        // FACE: the colour map feeds the warp, whose second input is the face mask pass
        List<BaseImageFilter> face = passes(FilterFactory.createFilter(FilterType.FACE, photo, 0, false, false, false, false));
        com.meltavex.filter.gpuimage.face.FaceWarpFilter warp = (com.meltavex.filter.gpuimage.face.FaceWarpFilter) face.get(6);
        assertSame(face.get(1), warp.baseFilter);
        assertSame(face.get(5), warp.overlayFilter);
        // Besides its two pass inputs, the warp must carry a texture of its own.
        assertNotNull(warp.thirdBitmap);

        // every look builds a chain from its resources
        for (FilterType type : FilterType.values()) {
            // Covers every enum value, so adding a FilterType without resources or a factory
            // branch fails here with the type's name in the message.
            assertTrue(type.name(), passes(FilterFactory.createFilter(type, photo, 0, false, false, false, false)).size() > 0);
        }

        // a flipped camera at 90 degrees turns the cool/warm look three quarters
        List<BaseImageFilter> coolWarm = passes(FilterFactory.createFilter(FilterType.COOLWARM, null, 90, false, true, false, false));
        // quarterTurns counts 90-degree steps, so the expected 3 is a 270-degree turn.
        assertEquals(3, field(coolWarm.get(0), "quarterTurns"));
    }

    @Test
    public void smoothingShaderKeepsDecimalPointsOnACommaLocale() throws Exception {
        // a device set to a language that writes 12,00 still gets a shader GL can compile
        Locale device = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, so locale-sensitive formatting would emit
        // -12,00, which a GLSL compiler rejects.
        Locale.setDefault(Locale.GERMANY);
        try {
            BaseImageFilter smoothing = passes(FilterFactory.createFilter(FilterType.R001, photo, 0, false, false, false, false)).get(0);
            // The literal must match exactly, with two decimals and no spaces, so any change to
            // how the shader text is formatted breaks this check.
            assertTrue(((String) field(smoothing, "fragmentShader")).contains("vec2(-12.00*texelWidthOffset,-12.00*texelHeightOffset)"));
        } finally {
            // Restoring the default in finally keeps the comma locale from leaking into later
            // tests in the same JVM, even when the assertion fails.
            Locale.setDefault(device);
        }
    }

    @Test
    public void merryPutsTheHatOnTheSavedFaceAndTheBordersAlongTheEdges() throws Exception {
        com.meltavex.filter.gpuimage.settings.CameraSettings settings =
                new com.meltavex.filter.gpuimage.settings.CameraSettings(context);
        // Face data, hat and random value are stored through CameraSettings before the chain is
        // built, because createFilter takes none of them as arguments.
        settings.setFaceData(new float[]{0.1f, 0.2f, 0.3f, 0.4f});
        settings.setHat(2);
        settings.setRandom(1);
        List<BaseImageFilter> merry = passes(FilterFactory.createFilter(FilterType.MERRY, null, 90, false, false, false, false));
        ChristmasBorderFilter hat = (ChristmasBorderFilter) merry.get(0);
        // Mode is expected to be 1 with saved face data present; after clearFaceData the same call
        // must give 0.
        assertEquals(1, hat.mode);
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f, 0.4f}, hat.rect, 1e-6f);
        assertEquals(90, hat.rotation);
        assertNotNull(hat.secondBitmap);
        // rotation 0 mirrors the saved face; the top border spans the width, as high as the
        // sticker's aspect asks on a 40 x 30 image
        List<BaseImageFilter> upright = passes(FilterFactory.createFilter(FilterType.MERRY, null, 0, false, false, false, false));
        assertArrayEquals(new float[]{0.4f, 0.6f, 0.4f, 0.3f}, ((ChristmasBorderFilter) upright.get(0)).rect, 1e-6f);
        // The expected height 40f/30f, about 1.333, shows that the setUp image size enters the
        // computation even though this call passes a null bitmap.
        assertArrayEquals(new float[]{0.0f, 0.0f, 1.0f, 40.0f / 30.0f}, ((ChristmasBorderFilter) upright.get(2)).rect, 1e-6f);

        settings.clearFaceData();
        ChristmasBorderFilter noFace = (ChristmasBorderFilter) passes(
                FilterFactory.createFilter(FilterType.MERRY, null, 90, false, false, false, false)).get(0);
        assertEquals(0, noFace.mode);
    }

    @Test
    public void diffuseAndVignetteAppendTheirPasses() throws Exception {
        // With both trailing flags true, MOSAIC's own two passes are followed by seven more, nine
        // in all.
        List<BaseImageFilter> chain = passes(FilterFactory.createFilter(FilterType.MOSAIC, photo, 0, false, false, true, true));
        assertEquals(java.util.Arrays.<Class<?>>asList(MosaicFilter.class, GammaFilter.class, BaseImageFilter.class,
                BaseImageFilter.class, VignetteFilter.class, VignetteFilter.class, VignetteBlurFilter.class,
                BaseImageFilter.class, BaseImageFilter.class), classes(chain));
        assertEquals(0.9f, (Float) field(chain.get(1), "range"), 1e-6);
        assertArrayEquals(new float[]{0.1f, 0.1f, 0.1f}, (float[]) field(chain.get(1), "levels"), 1e-6f);
        // The vignette blur mixes the plain pass at index 3 with the second VignetteFilter at
        // index 5, so both inputs must come from the same chain list.
        VignetteBlurFilter blur = (VignetteBlurFilter) chain.get(6);
        assertSame(chain.get(3), blur.baseFilter);
        assertSame(chain.get(5), blur.overlayFilter);
    }

    @Test
    public void adjustedChainFollowsTheEnabledSliders() throws Exception {
        // A fresh ImageAdjustments yields a chain holding only ImageAdjustFilter.
        ImageAdjustments adjustments = new ImageAdjustments();
        List<BaseImageFilter> plain = passes(FilterFactory.createAdjustedFilter(adjustments));
        assertEquals(java.util.Arrays.<Class<?>>asList(ImageAdjustFilter.class), classes(plain));

        adjustments.setLevel(75, FilterType.BRIGHTNESS);
        adjustments.setLevel(100, FilterType.SHARPEN);
        adjustments.setLevel(100, FilterType.DRAKCORNER);
        adjustments.setLevel(60, FilterType.EXPOSURE);
        adjustments.setLevel(100, FilterType.ROTATE3D_VERTICAL);
        // Five slider levels set above lengthen the chain from one pass to seven, and
        // ImageAdjustFilter stays first.
        List<BaseImageFilter> chain = passes(FilterFactory.createAdjustedFilter(adjustments));
        assertEquals(java.util.Arrays.<Class<?>>asList(ImageAdjustFilter.class, GrainFilter.class, GammaFilter.class,
                ToneFilter.class, CurveSelectFilter.class, PerspectiveFilter.class, CurveSelectFilter.class),
                classes(chain));
        // Levels go in as integers and come out as floats on the passes, so brightness 75 is
        // expected as 0.5f and the untouched contrast as 0.0f.
        assertEquals(0.5f, (Float) field(chain.get(0), "brightness"), 1e-6);
        assertEquals(0.0f, (Float) field(chain.get(0), "contrast"), 1e-6);
        assertEquals(0.4f, (Float) field(chain.get(1), "intensity"), 1e-6);
        assertEquals(0.3f, (Float) field(chain.get(2), "gamma"), 1e-6);
        assertEquals(0.685f, (Float) field(chain.get(2), "range"), 1e-6);
        assertEquals(2.0f, (Float) field(chain.get(3), "exposure"), 1e-6);
    }

    @Test
    public void basicFilterBlendsTheFilteredImageAtTheStrength() {
        Bitmap filtered = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The bitmap must be kept by reference, as assertSame checks below, and the strength
        // copied unchanged.
        List<BaseImageFilter> chain = passes(FilterFactory.createBasicFilter(filtered, 0.3f));
        AssetGradientFilter mix = (AssetGradientFilter) chain.get(0);
        assertEquals(1, chain.size());
        assertSame(filtered, mix.secondBitmap);
        assertEquals(0.3f, mix.strength, 1e-6);
    }

    @Test
    public void presetsBuildTheirChainsAndRenderEngineProcessesThem() {
        assertEquals(java.util.Arrays.<Class<?>>asList(NashvilleFilter.class),
                classes(((PresetFilterChain) FilterFactory.createPresetFilter(FilterType.NASHVILLE)).getFilters()));
        assertEquals(java.util.Arrays.<Class<?>>asList(ToastorFilter.class, ToastorCurveFilter.class, FadeFilter.class),
                classes(((PresetFilterChain) FilterFactory.createPresetFilter(FilterType.TOASTOR)).getFilters()));
        assertEquals(java.util.Arrays.<Class<?>>asList(HudsonFilter.class, FadeFilter.class),
                classes(((PresetFilterChain) FilterFactory.createPresetFilter(FilterType.HUDSON)).getFilters()));
        // NORMAL is listed with the real presets so the engine must also handle the plain
        // PresetFilter it yields.
        FilterType[] presets = {FilterType.NASHVILLE, FilterType.WALDEN, FilterType.AMARO, FilterType.TOASTOR,
                FilterType.F1977, FilterType.EARLYBIRD, FilterType.HUDSON, FilterType.NORMAL};
        // One RenderEngine is reused for every preset. setBitmap and setFilter are called before
        // each process, so every preset starts from the photo.
        RenderEngine engine = new RenderEngine(context);
        for (FilterType type : presets) {
            PresetFilter preset = FilterFactory.createPresetFilter(type);
            engine.setBitmap(photo);
            engine.setFilter(preset);
            // Only the output size is checked, and it must stay 40 x 30 for every preset.
            Bitmap result = engine.process(photo);
            assertEquals(type.name(), 40, result.getWidth());
            assertEquals(type.name(), 30, result.getHeight());
        }
        // a look that is no preset gets the plain pass, which the renderer draws as well
        assertSame(PresetFilter.class, FilterFactory.createPresetFilter(FilterType.NORMAL).getClass());
    }

    @Test
    public void filterGraphRendersALookChainAndItsBlend() {
        FilterGraph graph = new FilterGraph(context);
        graph.setBitmap(photo);
        FilterProcessor look = FilterFactory.createFilter(FilterType.FLEETINGTIME, photo, 0, false, false, true, true);
        graph.setFilter(look);
        // getResult renders the current look on the bitmap set above, and its result must keep the
        // 40 x 30 size.
        Bitmap filtered = graph.getResult();
        assertEquals(40, filtered.getWidth());
        assertEquals(30, filtered.getHeight());
        // The test requires the look chain to be uninitialised once getResult has returned.
        assertTrue(!look.isInitialized());
        // The rendered result becomes the blend input of a basic filter at strength 0.5 and is
        // drawn through the same graph.
        graph.setFilter(FilterFactory.createBasicFilter(filtered, 0.5f));
        assertEquals(30, graph.getResult().getHeight());
    }
}
