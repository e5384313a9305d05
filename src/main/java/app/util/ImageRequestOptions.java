package app.util;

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
public final class ImageRequestOptions extends d.b.a.x.h_2 implements Cloneable {
  /**
   * Each is filled by its matching no-argument factory on first call and then shared by every
   * later caller.
   */
  private static ImageRequestOptions centerCropOptions;
  private static ImageRequestOptions fitCenterOptions;
  private static ImageRequestOptions circleCropOptions;
  private static ImageRequestOptions dontTransformOptions;
  private static ImageRequestOptions dontAnimateOptions;
  private static ImageRequestOptions centerInsideOptions;

  /**
   * Factories that take arguments build a new instance on every call, so the result belongs to the
   * caller alone.
   */
  @NonNull
  @CheckResult
  public static ImageRequestOptions sizeMultiplierOf(@FloatRange(from = 0f, to = 1f) float sizeMultiplier) {
    return new ImageRequestOptions().P0(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions diskCacheStrategyOf(@NonNull d.b.a.t.o.j diskCacheStrategy) {
    return new ImageRequestOptions().v(diskCacheStrategy);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions priorityOf(@NonNull d.b.a.k priority) {
    return new ImageRequestOptions().I0(priority);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions placeholderOf(@Nullable Drawable drawable) {
    return new ImageRequestOptions().H0(drawable);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions placeholderResOf(@DrawableRes int id) {
    return new ImageRequestOptions().G0(id);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions errorOf(@Nullable Drawable drawable) {
    return new ImageRequestOptions().C(drawable);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions errorResOf(@DrawableRes int id) {
    return new ImageRequestOptions().B(id);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    return new ImageRequestOptions().Q0(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions overrideOf(@IntRange(from = 0) int size) {
    // A single value is passed here; the overload below sets width and height separately.
    return new ImageRequestOptions().E0(size);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions overrideOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
    return new ImageRequestOptions().F0(width, height);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions signatureOf(@NonNull d.b.a.t.g_2 signature) {
    return new ImageRequestOptions().O0(signature);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions frameOf(@IntRange(from = 0) long frameTimeMicros) {
    return new ImageRequestOptions().K(frameTimeMicros);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions downsampleOf(@NonNull d.b.a.t.q.c.n strategy) {
    return new ImageRequestOptions().y(strategy);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions timeoutOf(@IntRange(from = 0) int value) {
    return new ImageRequestOptions().S0(value);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    return new ImageRequestOptions().A(value);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    return new ImageRequestOptions().z(format);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
    return new ImageRequestOptions().q(clazz);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions dontAnimateOf() {
    // Built on first call; later calls return this same object, not a copy.
    if (dontAnimateOptions == null) {
      dontAnimateOptions = new ImageRequestOptions().x().b();
    }
    return dontAnimateOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions dontTransformOf() {
    if (dontTransformOptions == null) {
      dontTransformOptions = new ImageRequestOptions().w().b();
    }
    return dontTransformOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions centerInsideOf() {
    if (centerInsideOptions == null) {
      centerInsideOptions = new ImageRequestOptions().k().b();
    }
    return centerInsideOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions centerCropOf() {
    if (centerCropOptions == null) {
      centerCropOptions = new ImageRequestOptions().d().b();
    }
    return centerCropOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions fitCenterOf() {
    if (fitCenterOptions == null) {
      fitCenterOptions = new ImageRequestOptions().i().b();
    }
    return fitCenterOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions circleCropOf() {
    if (circleCropOptions == null) {
      circleCropOptions = new ImageRequestOptions().I().b();
    }
    return circleCropOptions;
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions transformOf(@NonNull d.b.a.t.m<Bitmap> transformation) {
    return new ImageRequestOptions().T0(transformation);
  }

  @NonNull
  @CheckResult
  public static <T> ImageRequestOptions optionOf(@NonNull d.b.a.t.i<T> option, @NonNull T value) {
    return new ImageRequestOptions().N0(option, value);
  }

  @NonNull
  @CheckResult
  public static ImageRequestOptions optionOf(@NonNull d.b.a.t.b_2 option) {
    return new ImageRequestOptions().J(option);
  }

  /**
   * These overrides only narrow the parent's return type so chained calls keep this class; each
   * cast throws ClassCastException if the parent returns another type.
   */
  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions G0(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.G0(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions H0(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.H0(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions a(@NonNull d.b.a.x.a<?> options) {
    return (ImageRequestOptions) super.a(options);
  }

  @Override
  @NonNull
  public ImageRequestOptions b() {
    return (ImageRequestOptions) super.b();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions I0(@NonNull d.b.a.k priority) {
    return (ImageRequestOptions) super.I0(priority);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions d() {
    return (ImageRequestOptions) super.d();
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions N0(@NonNull d.b.a.t.i<Y> option, @NonNull Y value) {
    return (ImageRequestOptions) super.N0(option, value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions i() {
    return (ImageRequestOptions) super.i();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions O0(@NonNull d.b.a.t.g_2 signature) {
    return (ImageRequestOptions) super.O0(signature);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions k() {
    return (ImageRequestOptions) super.k();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions P0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (ImageRequestOptions) super.P0(sizeMultiplier);
  }

  @Override
  @CheckResult
  public ImageRequestOptions clone() {
    return (ImageRequestOptions) super.clone();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions Q0(boolean skipMemoryCache) {
    return (ImageRequestOptions) super.Q0(skipMemoryCache);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions q(@NonNull Class<?> clazz) {
    return (ImageRequestOptions) super.q(clazz);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions R0(@Nullable Resources.Theme theme) {
    return (ImageRequestOptions) super.R0(theme);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions r() {
    return (ImageRequestOptions) super.r();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions S0(@IntRange(from = 0) int value) {
    return (ImageRequestOptions) super.S0(value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions v(@NonNull d.b.a.t.o.j diskCacheStrategy) {
    return (ImageRequestOptions) super.v(diskCacheStrategy);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions T0(@NonNull d.b.a.t.m<Bitmap> transformation) {
    return (ImageRequestOptions) super.T0(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions w() {
    return (ImageRequestOptions) super.w();
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions W0(@NonNull Class<Y> clazz, @NonNull d.b.a.t.m<Y> transformation) {
    return (ImageRequestOptions) super.W0(clazz, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions x() {
    return (ImageRequestOptions) super.x();
  }

  @Override
  @SafeVarargs
  @NonNull
  @CheckResult
  public final ImageRequestOptions Y0(@NonNull d.b.a.t.m<Bitmap>... transformations) {
    return (ImageRequestOptions) super.Y0(transformations);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions y(@NonNull d.b.a.t.q.c.n strategy) {
    return (ImageRequestOptions) super.y(strategy);
  }

  @Override
  @Deprecated
  @SafeVarargs
  @NonNull
  @CheckResult
  public final ImageRequestOptions Z0(@NonNull d.b.a.t.m<Bitmap>... transformations) {
    return (ImageRequestOptions) super.Z0(transformations);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions a1(boolean enabled) {
    return (ImageRequestOptions) super.a1(enabled);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions z(@NonNull Bitmap.CompressFormat format) {
    return (ImageRequestOptions) super.z(format);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions b1(boolean enabled) {
    return (ImageRequestOptions) super.b1(enabled);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions A(@IntRange(from = 0, to = 100) int value) {
    return (ImageRequestOptions) super.A(value);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions B(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.B(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions C(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.C(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions D(@DrawableRes int resourceId) {
    return (ImageRequestOptions) super.D(resourceId);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions G(@Nullable Drawable drawable) {
    return (ImageRequestOptions) super.G(drawable);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions I() {
    return (ImageRequestOptions) super.I();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions J(@NonNull d.b.a.t.b_2 option) {
    return (ImageRequestOptions) super.J(option);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions K(@IntRange(from = 0) long frameTimeMicros) {
    return (ImageRequestOptions) super.K(frameTimeMicros);
  }

  @Override
  @NonNull
  public ImageRequestOptions u0() {
    return (ImageRequestOptions) super.u0();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions v0(boolean enabled) {
    return (ImageRequestOptions) super.v0(enabled);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions w0() {
    return (ImageRequestOptions) super.w0();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions x0() {
    return (ImageRequestOptions) super.x0();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions y0() {
    return (ImageRequestOptions) super.y0();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions z0() {
    return (ImageRequestOptions) super.z0();
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions B0(@NonNull d.b.a.t.m<Bitmap> transformation) {
    return (ImageRequestOptions) super.B0(transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public <Y> ImageRequestOptions D0(@NonNull Class<Y> clazz, @NonNull d.b.a.t.m<Y> transformation) {
    return (ImageRequestOptions) super.D0(clazz, transformation);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions E0(int size) {
    return (ImageRequestOptions) super.E0(size);
  }

  @Override
  @NonNull
  @CheckResult
  public ImageRequestOptions F0(int width, int height) {
    return (ImageRequestOptions) super.F0(width, height);
  }
}
