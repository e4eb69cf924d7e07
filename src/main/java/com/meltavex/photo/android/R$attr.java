package com.meltavex.photo.android;

/**
 * Attribute IDs share type byte 0x01. These are static final ints, so Java inlines them into every
 * class that reads them. Changing a value here without recompiling those classes leaves stale IDs
 * in the callers.
 */
public final class R$attr {
    /**
     * Field order is alphabetical, but ID order is not. This entry is 0x42, which is 66, while the
     * lowest attribute ID, 0x00, is ptrRefreshableViewBackground further down.
     */
    public static final int absListViewStyle = 0x7f010042;
    public static final int accessibilityFocusable = 0x7f01009c;
    public static final int alpha = 0x7f01008c;
    public static final int aspectRatioX = 0x7f010034;
    public static final int aspectRatioY = 0x7f010035;
    public static final int autoplay = 0x7f01009d;
    public static final int border_color = 0x7f01001e;
    public static final int border_width = 0x7f01001d;
    public static final int bottom_paint_color = 0x7f010018;
    public static final int cacheColorHint = 0x7f010055;
    public static final int choiceMode = 0x7f010058;
    public static final int clickable = 0x7f01007e;
    public static final int contentDescription = 0x7f010089;
    public static final int corner_radius = 0x7f01001c;
    public static final int debugDraw = 0x7f010038;
    public static final int dividerHeight = 0x7f01004d;
    public static final int dividerWidth = 0x7f010027;
    public static final int drawSelectorOnTop = 0x7f010051;
    public static final int drawingCacheQuality = 0x7f010082;
    public static final int duplicateParentState = 0x7f010084;
    public static final int entries = 0x7f010026;
    public static final int fadeScrollbars = 0x7f01006c;
    public static final int fadingEdge = 0x7f010076;
    public static final int fadingEdgeLength = 0x7f010078;
    public static final int fastScrollAlwaysVisible = 0x7f010059;
    public static final int fastScrollEnabled = 0x7f010056;
    public static final int fill = 0x7f010014;
    public static final int filterTouchesWhenObscured = 0x7f010081;
    public static final int fitsSystemWindows = 0x7f010068;
    public static final int fixAspectRatio = 0x7f010033;
    public static final int focusable = 0x7f010065;
    public static final int focusableInTouchMode = 0x7f010066;
    public static final int footerDividersEnabled = 0x7f010029;
    public static final int footer_divider = 0x7f01004f;
    public static final int freezesAnimation = 0x7f010022;
    public static final int gifSource = 0x7f010020;
    public static final int gif_src = 0x7f01009e;
    public static final int guidelines = 0x7f010032;
    public static final int hapticFeedbackEnabled = 0x7f010088;
    public static final int headerDividersEnabled = 0x7f010028;
    public static final int horizontal_absHListViewStyle = 0x7f010024;
    public static final int horizontal_listPreferredItemWidth = 0x7f010025;
    public static final int horizontal_listViewStyle = 0x7f010023;
    /**
     * The name matches a platform attribute, but this is a separate app-level ID in package 0x7f.
     * It is not interchangeable with the platform one.
     */
    public static final int id = 0x7f01005a;
    public static final int imageResource = 0x7f010036;
    public static final int img_background_default = 0x7f01003b;
    public static final int img_background_hover = 0x7f01003c;
    public static final int img_left = 0x7f01003a;
    public static final int importantForAccessibility = 0x7f01009b;
    public static final int inside_interval = 0x7f01001a;
    public static final int isOpaque = 0x7f010021;
    public static final int isScrollContainer = 0x7f01006b;
    public static final int iv_bg_press_alpha = 0x7f010041;
    public static final int iv_src_press_alpha = 0x7f010040;
    public static final int keepScreenOn = 0x7f010083;
    public static final int layerType = 0x7f010097;
    public static final int layoutDirection = 0x7f010098;
    public static final int layout_direction = 0x7f010037;
    public static final int layout_newLine = 0x7f010030;
    public static final int layout_weight = 0x7f010031;
    public static final int listSelector = 0x7f010050;
    public static final int listViewStyle = 0x7f010043;
    public static final int longClickable = 0x7f01007f;
    public static final int max = 0x7f010013;
    public static final int measureWithChild = 0x7f01002c;
    public static final int minHeight = 0x7f010085;
    public static final int minWidth = 0x7f010086;
    public static final int nextFocusDown = 0x7f01007c;
    public static final int nextFocusForward = 0x7f01007d;
    public static final int nextFocusLeft = 0x7f010079;
    public static final int nextFocusRight = 0x7f01007a;
    public static final int nextFocusUp = 0x7f01007b;
    public static final int onClick = 0x7f01008a;
    public static final int one_shot = 0x7f01009f;
    public static final int overScrollFooter = 0x7f01002b;
    public static final int overScrollHeader = 0x7f01002a;
    public static final int overScrollMode = 0x7f01008b;
    public static final int padding = 0x7f01005e;
    public static final int paddingBottom = 0x7f010062;
    public static final int paddingEnd = 0x7f010064;
    public static final int paddingLeft = 0x7f01005f;
    public static final int paddingRight = 0x7f010061;
    public static final int paddingStart = 0x7f010063;
    public static final int paddingTop = 0x7f010060;
    public static final int paint_width = 0x7f010015;
    public static final int plaColumnNumber = 0x7f010044;
    public static final int plaColumnPaddingLeft = 0x7f010046;
    public static final int plaColumnPaddingRight = 0x7f010047;
    public static final int plaLandscapeColumnNumber = 0x7f010045;
    /**
     * The ptr* attributes hold the lowest entry indices, from 0x00 (ptrRefreshableViewBackground)
     * to 0x12 (ptrDrawableBottom). The few gaps in that range belong to max and fill, which are
     * listed elsewhere.
     */
    public static final int ptrAdapterViewBackground = 0x7f010010;
    public static final int ptrAnimationStyle = 0x7f01000c;
    public static final int ptrArrowMarginRight = 0x7f01004a;
    public static final int ptrDrawable = 0x7f010006;
    public static final int ptrDrawableBottom = 0x7f010012;
    public static final int ptrDrawableEnd = 0x7f010008;
    public static final int ptrDrawableStart = 0x7f010007;
    public static final int ptrDrawableTop = 0x7f010011;
    public static final int ptrHeaderBackground = 0x7f010001;
    public static final int ptrHeaderSubTextColor = 0x7f010003;
    public static final int ptrHeaderTextAppearance = 0x7f01000a;
    public static final int ptrHeaderTextColor = 0x7f010002;
    /**
     * ptrHeight and the ptr* entries that follow it (0x48 to 0x4c) sit apart from the low ptr*
     * block. A lookup by name prefix cannot assume one contiguous range.
     */
    public static final int ptrHeight = 0x7f010048;
    public static final int ptrLastUpdateTextSize = 0x7f01004c;
    public static final int ptrListViewExtrasEnabled = 0x7f01000e;
    public static final int ptrMode = 0x7f010004;
    public static final int ptrOverScroll = 0x7f010009;
    public static final int ptrRefreshableViewBackground = 0x7f010000;
    public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
    public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
    public static final int ptrShowIndicator = 0x7f010005;
    public static final int ptrSpinnerMarginRight = 0x7f010049;
    public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    public static final int ptrTextSize = 0x7f01004b;
    public static final int recycling_src = 0x7f01001b;
    public static final int requiresFadingEdge = 0x7f010077;
    public static final int rotation = 0x7f010091;
    public static final int rotationX = 0x7f010092;
    public static final int rotationY = 0x7f010093;
    public static final int round_background = 0x7f01001f;
    public static final int round_paint_color = 0x7f010016;
    public static final int saveEnabled = 0x7f010080;
    public static final int scaleX = 0x7f010094;
    public static final int scaleY = 0x7f010095;
    public static final int scrollX = 0x7f01005c;
    public static final int scrollY = 0x7f01005d;
    public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f010074;
    public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f010075;
    public static final int scrollbarDefaultDelayBeforeFade = 0x7f01006e;
    public static final int scrollbarFadeDuration = 0x7f01006d;
    public static final int scrollbarSize = 0x7f01006f;
    public static final int scrollbarStyle = 0x7f01006a;
    public static final int scrollbarThumbHorizontal = 0x7f010070;
    public static final int scrollbarThumbVertical = 0x7f010071;
    public static final int scrollbarTrackHorizontal = 0x7f010072;
    public static final int scrollbarTrackVertical = 0x7f010073;
    public static final int scrollbars = 0x7f010069;
    public static final int scrollingCache = 0x7f010053;
    public static final int secondary_paint_color = 0x7f010017;
    public static final int show_bottom = 0x7f010019;
    public static final int smoothScrollbar = 0x7f010057;
    public static final int soundEffectsEnabled = 0x7f010087;
    public static final int stackFromBottom = 0x7f010052;
    public static final int stackFromRight = 0x7f01002d;
    public static final int tag = 0x7f01005b;
    public static final int textAlignment = 0x7f01009a;
    public static final int textDirection = 0x7f010099;
    public static final int textFilterEnabled = 0x7f010054;
    public static final int transcriptMode = 0x7f01002e;
    public static final int transformPivotX = 0x7f01008f;
    public static final int transformPivotY = 0x7f010090;
    public static final int translationX = 0x7f01008d;
    public static final int translationY = 0x7f01008e;
    public static final int tv_bg_press_alpha = 0x7f01003e;
    public static final int tv_compound_drawable_press_alpha = 0x7f01003f;
    public static final int tv_txt_press_alpha = 0x7f01003d;
    public static final int use_border = 0x7f01004e;
    public static final int verticalScrollbarPosition = 0x7f010096;
    /**
     * The visibility, padding and scroll attributes reuse platform names with app IDs. Code that
     * reads them must pass these IDs, not the platform ones, or the lookups will miss.
     */
    public static final int visibility = 0x7f010067;
    public static final int vpiIconPageIndicatorStyle = 0x7f01002f;
    public static final int weightDefault = 0x7f010039;
}
