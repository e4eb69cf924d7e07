package com.meltavex.filter.gpuimage;

/**
 * Drawable resource ids for filter textures and overlays; the values must match the resources
 * packaged in the app.
 */
public final class R$drawable {
    /**
     * Ids share the 0x7f02 type prefix, so they are meaningful only in this app's resource table,
     * and gaps between values are normal.
     */
    public static final int afterglowoverlaymap70 = 2130837504;
    public static final int amaromap9 = 2130837505;
    public static final int beamgradientgradientmap = 2130837507;
    public static final int beamgradientoverlaymap1 = 2130837508;
    public static final int blackboard256 = 2130837509;
    public static final int blackwhitestyleoverlaymap1 = 2130837510;
    public static final int blackwhitestyleoverlaymap2 = 2130837511;
    public static final int c1d01 = 2130837512;
    public static final int c1d02 = 2130837513;
    public static final int c1d03 = 2130837514;
    public static final int c2d01 = 2130837515;
    public static final int c2d02 = 2130837516;
    public static final int c2d03 = 2130837517;
    public static final int c3d01 = 2130837518;
    public static final int c3d02 = 2130837519;
    public static final int c3d03 = 2130837520;
    public static final int cartoon_cloud_small_reverse = 2130837581;
    public static final int cb_map_1 = 2130837582;
    public static final int cb_mapb0 = 2130837583;
    public static final int cb_mapb2 = 2130837584;
    public static final int dawngradientmap = 2130837680;
    public static final int earlybirdblowout = 2130837694;
    public static final int earlybirdcurves = 2130837695;
    public static final int earlybirdmap = 2130837696;
    public static final int earlybirdoverlaymap = 2130837697;
    public static final int edgeburn = 2130837698;
    public static final int elegantoverlaymap1 = 2130837699;
    public static final int elegantoverlaymap40 = 2130837700;
    public static final int f1977blowout = 2130837701;
    public static final int f1977map = 2130837702;
    public static final int fleetingtimegradientmap = 2130837707;
    public static final int hatchristmas = 2130837761;
    public static final int hatchristmas2 = 2130837762;
    public static final int hefegradientmap = 2130837763;
    public static final int hefemap9 = 2130837764;
    public static final int hefemetal256 = 2130837765;
    public static final int hefesoftlight = 2130837766;
    public static final int inkwellmap9 = 2130837802;
    public static final int innermask = 2130837803;
    public static final int kelvinmap = 2130837804;
    public static final int merry = 2130837813;
    public static final int merrybackgroundbottom = 2130837814;
    public static final int merrybackgroundbottom1 = 2130837815;
    public static final int merrybackgroundbottom3 = 2130837816;
    public static final int merrybackgroundtop1 = 2130837817;
    public static final int merrybackgroundtop2 = 2130837818;
    public static final int merrybackgroundtop3 = 2130837819;
    public static final int merrybackgroundtop3r = 2130837820;
    public static final int midwaygradientmap = 2130837821;
    public static final int overlaymap = 2130837837;
    public static final int paraarray = 2130837838;
    public static final int ring = 2130838004;
    public static final int risemap = 2130838005;
    public static final int risemap9 = 2130838006;
    public static final int santa = 2130838008;
    public static final int sky_small_r = 2130838014;
    public static final int sled = 2130838015;
    public static final int softlight = 2130838021;
    public static final int starlightgradientmap = 2130838042;
    public static final int starlightoverlaymap1 = 2130838043;
    public static final int starlightoverlaymap2 = 2130838044;
    public static final int timemachine_innermask1_70_12_11 = 2130838048;
    public static final int timemachine_innermask2_12_11 = 2130838049;
    public static final int timemachine_innermask3_80_4_29 = 2130838050;
    public static final int toastercolorshift = 2130838055;
    public static final int toastercurves = 2130838056;
    public static final int toastermetal = 2130838057;
    public static final int toasteroverlaymapwarm = 2130838058;
    public static final int toastersoftlight = 2130838059;
    public static final int tree = 2130838061;
    public static final int v_filmoverlaymap10 = 2130838091;
    public static final int v_lomooverlaymap = 2130838092;
    public static final int v_lomooverlaymap10 = 2130838093;
    public static final int v_lomooverlaymap30 = 2130838094;
    public static final int v_lomooverlaymap80 = 2130838095;
    public static final int v_pastoverlaymap1 = 2130838096;
    public static final int v_pastoverlaymap2 = 2130838097;
    public static final int v_pastoverlaymap3 = 2130838098;
    public static final int v_pastoverlaymap4 = 2130838099;
    public static final int v_smearoverlaymap1 = 2130838100;
    public static final int v_smearoverlaymap2 = 2130838101;
    public static final int v_smearoverlaymap3 = 2130838102;
    public static final int vignettemap = 2130838107;
    public static final int waldenmap9 = 2130838108;
    public static final int xpromap = 2130838117;
    public static final int years_innermask60 = 2130838118;
}
