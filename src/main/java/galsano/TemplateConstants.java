package galsano;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0\u0010\n\u0002\u0010\u000e\n\u0002\b\r\n\u0002\u0010\b\n\u0002\b\"\"\u0016\u0010\u0003\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0001\u0010\u0002\"\u0016\u0010\u0005\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0004\u0010\u0002\"\u0016\u0010\u0007\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0002\"\u0016\u0010\t\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0002\"\u0016\u0010\u000b\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u0002\"\u0016\u0010\r\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\f\u0010\u0002\"\u0016\u0010\u0011\u001a\u00020\u000e8\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u0010\"\u0016\u0010\u0013\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u0002\"\u0016\u0010\u0015\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\u0002\"\u0016\u0010\u0017\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0002\"\u0016\u0010\u0019\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\u0002\"\u0016\u0010\u001b\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\u0002\"\u0016\u0010\u001d\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u0002\"\u0016\u0010\u001f\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\u0002\"\u0016\u0010!\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b \u0010\u0002\"\u0016\u0010#\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\"\u0010\u0002\"\u0016\u0010%\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b$\u0010\u0002\"\u0016\u0010'\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b&\u0010\u0002\"\u0016\u0010)\u001a\u00020\u000e8\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b(\u0010\u0010\"\u0016\u0010+\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b*\u0010\u0002\"\u0016\u0010-\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b,\u0010\u0002\"\u0016\u0010/\u001a\u00020\08\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b.\u0010\u0002\u00a8\u00060"},
   d2 = {"", "h", "Ljava/lang/String;", "COLLAPSED_CUSTOMISATION", "k", "ASSET_COLOR_LIGHT_GREY", "i", "EXPANDED_CUSTOMISATION", "a", "MODULE_TAG", "j", "TEMPLATE_TYPE", "b", "TEMPLATE_NAME", "", "u", "I", "MAX_IMAGE_HEIGHT", "e", "EXPANDED_IMAGE_CAROUSEL", "n", "WIDGET_TYPE_IMAGE", "p", "IMAGE_INDEX", "o", "WIDGET_TYPE_TEXT", "t", "NAVIGATION_DIRECTION_PREVIOUS", "s", "NAVIGATION_DIRECTION_NEXT", "m", "WIDGET_TYPE_BUTTON", "q", "TOTAL_IMAGE_COUNT", "l", "ASSET_COLOR_DARK_GREY", "g", "TEMPLATE_NAME_IMAGE_BANNER", "d", "EXPANDED_BACKGROUND_COLOR", "v", "MAX_IMAGE_BANNER_HEIGHT", "r", "NAVIGATION_DIRECTION", "f", "EXPANDED_IMAGE_TEXT_BANNER", "c", "COLLAPSED_BACKGROUND_COLOR", "rich-notification_release"},
   k = 2,
   mv = {1, 4, 1}
)
public final class TemplateConstants {
   @NotNull
   public static final String MODULE_TAG = "RichPush_2.4.0_";
   @NotNull
   public static final String TEMPLATE_NAME = "displayName";
   @NotNull
   public static final String COLLAPSED_BACKGROUND_COLOR = "stylizedBasic";
   @NotNull
   public static final String EXPANDED_BACKGROUND_COLOR = "stylizedBasic";
   @NotNull
   public static final String EXPANDED_IMAGE_CAROUSEL = "imageCarousel";
   @NotNull
   public static final String EXPANDED_IMAGE_TEXT_BANNER = "imageBannerText";
   @NotNull
   public static final String TEMPLATE_NAME_IMAGE_BANNER = "imageBanner";
   @NotNull
   public static final String COLLAPSED_CUSTOMISATION = "collapsed";
   @NotNull
   public static final String EXPANDED_CUSTOMISATION = "expanded";
   @NotNull
   public static final String TEMPLATE_TYPE = "type";
   @NotNull
   public static final String ASSET_COLOR_LIGHT_GREY = "lightGrey";
   @NotNull
   public static final String ASSET_COLOR_DARK_GREY = "darkGrey";
   @NotNull
   public static final String WIDGET_TYPE_BUTTON = "button";
   @NotNull
   public static final String WIDGET_TYPE_IMAGE = "image";
   @NotNull
   public static final String WIDGET_TYPE_TEXT = "text";
   @NotNull
   public static final String IMAGE_INDEX = "image_index";
   @NotNull
   public static final String TOTAL_IMAGE_COUNT = "image_count";
   @NotNull
   public static final String NAVIGATION_DIRECTION = "nav_dir";
   @NotNull
   public static final String NAVIGATION_DIRECTION_NEXT = "next";
   @NotNull
   public static final String NAVIGATION_DIRECTION_PREVIOUS = "previous";
   public static final int MAX_IMAGE_HEIGHT = 192;
   public static final int MAX_IMAGE_BANNER_HEIGHT = 256;

}
