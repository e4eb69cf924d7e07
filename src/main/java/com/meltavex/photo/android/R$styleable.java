package com.meltavex.photo.android;

/**
 * Each int[] here lists attribute ids in the order a view reads them, and each int constant named
 * after that array is an index into it; the pair must change together or a lookup reads the wrong
 * attribute.
 */
public final class R$styleable {
    public static final int AbsHListView_android_cacheColorHint = 3;
    public static final int AbsHListView_android_choiceMode = 4;
    public static final int AbsHListView_android_drawSelectorOnTop = 1;
    public static final int AbsHListView_android_listSelector = 0;
    public static final int AbsHListView_android_scrollingCache = 2;
    public static final int AbsHListView_android_smoothScrollbar = 5;
    /**
     * Entries must stay in ascending numeric order, because the constants below are positions in
     * this array; the six framework attribute ids come first, so indexes 0 to 5 are the android_
     * names and the two app attributes follow at 6 and 7.
     */
    public static final int[] AbsHListView = new int[]{16843003, 16843004, 16843006, 16843009, 16843051, 16843313, 2130772013, 2130772014};
    /**
     * Index 6 picks the first app-defined id in AbsHListView, right after the six framework ids.
     */
    public static final int AbsHListView_stackFromRight = 6;
    public static final int AbsHListView_transcriptMode = 7;
    public static final int AbsListView_cacheColorHint = 5;
    public static final int AbsListView_choiceMode = 8;
    public static final int AbsListView_drawSelectorOnTop = 1;
    public static final int AbsListView_fastScrollAlwaysVisible = 9;
    public static final int AbsListView_fastScrollEnabled = 6;
    /**
     * Unlike AbsHListView, every entry here is app-defined, so names such as cacheColorHint index
     * an app attribute rather than the framework one of the same name.
     */
    public static final int[] AbsListView = new int[]{2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057};
    public static final int AbsListView_listSelector = 0;
    public static final int AbsListView_scrollingCache = 3;
    public static final int AbsListView_smoothScrollbar = 7;
    public static final int AbsListView_stackFromBottom = 2;
    public static final int AbsListView_textFilterEnabled = 4;
    /**
     * A one-element array, so its only valid index is 0.
     */
    public static final int[] AutoRecyclingImageView = new int[]{2130771995};
    public static final int AutoRecyclingImageView_recycling_src = 0;
    public static final int CropImageView_aspectRatioX = 2;
    public static final int CropImageView_aspectRatioY = 3;
    public static final int CropImageView_fixAspectRatio = 1;
    /**
     * Five entries, so the valid CropImageView indexes run 0 to 4; aspectRatioX and aspectRatioY
     * sit side by side at 2 and 3.
     */
    public static final int[] CropImageView = new int[]{2130772018, 2130772019, 2130772020, 2130772021, 2130772022};
    public static final int CropImageView_guidelines = 0;
    public static final int CropImageView_imageResource = 4;
    /**
     * Index 0 of FlowLayout_LayoutParams is the framework layout_gravity id, which sorts ahead of
     * the two app-defined ids.
     */
    public static final int FlowLayout_LayoutParams_android_layout_gravity = 0; // 0x0
    /**
     * These attributes are read from a child's layout parameters, so they are separate from the
     * FlowLayout array below, which has its own indexes starting at 0.
     */
    public static final int[] FlowLayout_LayoutParams = new int[]{16842931, 2130772016, 2130772017};
    public static final int FlowLayout_LayoutParams_layout_newLine = 1; // 0x1
    public static final int FlowLayout_LayoutParams_layout_weight = 2; // 0x2
    public static final int FlowLayout_android_gravity = 0; // 0x0
    public static final int FlowLayout_android_orientation = 1; // 0x1
    /**
     * The two framework ids take indexes 0 and 1 and the three app ids take 2 to 4;
     * layout_direction at 2 is app-defined, not the framework layoutDirection.
     */
    public static final int[] FlowLayout = new int[]{16842927, 16842948, 2130772023, 2130772024, 2130772025};
    public static final int FlowLayout_debugDraw = 3; // 0x3
    public static final int FlowLayout_layout_direction = 2; // 0x2
    public static final int FlowLayout_weightDefault = 4; // 0x4
    public static final int[] GifImageView = new int[]{2130772126, 2130772127};
    public static final int GifImageView_gif_src = 0; // 0x0
    public static final int GifImageView_one_shot = 1; // 0x1
    public static final int[] GifTextureView = new int[]{2130772000, 2130772001};
    public static final int GifTextureView_gifSource = 0; // 0x0
    public static final int GifTextureView_isOpaque = 1; // 0x1
    public static final int[] GifView = new int[]{2130772002};
    public static final int GifView_freezesAnimation = 0; // 0x0
    public static final int HListView_android_divider = 1; // 0x1
    public static final int HListView_android_entries = 0; // 0x0
    /**
     * The framework entries and divider ids come first at indexes 0 and 1, so the app attributes
     * start at 2 and end at 7 with measureWithChild.
     */
    public static final int[] HListView = new int[]{16842930, 16843049, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012};
    public static final int HListView_dividerWidth = 2; // 0x2
    public static final int HListView_footerDividersEnabled = 4; // 0x4
    public static final int HListView_headerDividersEnabled = 3; // 0x3
    public static final int HListView_measureWithChild = 7; // 0x7
    public static final int HListView_overScrollFooter = 6; // 0x6
    public static final int HListView_overScrollHeader = 5; // 0x5
    public static final int[] ListView = new int[]{2130772045};
    public static final int ListView_dividerHeight = 0; // 0x0
    public static final int MultiColumnListView_plaColumnNumber = 0; // 0x0
    public static final int MultiColumnListView_plaColumnPaddingLeft = 2; // 0x2
    public static final int MultiColumnListView_plaColumnPaddingRight = 3; // 0x3
    /**
     * Portrait and landscape column counts are separate entries at 0 and 1, followed by left and
     * right padding at 2 and 3.
     */
    public static final int[] MultiColumnListView = new int[]{2130772036, 2130772037, 2130772038, 2130772039};
    public static final int MultiColumnListView_plaLandscapeColumnNumber = 1; // 0x1
    public static final int[] MyEditText = new int[]{2130772026, 2130772027, 2130772028};
    public static final int MyEditText_img_background_default = 1; // 0x1
    public static final int MyEditText_img_background_hover = 2; // 0x2
    public static final int MyEditText_img_left = 0; // 0x0
    public static final int[] PowerImageView = new int[]{2130772125};
    public static final int PowerImageView_autoplay = 0; // 0x0
    /**
     * PullToRefresh indexes are not in declaration order; this entry at 16 lies near the end of a
     * 19-entry array whose valid range is 0 to 18.
     */
    public static final int PullToRefresh_ptrAdapterViewBackground = 16; // 0x10
    public static final int PullToRefresh_ptrAnimationStyle = 12; // 0xc
    public static final int PullToRefresh_ptrDrawable = 6; // 0x6
    /**
     * 18 is the last valid index of the 19-entry PullToRefresh array; any higher index would fall
     * outside it.
     */
    public static final int PullToRefresh_ptrDrawableBottom = 18; // 0x12
    public static final int PullToRefresh_ptrDrawableEnd = 8; // 0x8
    public static final int PullToRefresh_ptrDrawableStart = 7; // 0x7
    public static final int PullToRefresh_ptrDrawableTop = 17; // 0x11
    public static final int PullToRefresh_ptrHeaderBackground = 1; // 0x1
    public static final int PullToRefresh_ptrHeaderSubTextColor = 3; // 0x3
    public static final int PullToRefresh_ptrHeaderTextAppearance = 10; // 0xa
    public static final int PullToRefresh_ptrHeaderTextColor = 2; // 0x2
    public static final int PullToRefresh_ptrListViewExtrasEnabled = 14; // 0xe
    public static final int PullToRefresh_ptrMode = 4; // 0x4
    public static final int PullToRefresh_ptrOverScroll = 9; // 0x9
    /**
     * Nineteen consecutive app ids that map to indexes 0 to 18, so index n holds the id at
     * position n, for example index 4, ptrMode, is the fifth id.
     */
    public static final int[] PullToRefresh = new int[]{2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int PullToRefresh_ptrRefreshableViewBackground = 0; // 0x0
    public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15; // 0xf
    public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13; // 0xd
    public static final int PullToRefresh_ptrShowIndicator = 5; // 0x5
    public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11; // 0xb
    public static final int PullToRefreshView_ptrArrowMarginRight = 2; // 0x2
    public static final int PullToRefreshView_ptrHeight = 0; // 0x0
    /**
     * A separate array from PullToRefresh, so ptrHeight at 0 here has nothing to do with index 0
     * of that array.
     */
    public static final int[] PullToRefreshView = new int[]{2130772040, 2130772041, 2130772042, 2130772043, 2130772044};
    public static final int PullToRefreshView_ptrLastUpdateTextSize = 4; // 0x4
    public static final int PullToRefreshView_ptrSpinnerMarginRight = 1; // 0x1
    public static final int PullToRefreshView_ptrTextSize = 3; // 0x3
    public static final int RoteProgressBar_bottom_paint_color = 5; // 0x5
    public static final int RoteProgressBar_fill = 1; // 0x1
    public static final int RoteProgressBar_inside_interval = 7; // 0x7
    public static final int RoteProgressBar_max = 0; // 0x0
    public static final int RoteProgressBar_paint_width = 2; // 0x2
    public static final int RoteProgressBar_round_paint_color = 3; // 0x3
    public static final int RoteProgressBar_secondary_paint_color = 4; // 0x4
    public static final int RoteProgressBar_show_bottom = 6; // 0x6
    /**
     * Eight entries, so RoteProgressBar indexes run 0 to 7, with max at 0 and inside_interval at
     * 7.
     */
    public static final int[] RoteProgressBar = new int[]{2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994};
    /**
     * The framework scaleType id comes first, so it takes index 0 and the four app attributes
     * follow at 1 to 4.
     */
    public static final int[] RoundedImageView = new int[]{16843037, 2130771996, 2130771997, 2130771998, 2130771999};
    public static final int RoundedImageView_android_scaleType = 0; // 0x0
    public static final int RoundedImageView_border_color = 3; // 0x3
    public static final int RoundedImageView_border_width = 2; // 0x2
    public static final int RoundedImageView_corner_radius = 1; // 0x1
    public static final int RoundedImageView_round_background = 4; // 0x4
    public static final int[] ScrollOverListFooter = new int[]{2130772046, 2130772047};
    public static final int ScrollOverListFooter_footer_divider = 1; // 0x1
    public static final int ScrollOverListFooter_use_border = 0; // 0x0
    public static final int[] SelectorImageView = new int[]{2130772032, 2130772033};
    public static final int SelectorImageView_iv_bg_press_alpha = 1; // 0x1
    public static final int SelectorImageView_iv_src_press_alpha = 0; // 0x0
    /**
     * The three press-alpha values index text at 0, background at 1 and compound drawables at 2;
     * SelectorImageView above uses a different order, so the indexes differ between the two.
     */
    public static final int[] SelectorTextView = new int[]{2130772029, 2130772030, 2130772031};
    public static final int SelectorTextView_tv_bg_press_alpha = 1; // 0x1
    public static final int SelectorTextView_tv_compound_drawable_press_alpha = 2; // 0x2
    public static final int SelectorTextView_tv_txt_press_alpha = 0; // 0x0
    /**
     * View indexes run 0 to 66 into the 67-entry View array below; 66 is the last valid index.
     */
    public static final int View_accessibilityFocusable = 66; // 0x42
    public static final int View_alpha = 50; // 0x32
    public static final int View_clickable = 36; // 0x24
    public static final int View_contentDescription = 47; // 0x2f
    public static final int View_drawingCacheQuality = 40; // 0x28
    public static final int View_duplicateParentState = 42; // 0x2a
    public static final int View_fadeScrollbars = 18; // 0x12
    public static final int View_fadingEdge = 28; // 0x1c
    public static final int View_fadingEdgeLength = 30; // 0x1e
    public static final int View_filterTouchesWhenObscured = 39; // 0x27
    public static final int View_fitsSystemWindows = 14; // 0xe
    public static final int View_focusable = 11; // 0xb
    public static final int View_focusableInTouchMode = 12; // 0xc
    public static final int View_hapticFeedbackEnabled = 46; // 0x2e
    public static final int View_id = 0; // 0x0
    public static final int View_importantForAccessibility = 65; // 0x41
    public static final int View_isScrollContainer = 17; // 0x11
    public static final int View_keepScreenOn = 41; // 0x29
    public static final int View_layerType = 61; // 0x3d
    public static final int View_layoutDirection = 62; // 0x3e
    public static final int View_longClickable = 37; // 0x25
    public static final int View_minHeight = 43; // 0x2b
    public static final int View_minWidth = 44; // 0x2c
    public static final int View_nextFocusDown = 34; // 0x22
    public static final int View_nextFocusForward = 35; // 0x23
    public static final int View_nextFocusLeft = 31; // 0x1f
    public static final int View_nextFocusRight = 32; // 0x20
    public static final int View_nextFocusUp = 33; // 0x21
    public static final int View_onClick = 48; // 0x30
    public static final int View_overScrollMode = 49; // 0x31
    public static final int View_padding = 4; // 0x4
    public static final int View_paddingBottom = 8; // 0x8
    public static final int View_paddingEnd = 10; // 0xa
    public static final int View_paddingLeft = 5; // 0x5
    public static final int View_paddingRight = 7; // 0x7
    public static final int View_paddingStart = 9; // 0x9
    public static final int View_paddingTop = 6; // 0x6
    public static final int View_requiresFadingEdge = 29; // 0x1d
    public static final int View_rotation = 55; // 0x37
    public static final int View_rotationX = 56; // 0x38
    public static final int View_rotationY = 57; // 0x39
    public static final int View_saveEnabled = 38; // 0x26
    public static final int View_scaleX = 58; // 0x3a
    public static final int View_scaleY = 59; // 0x3b
    public static final int View_scrollX = 2; // 0x2
    public static final int View_scrollY = 3; // 0x3
    public static final int View_scrollbarAlwaysDrawHorizontalTrack = 26; // 0x1a
    public static final int View_scrollbarAlwaysDrawVerticalTrack = 27; // 0x1b
    public static final int View_scrollbarDefaultDelayBeforeFade = 20; // 0x14
    public static final int View_scrollbarFadeDuration = 19; // 0x13
    public static final int View_scrollbarSize = 21; // 0x15
    public static final int View_scrollbarStyle = 16; // 0x10
    public static final int View_scrollbarThumbHorizontal = 22; // 0x16
    public static final int View_scrollbarThumbVertical = 23; // 0x17
    public static final int View_scrollbarTrackHorizontal = 24; // 0x18
    public static final int View_scrollbarTrackVertical = 25; // 0x19
    public static final int View_scrollbars = 15; // 0xf
    public static final int View_soundEffectsEnabled = 45; // 0x2d
    public static final int View_tag = 1; // 0x1
    public static final int View_textAlignment = 64; // 0x40
    public static final int View_textDirection = 63; // 0x3f
    public static final int View_transformPivotX = 53; // 0x35
    public static final int View_transformPivotY = 54; // 0x36
    /**
     * Sixty-seven consecutive app ids, so each View_ constant above maps index n to the nth id;
     * for example View_alpha at 50 reads the fifty-first entry. These are app-defined ids even
     * though the names match framework attributes.
     */
    public static final int[] View = new int[]{2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085, 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124};
    public static final int View_translationX = 51; // 0x33
    public static final int View_translationY = 52; // 0x34
    public static final int View_verticalScrollbarPosition = 60; // 0x3c
    public static final int View_visibility = 13; // 0xd
    public static final int[] ViewPagerIndicator = new int[]{2130772015};
    public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0; // 0x0
}
