package com.drabenor.wheeldismount;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
    }
    public static final class drawable {
        public static final int border=0x7f020000;
        public static final int dm_arrows=0x7f020001;
        public static final int dm_black=0x7f020002;
        public static final int dm_featured_game=0x7f020003;
        public static final int dm_featured_game_48=0x7f020004;
        public static final int dm_fullscreen_frame=0x7f020005;
        public static final int ic_launcher=0x7f020006;
    }
    public static final class id {
        public static final int dm_fullscreen_framelayout=0x7f070009;
        public static final int dm_fullscreen_image=0x7f070008;
        public static final int dm_fullscreen_imagelayout=0x7f070007;
        public static final int dm_fullscreen_mask=0x7f070005;
        public static final int dm_fullscreen_relativelayout=0x7f070006;
        public static final int feature_companyname=0x7f070004;
        public static final int feature_gamename=0x7f070003;
        public static final int feature_image=0x7f070002;
        public static final int featurebar=0x7f070001;
        public static final int featureview=0x7f070000;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f050000;
    }
    public static final class layout {
        public static final int dm_featureview=0x7f030000;
        public static final int dm_featureview_layout=0x7f030001;
        public static final int dm_featureview_layout_small=0x7f030002;
        public static final int dm_fullscreen_small=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int common_google_play_services_unknown_issue=0x7f040000;
        public static final int filter_title_viewplatform=0x7f040002;
        public static final int game_id=0x7f040003;
        public static final int game_name=0x7f040004;
    }
    public static final class style {
        /** GDX Theme */
        public static final int GdxTheme=0x7f060000;
        public static final int Theme_IAPTheme=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.drabenor.wheeldismount:adSize}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.drabenor.wheeldismount:adSizes}</code></td><td></td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.drabenor.wheeldismount:adUnitId}</code></td><td></td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.drabenor.wheeldismount.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.drabenor.wheeldismount:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.drabenor.wheeldismount.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.drabenor.wheeldismount:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.drabenor.wheeldismount.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.drabenor.wheeldismount:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
    };
}
