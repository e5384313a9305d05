/*
 * Narrows the image loader's request options so that every chainable setter returns
 * ImageRequestOptions instead of the base type, which lets call chains keep the subclass. Each
 * override calls the base method and casts the result. The cast holds because the base methods
 * return either this object or a clone of it, and Object.clone keeps the runtime class. Most
 * static factories create a new instance, apply one setting and return it. Six no-argument
 * factories instead build their instance once, switch on autoClone and keep it in a static field,
 * so later chained calls on that instance produce copies and leave the shared object unchanged.
 */
package app.util;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Transformation;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Request options whose chainable setters return this type, plus static factories
 * for common configurations.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {
  /**
   * Shared instances for the no-argument factories. Each is created on its first request and
   * marked autoClone, and every later call returns that same object, so all callers share it.
   */
  private static ImageRequestOptions centerCropOptions;
  private static ImageRequestOptions fitCenterOptions;
  private static ImageRequestOptions circleCropOptions;
  private static ImageRequestOptions dontTransformOptions;
  private static ImageRequestOptions dontAnimateOptions;
  private static ImageRequestOptions centerInsideOptions;

  /**
   * Each factory that takes an argument builds a fresh instance per call, so a caller can keep
   * changing the result without touching anyone else's. The multiplier scales the target size: 0.5
   * asks for half the width and half the height.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
    return new ImageRequestOptions().sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return new ImageRequestOptions().diskCacheStrategy(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions priorityOf(@NonNull Priority priority) {
    return new ImageRequestOptions().priority(priority);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions placeholderOf(@Nullable Drawable drawable) {
    return new ImageRequestOptions().placeholder(drawable);
  }

  /**
   * Takes a drawable resource id rather than a Drawable. In the base class, setting one form
   * clears the other, so the last call wins.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions placeholderResOf(@DrawableRes int id) {
    return new ImageRequestOptions().placeholder(id);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions errorOf(@Nullable Drawable drawable) {
    return new ImageRequestOptions().error(drawable);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions errorResOf(@DrawableRes int id) {
    return new ImageRequestOptions().error(id);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new ImageRequestOptions().skipMemoryCache(skipMemoryCache);
  }

  /**
   * The single size is used for both width and height, so overrideOf(200) matches overrideOf(200,
   * 200).
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions overrideOf(@IntRange(from = 0) int size) {
    return new ImageRequestOptions().override(size);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions overrideOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
    return new ImageRequestOptions().override(width, height);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions signatureOf(@NonNull Key signature) {
    return new ImageRequestOptions().signature(signature);
  }

  /**
   * The time is in microseconds, so a frame two seconds into a video is frameOf(2_000_000).
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
    return new ImageRequestOptions().frame(frameTimeMicros);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    return new ImageRequestOptions().downsample(strategy);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int value) {
    return new ImageRequestOptions().timeout(value);
  }

  /**
   * Quality is on a 0 to 100 scale. Together with encodeFormatOf, it sets the options used when a
   * bitmap is compressed for encoding.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    return new ImageRequestOptions().encodeQuality(value);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new ImageRequestOptions().encodeFormat(format);
  }

  /**
   * Restricts decoding to resources of the given class, for example Bitmap.class.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new ImageRequestOptions().decode(clazz);
  }

  /**
   * Because this instance is locked by autoClone, a caller that chains
   * dontAnimateOf().centerCrop() gets a new copy, and the cached instance keeps only dontAnimate.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions dontAnimateOf() {
    if (dontAnimateOptions == null) {
      dontAnimateOptions = new ImageRequestOptions().dontAnimate().autoClone();
    }
    return dontAnimateOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions dontTransformOf() {
    if (dontTransformOptions == null) {
      dontTransformOptions = new ImageRequestOptions().dontTransform().autoClone();
    }
    return dontTransformOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions centerInsideOf() {
    if (centerInsideOptions == null) {
      centerInsideOptions = new ImageRequestOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions centerCropOf() {
    if (centerCropOptions == null) {
      centerCropOptions = new ImageRequestOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions fitCenterOf() {
    if (fitCenterOptions == null) {
      fitCenterOptions = new ImageRequestOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions circleCropOf() {
    if (circleCropOptions == null) {
      circleCropOptions = new ImageRequestOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  /**
   * Not cached, because each call carries its own transformation.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
    return new ImageRequestOptions().transform(transformation);
  }

  /**
   * The type parameter ties the value to the option's declared type, so a value of the wrong type
   * fails to compile.
   */
  @NonNull
  @CheckResult
  public static <T> ImageRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
    return new ImageRequestOptions().set(option, value);
  }

  /**
   * Shares the optionOf name but sets the decode format, for example DecodeFormat.PREFER_RGB_565
   * for lower-memory bitmaps.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions optionOf(@NonNull DecodeFormat option) {
    return new ImageRequestOptions().format(option);
  }

  /**
   * Each override from here on only narrows the return type. Behaviour, including the lock check,
   * belongs to the base method, which throws if the instance is locked and autoClone is off.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions placeholder(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.placeholder(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions placeholder(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.placeholder(drawable);
  }

  /**
   * Copies every option set on the given options into this one, and the given values overwrite
   * values that both define. When autoClone is on, the returned object is a clone.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
    return (ImageRequestOptions) super.apply(options);
  }

  /**
   * Locks the instance and makes every later setter call work on a clone. The cached factory
   * instances rely on this so that no chain can alter them.
   */
  @Override
  @NonNull
  public ImageRequestOptions autoClone() {
    return (ImageRequestOptions) super.autoClone();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions priority(@NonNull Priority priority) {
    return (ImageRequestOptions) super.priority(priority);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions centerCrop() {
    return (ImageRequestOptions) super.centerCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
    return (ImageRequestOptions) super.set(option, value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions centerInside() {
    return (ImageRequestOptions) super.centerInside();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions signature(@NonNull Key signature) {
    return (ImageRequestOptions) super.signature(signature);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions circleCrop() {
    return (ImageRequestOptions) super.circleCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  /**
   * The copy starts unlocked and without autoClone. This makes it the way to get a changeable
   * variant of a locked or shared instance.
   */
  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    return (ImageRequestOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
    return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions decode(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.decode(clazz);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions theme(@Nullable Resources.Theme theme) {
    return (ImageRequestOptions) super.theme(theme);
  }

  /**
   * Stops decoded bitmaps from using Bitmap.Config.HARDWARE, which matters when their pixels must
   * be read or drawn in software.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions disallowHardwareConfig() {
    return (ImageRequestOptions) super.disallowHardwareConfig();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions timeout(@IntRange(from = 0) int value) {
    return (ImageRequestOptions) super.timeout(value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
    return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.transform(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions dontAnimate() {
    return (ImageRequestOptions) super.dontAnimate();
  }

  /**
   * Registers the transformation only for resources of the given class.
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    return (ImageRequestOptions) super.transform(clazz, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions dontTransform() {
    return (ImageRequestOptions) super.dontTransform();
  }

  @Override
  @SafeVarargs
  @NonNull
  @CheckResult
  public final ImageRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageRequestOptions) super.transform(transformations);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (ImageRequestOptions) super.downsample(strategy);
  }

  /**
   * Delegates to the base method of the same deprecated name, not to transform.
   */
  @Override
  @Deprecated
  @SafeVarargs
  @NonNull
  @CheckResult
  public final ImageRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    return (ImageRequestOptions) super.transforms(transformations);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions useAnimationPool(boolean enabled) {
    return (ImageRequestOptions) super.useAnimationPool(enabled);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (ImageRequestOptions) super.encodeFormat(format);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions useUnlimitedSourceGeneratorsPool(boolean enabled) {
    return (ImageRequestOptions) super.useUnlimitedSourceGeneratorsPool(enabled);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
    return (ImageRequestOptions) super.encodeQuality(value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions error(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.error(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions error(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.error(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions fallback(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.fallback(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions fallback(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.fallback(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions fitCenter() {
    return (ImageRequestOptions) super.fitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions format(@NonNull DecodeFormat option) {
    return (ImageRequestOptions) super.format(option);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
    return (ImageRequestOptions) super.frame(frameTimeMicros);
  }

  /**
   * Freezes the instance without autoClone, so later setter calls throw instead of returning
   * copies.
   */
  @Override
  @NonNull
  public ImageRequestOptions lock() {
    return (ImageRequestOptions) super.lock();
  }

  /**
   * When enabled, a load that misses every cache fails instead of fetching the source.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions onlyRetrieveFromCache(boolean enabled) {
    return (ImageRequestOptions) super.onlyRetrieveFromCache(enabled);
  }

  /**
   * The optional variants apply the same transformations as their plain counterparts but do not
   * mark a transformation as required. Resource types that have no transformation are then loaded
   * untransformed instead of failing.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions optionalCenterCrop() {
    return (ImageRequestOptions) super.optionalCenterCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions optionalCenterInside() {
    return (ImageRequestOptions) super.optionalCenterInside();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions optionalCircleCrop() {
    return (ImageRequestOptions) super.optionalCircleCrop();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions optionalFitCenter() {
    return (ImageRequestOptions) super.optionalFitCenter();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (ImageRequestOptions) super.optionalTransform(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    return (ImageRequestOptions) super.optionalTransform(clazz, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions override(int size) {
    return (ImageRequestOptions) super.override(size);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions override(int width, int height) {
    return (ImageRequestOptions) super.override(width, height);
  }
}
