package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URL;

/**
 * Request builder that returns {@link GlideRequest} from every option method, so calls can be chained
 * without casts.
 *
 * @param <TranscodeType> The final resource type the request delivers.
 */
public class GlideRequest<TranscodeType> extends d.b.a.n<TranscodeType>
    implements Cloneable {

  /**
   * Builds a request tied to the given Glide instance and manager. GlideRequests.w calls this for
   * every resource class it serves.
   */
  public GlideRequest(
      @c.b.h0 Glide glide,
      @c.b.h0 d.b.a.o requestManager,
      @c.b.h0 Class<TranscodeType> transcodeClass,
      @c.b.h0 Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Copies the settings of another request into one with a new transcode class. l1 uses this to
   * turn this request into a File request.
   */
  public GlideRequest(@c.b.h0 Class<TranscodeType> transcodeClass,
      @c.b.h0 d.b.a.n<?> other) {
    super(transcodeClass, other);
  }
  /**
   * This override, like the ones below, only narrows the return type so chains keep GlideRequest.
   * The unchecked cast needs the superclass result to be an instance of this class; if it is not,
   * the cast throws ClassCastException here.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> B0(@c.b.h0 d.b.a.t.m<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.B0(transformation);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public <Y> GlideRequest<TranscodeType> D0(@c.b.h0 Class<Y> clazz,
      @c.b.h0 d.b.a.t.m<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.D0(clazz, transformation);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> E0(int value) {
    return (GlideRequest<TranscodeType>) super.E0(value);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> F0(int width, int height) {
    return (GlideRequest<TranscodeType>) super.F0(width, height);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> G0(@c.b.q int resourceId) {
    return (GlideRequest<TranscodeType>) super.G0(resourceId);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> H0(@c.b.i0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.H0(drawable);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> I0(@c.b.h0 d.b.a.k priority) {
    return (GlideRequest<TranscodeType>) super.I0(priority);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public <Y> GlideRequest<TranscodeType> N0(@c.b.h0 d.b.a.t.i<Y> option,
      @c.b.h0 Y value) {
    return (GlideRequest<TranscodeType>) super.N0(option, value);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> O0(@c.b.h0 d.b.a.t.g_2 key) {
    return (GlideRequest<TranscodeType>) super.O0(key);
  }

  /**
   * sizeMultiplier is declared to lie between 0.0 and 1.0.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> P0(@c.b.r(from = 0.0, to = 1.0) float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.P0(sizeMultiplier);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> Q0(boolean skipMemoryCache) {
    return (GlideRequest<TranscodeType>) super.Q0(skipMemoryCache);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> R0(@c.b.i0 Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.R0(theme);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> K1(float sizeMultiplier) {
    return (GlideRequest<TranscodeType>) super.K1(sizeMultiplier);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> L1(@c.b.i0 d.b.a.n<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.L1(thumbnailRequest);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> c1(@c.b.i0 d.b.a.x.g_2<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.c1(requestListener);
  }

  @SafeVarargs
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public final GlideRequest<TranscodeType> M1(
      @c.b.i0 d.b.a.n<TranscodeType>... thumbnailRequests) {
    return (GlideRequest<TranscodeType>) super.M1(thumbnailRequests);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> a(@c.b.h0 d.b.a.x.a<?> options) {
    return (GlideRequest<TranscodeType>) super.a(options);
  }

  /**
   * timeoutMs is declared to be zero or more.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> S0(@c.b.z(from = 0) int timeoutMs) {
    return (GlideRequest<TranscodeType>) super.S0(timeoutMs);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> d() {
    return (GlideRequest<TranscodeType>) super.d();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> T0(@c.b.h0 d.b.a.t.m<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.T0(transformation);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> i() {
    return (GlideRequest<TranscodeType>) super.i();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public <Y> GlideRequest<TranscodeType> W0(@c.b.h0 Class<Y> clazz,
      @c.b.h0 d.b.a.t.m<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.W0(clazz, transformation);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> k() {
    return (GlideRequest<TranscodeType>) super.k();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> Y0(@c.b.h0 d.b.a.t.m<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.Y0(transformations);
  }

  /**
   * Returns the concrete type, so options can be chained on a copy without a cast.
   */
  @SuppressWarnings("unchecked")
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> Z0(
      @c.b.h0 d.b.a.t.m<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.Z0(transformations);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> q(@c.b.h0 Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.q(resourceClass);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> N1(
      @c.b.h0 d.b.a.p<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.N1(transitionOptions);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> r() {
    return (GlideRequest<TranscodeType>) super.r();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> a1(boolean isRequired) {
    return (GlideRequest<TranscodeType>) super.a1(isRequired);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> v(@c.b.h0 d.b.a.t.o.j diskCacheStrategy) {
    return (GlideRequest<TranscodeType>) super.v(diskCacheStrategy);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> b1(boolean useUnlimitedSourceGeneratorsPool) {
    return (GlideRequest<TranscodeType>) super.b1(useUnlimitedSourceGeneratorsPool);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> w() {
    return (GlideRequest<TranscodeType>) super.w();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> x() {
    return (GlideRequest<TranscodeType>) super.x();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> y(@c.b.h0 d.b.a.t.q.c.n downsampleStrategy) {
    return (GlideRequest<TranscodeType>) super.y(downsampleStrategy);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> z(@c.b.h0 Bitmap.CompressFormat compressFormat) {
    return (GlideRequest<TranscodeType>) super.z(compressFormat);
  }

  /**
   * quality is declared to lie between 0 and 100 inclusive.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> A(@c.b.z(from = 0, to = 100) int quality) {
    return (GlideRequest<TranscodeType>) super.A(quality);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> B(@c.b.q int resourceId) {
    return (GlideRequest<TranscodeType>) super.B(resourceId);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> C(@c.b.i0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.C(drawable);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @Override
  public GlideRequest<TranscodeType> k1(
      @c.b.i0 d.b.a.n<TranscodeType> thumbnailRequest) {
    return (GlideRequest<TranscodeType>) super.k1(thumbnailRequest);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> D(@c.b.q int resourceId) {
    return (GlideRequest<TranscodeType>) super.D(resourceId);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> G(@c.b.i0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.G(drawable);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> I() {
    return (GlideRequest<TranscodeType>) super.I();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> J(@c.b.h0 d.b.a.t.b_2 decodeFormat) {
    return (GlideRequest<TranscodeType>) super.J(decodeFormat);
  }

  /**
   * frameTimeMicros is declared to be zero or more, and it is in microseconds, not milliseconds.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> K(@c.b.z(from = 0) long frameTimeMicros) {
    return (GlideRequest<TranscodeType>) super.K(frameTimeMicros);
  }

  /**
   * The transcode type changes here, so a new File request is built from this one instead of
   * casting. The trailing a(...) goes through the override in this class, so its result is already
   * a GlideRequest<File>.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<File> l1() {
    return new GlideRequest<File>(File.class, this).a(d.b.a.n.Q4);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> u1(
      @c.b.i0 d.b.a.x.g_2<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.u1(requestListener);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> p(@c.b.i0 Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.p(bitmap);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> h(@c.b.i0 Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.h(drawable);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> m(@c.b.i0 Uri uri) {
    return (GlideRequest<TranscodeType>) super.m(uri);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> g(@c.b.i0 File file) {
    return (GlideRequest<TranscodeType>) super.g(file);
  }

  /**
   * resourceId is a boxed Integer and may be null.
   */
  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> t(
      @c.b.i0 @c.b.l0 @c.b.q Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.t(resourceId);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> l(@c.b.i0 Object model) {
    return (GlideRequest<TranscodeType>) super.l(model);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> u(@c.b.i0 String string) {
    return (GlideRequest<TranscodeType>) super.u(string);
  }

  @SuppressWarnings("unchecked")
  @Deprecated
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> f(@c.b.i0 URL url) {
    return (GlideRequest<TranscodeType>) super.f(url);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> n(@c.b.i0 byte[] model) {
    return (GlideRequest<TranscodeType>) super.n(model);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> v0(boolean onlyRetrieveFromCache) {
    return (GlideRequest<TranscodeType>) super.v0(onlyRetrieveFromCache);
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> w0() {
    return (GlideRequest<TranscodeType>) super.w0();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> x0() {
    return (GlideRequest<TranscodeType>) super.x0();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> y0() {
    return (GlideRequest<TranscodeType>) super.y0();
  }

  @SuppressWarnings("unchecked")
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<TranscodeType> z0() {
    return (GlideRequest<TranscodeType>) super.z0();
  }
}
