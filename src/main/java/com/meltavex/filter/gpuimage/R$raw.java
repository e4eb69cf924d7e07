package com.meltavex.filter.gpuimage;

/**
 * Raw resource ids for color curves, the face cascade XML and model files loaded at runtime.
 */
public final class R$raw {
    /**
     * Raw ids share one type prefix and are valid only within this app's resources; changing a
     * value breaks the lookups that load these files.
     */
    public static final int afterglow_color_curve_12_10 = 2131034112;
    public static final int blackwhitestyle_color_curve = 2131034113;
    public static final int bws_cc7_v10 = 2131034114;
    public static final int cartoon_curve1 = 2131034115;
    public static final int cartoon_curve2 = 2131034116;
    public static final int config = 2131034117;
    public static final int cp_curve2 = 2131034118;
    public static final int cp_curve3 = 2131034119;
    public static final int dawn_color_curve = 2131034120;
    public static final int dusk_cc25_0122 = 2131034121;
    public static final int dusk_cc28_0122 = 2131034122;
    public static final int elegant_color_curve1 = 2131034123;
    public static final int elegant_color_curve2 = 2131034124;
    public static final int fleetingtime_color_curve = 2131034125;
    public static final int haarcascade_frontalface_alt = 2131034127;
    public static final int hcg_curve2b = 2131034128;
    public static final int hcg_curve3b = 2131034129;
    public static final int hdr_color_curve = 2131034130;
    public static final int midway_color_curve = 2131034131;
    public static final int mm_curve1 = 2131034132;
    public static final int mm_curve4 = 2131034133;
    public static final int mm_curve5 = 2131034134;
    public static final int model_3043n_20_8t_5s_28p_915d_float = 2131034135;
    public static final int mojito_cc_0122 = 2131034136;
    public static final int polish_color_curve1 = 2131034137;
    public static final int polish_color_curve2 = 2131034138;
    public static final int polish_color_curve3 = 2131034139;
    public static final int r001c10b = 2131034141;
    public static final int r001c9b = 2131034142;
    public static final int r101c8b = 2131034143;
    public static final int r102c8b = 2131034144;
    public static final int r201c1b = 2131034145;
    public static final int r201c2b = 2131034146;
    public static final int r202c3b = 2131034147;
    public static final int r301c1b = 2131034148;
    public static final int r301c2b = 2131034149;
    public static final int r301c3b = 2131034150;
    public static final int r302c6b = 2131034151;
    public static final int r303c1b = 2131034152;
    public static final int r401c6b = 2131034153;
    public static final int r402c4b = 2131034154;
    public static final int r501c7b = 2131034155;
    public static final int r901c5b = 2131034156;
    public static final int starlight_color_curve = 2131034160;
    public static final int timemachine_color_curve17_12_11 = 2131034161;
    public static final int timemachine_color_curve19_12_11 = 2131034162;
    public static final int v_blackwhite_color_curve29 = 2131034164;
    public static final int v_blackwhite_color_curve30 = 2131034165;
    public static final int v_film_color_curve16 = 2131034166;
    public static final int v_film_color_curve2 = 2131034167;
    public static final int v_film_color_curve23 = 2131034168;
    public static final int v_lomo_color_curve14 = 2131034169;
    public static final int v_lomo_color_curve37 = 2131034170;
    public static final int v_past_color_curve14 = 2131034171;
    public static final int v_past_color_curve37 = 2131034172;
    public static final int v_smear_color_curve17 = 2131034173;
    public static final int v_smear_color_curve19 = 2131034174;
    public static final int v_sunny_color_curve1 = 2131034175;
    public static final int v_sunny_color_curve10 = 2131034176;
    public static final int v_sunny_color_curve20 = 2131034177;
    public static final int years_color_curve14_12_11 = 2131034178;
    public static final int years_color_curve15_12_11 = 2131034179;
    public static final int years_color_curve15c_12_11 = 2131034180;
}
