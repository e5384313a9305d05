package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.net.URL;

/**
 * Request manager that creates {@link GlideRequest} builders and applies {@link ImageRequestOptions}
 * as the default request options.
 */
public class GlideRequests extends d.b.a.o {


  /**
   * Arguments go straight to the superclass; this class keeps no state of its own.
   */
  public GlideRequests(@c.b.h0 Glide glide,
      @c.b.h0 d.b.a.u.h_2 lifecycle, @c.b.h0 d.b.a.u.m requestManagerTreeNode,
      @c.b.h0 Context context) {
    super(glide, lifecycle, requestManagerTreeNode, context);
  }

  @Override
  public void Y(@c.b.h0 d.b.a.x.h_2 requestOptions) {
    // Options that are not already ImageRequestOptions are wrapped in a new ImageRequestOptions,
    // so the superclass always receives that type. An instance that already has the type is passed
    // on unchanged.
    if (!(requestOptions instanceof ImageRequestOptions)) {
      requestOptions = new ImageRequestOptions().a(requestOptions);
    }
    super.Y(requestOptions);
  }

  @Override
  @c.b.h0
  public GlideRequests e(d.b.a.x.g_2<Object> requestListener) {
    return (GlideRequests) super.e(requestListener);
  }

  @c.b.h0
  @Override
  public synchronized GlideRequests v(@c.b.h0 d.b.a.x.h_2 requestOptions) {
    return (GlideRequests) super.v(requestOptions);
  }

  /**
   * This is the only place this manager creates builders itself. The typed overrides below cast
   * the superclass results, and those casts need GlideRequest instances like this one.
   */
  @c.b.h0
  @c.b.j
  @Override
  public <ResourceType> GlideRequest<ResourceType> w(@c.b.h0 Class<ResourceType> resourceClass) {
    return new GlideRequest<>(a, this, resourceClass, b);
  }

  /**
   * The cast holds only if the superclass result is a GlideRequest. Any other builder type throws
   * ClassCastException here, and the same applies to the casts that follow.
   */
  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Bitmap> x() {
    return (GlideRequest<Bitmap>) super.x();
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> y() {
    return (GlideRequest<Drawable>) super.y();
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<File> z() {
    return (GlideRequest<File>) super.z();
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<GifDrawable> A() {
    return (GlideRequest<GifDrawable>) super.A();
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<File> D(@c.b.i0 Object model) {
    return (GlideRequest<File>) super.D(model);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<File> E() {
    return (GlideRequest<File>) super.E();
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> p(@c.b.i0 Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.p(bitmap);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> h(@c.b.i0 Drawable drawable) {
    return (GlideRequest<Drawable>) super.h(drawable);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> m(@c.b.i0 Uri uri) {
    return (GlideRequest<Drawable>) super.m(uri);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> g(@c.b.i0 File file) {
    return (GlideRequest<Drawable>) super.g(file);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> t(@c.b.i0 @c.b.l0 @c.b.q Integer id) {
    return (GlideRequest<Drawable>) super.t(id);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> l(@c.b.i0 Object model) {
    return (GlideRequest<Drawable>) super.l(model);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> u(@c.b.i0 String string) {
    return (GlideRequest<Drawable>) super.u(string);
  }

  @c.b.j
  @Deprecated
  @Override
  public GlideRequest<Drawable> f(@c.b.i0 URL url) {
    return (GlideRequest<Drawable>) super.f(url);
  }

  @c.b.h0
  @c.b.j
  @Override
  public GlideRequest<Drawable> n(@c.b.i0 byte[] model) {
    return (GlideRequest<Drawable>) super.n(model);
  }


  @c.b.h0
  @Override
  public synchronized GlideRequests
  X(@c.b.h0 d.b.a.x.h_2 requestOptions) {
    return (GlideRequests) super.X(requestOptions);
  }

}
