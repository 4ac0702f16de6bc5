package com.elsarix.extension.nativewebview;

/**
 * Wrapper for accessing resources contained in the library project
 */
public final class R
{
    private R()
    {
    }


    public static final class anim
    {
        public static final int elsarix_nativewebview_slide_in_bottom = 2130771992;
        public static final int elsarix_nativewebview_slide_in_left = 2130771993;
        public static final int elsarix_nativewebview_slide_in_right = 2130771994;
        public static final int elsarix_nativewebview_slide_in_top = 2130771995;
        public static final int elsarix_nativewebview_slide_out_bottom = 2130771996;
        public static final int elsarix_nativewebview_slide_out_left = 2130771997;
        public static final int elsarix_nativewebview_slide_out_right = 2130771998;
        public static final int elsarix_nativewebview_slide_out_top = 2130771999;


        private anim()
        {
        }
    }


    public static final class string
    {
        public static final int nativewebview_extensionid = 0x7f0e0081;


        private string()
        {
        }
    }


    public static final class drawable
    {
        public static final int elsarix_nativewebview_scrollbar_horizontal_dark            = 0x7f07006f;
        public static final int elsarix_nativewebview_scrollbar_horizontal_light           = 0x7f070070;
        public static final int elsarix_nativewebview_scrollbar_vertical_dark              = 0x7f070071;
        public static final int elsarix_nativewebview_scrollbar_vertical_light             = 0x7f070072;


        private drawable()
        {
        }
    }
}
