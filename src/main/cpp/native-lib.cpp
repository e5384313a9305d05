// native-lib: the image work behind com.quarerix.docscanner.lib.DocLib (page detection, perspective
// crop, filters, rotation, JPEG saving), written on OpenCV. Mats come in as their native addresses
// (Mat.nativeObj); a Mat from Utils.bitmapToMat is RGBA, one from Imgcodecs.imread is BGR. Every
// output keeps its input's channel layout. Corner arrays from the editors are x0,y0,...,x3,y3.
#include <jni.h>
#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>
#include <opencv2/imgcodecs.hpp>
#include <algorithm>
#include <cmath>
#include <stdexcept>
#include <string>
#include <vector>

using namespace cv;

#define DOCLIB(ret, name) extern "C" JNIEXPORT ret JNICALL Java_com_quarerix_docscanner_lib_DocLib_##name
#define TRY try {
#define CATCH(...) } catch (const std::exception &e) { throwCv(env, e.what()); return __VA_ARGS__; }

static int screenW = 0, screenH = 0;

static void throwCv(JNIEnv *env, const char *msg) {
    if (env->ExceptionCheck()) return;  // a Java exception from a call back into Java stays
    jclass c = env->FindClass("org/opencv/core/CvException");
    if (c == nullptr) { env->ExceptionClear(); c = env->FindClass("java/lang/RuntimeException"); }
    env->ThrowNew(c, msg);
}

static Mat &M(jlong addr) { return *reinterpret_cast<Mat *>(addr); }

static std::string str(JNIEnv *env, jstring s) {
    const char *c = env->GetStringUTFChars(s, nullptr);
    std::string r(c);
    env->ReleaseStringUTFChars(s, c);
    return r;
}

// A Bitmap's pixels through getPixels: 0xAARRGGBB ints, which lie in memory as BGRA bytes.
static Mat readBitmap(JNIEnv *env, jobject bmp) {
    jclass c = env->GetObjectClass(bmp);
    int w = env->CallIntMethod(bmp, env->GetMethodID(c, "getWidth", "()I"));
    int h = env->CallIntMethod(bmp, env->GetMethodID(c, "getHeight", "()I"));
    jintArray px = env->NewIntArray(w * h);
    if (px == nullptr) throw std::runtime_error("out of memory");
    env->CallVoidMethod(bmp, env->GetMethodID(c, "getPixels", "([IIIIIII)V"), px, 0, w, 0, 0, w, h);
    if (env->ExceptionCheck()) throw std::runtime_error("getPixels failed");
    Mat out(h, w, CV_8UC4);
    env->GetIntArrayRegion(px, 0, w * h, reinterpret_cast<jint *>(out.data));
    env->DeleteLocalRef(px);
    return out;
}

static Mat toGray(const Mat &m, bool rgbOrder) {
    Mat g;
    if (m.channels() == 4) cvtColor(m, g, rgbOrder ? COLOR_RGBA2GRAY : COLOR_BGRA2GRAY);
    else if (m.channels() == 3) cvtColor(m, g, rgbOrder ? COLOR_RGB2GRAY : COLOR_BGR2GRAY);
    else g = m.clone();
    return g;
}

// JPEG quality for a preset, which callers give as the page's filter index: the black & white,
// gray and written looks keep a higher quality so their hard edges don't ring.
static int presetQuality(int preset) {
    static const int q[] = {80, 85, 80, 80, 90, 90, 90, 85, 90};
    return preset >= 0 && preset < 9 ? q[preset] : 85;
}

static void writeJpeg(const Mat &bgrOrGray, const std::string &path, int quality) {
    std::vector<int> params = {IMWRITE_JPEG_QUALITY, quality, IMWRITE_JPEG_OPTIMIZE, 1};
    if (!imwrite(path, bgrOrGray, params)) throw std::runtime_error("cannot write " + path);
}

// rgb: the Mat's colour order is RGB(A) (from a Bitmap) rather than BGR(A) (from imread).
static void saveMat(const Mat &m, const std::string &path, int quality, bool rgb) {
    Mat out;
    if (m.channels() == 4) cvtColor(m, out, rgb ? COLOR_RGBA2BGR : COLOR_BGRA2BGR);
    else if (m.channels() == 3 && rgb) cvtColor(m, out, COLOR_RGB2BGR);
    else out = m;
    writeJpeg(out, path, quality);
}

static void saveBitmap(JNIEnv *env, jobject bmp, const std::string &path, int quality) {
    saveMat(readBitmap(env, bmp), path, quality, false);
}

// ---- corners ----

// Four points in clockwise order from top-left: TL, TR, BR, BL.
static std::vector<Point2f> orderCorners(std::vector<Point2f> p) {
    Point2f c(0, 0);
    for (auto &q : p) c += q * 0.25f;
    std::sort(p.begin(), p.end(), [&](const Point2f &a, const Point2f &b) {
        return std::atan2(a.y - c.y, a.x - c.x) < std::atan2(b.y - c.y, b.x - c.x);
    });
    int tl = 0;
    for (int i = 1; i < 4; i++) if (p[i].x + p[i].y < p[tl].x + p[tl].y) tl = i;
    std::rotate(p.begin(), p.begin() + tl, p.end());
    return p;
}

static std::vector<Point2f> cornersFromFloats(JNIEnv *env, jfloatArray arr) {
    float f[8];
    env->GetFloatArrayRegion(arr, 0, 8, f);
    if (env->ExceptionCheck()) throw std::runtime_error("four corners expected");
    std::vector<Point2f> p;
    for (int i = 0; i < 4; i++) p.emplace_back(f[2 * i], f[2 * i + 1]);
    return orderCorners(p);
}

// The largest convex four-sided outline in a gray image (a page, a card, or the white area of a
// segmentation mask), found on Otsu's split and on Canny edges; TL, TR, BR, BL, or empty.
static std::vector<Point2f> findQuad(const Mat &gray, double minAreaFrac, Mat *blurredOut = nullptr) {
    double scale = std::min(1.0, 400.0 / std::max(gray.cols, gray.rows));
    Mat small, blur;
    resize(gray, small, Size(), scale, scale, INTER_AREA);
    GaussianBlur(small, blur, Size(5, 5), 0);
    if (blurredOut) *blurredOut = blur;
    Scalar mean, sd;
    meanStdDev(blur, mean, sd);
    if (sd[0] < 8) return {};  // one plain surface
    Mat otsu, edges;
    threshold(blur, otsu, 0, 255, THRESH_BINARY | THRESH_OTSU);
    morphologyEx(otsu, otsu, MORPH_OPEN, getStructuringElement(MORPH_RECT, Size(5, 5)));
    Canny(blur, edges, 30, 90);
    dilate(edges, edges, getStructuringElement(MORPH_RECT, Size(3, 3)));
    double imgArea = (double) small.cols * small.rows, best = 0;
    std::vector<Point> bestQuad;
    for (Mat *bin : {&otsu, &edges}) {
        std::vector<std::vector<Point>> contours;
        findContours(*bin, contours, RETR_LIST, CHAIN_APPROX_SIMPLE);
        for (auto &c : contours) {
            std::vector<Point> hull, approx;
            convexHull(c, hull);
            double area = contourArea(hull);
            if (area < minAreaFrac * imgArea || area <= best) continue;
            double peri = arcLength(hull, true);
            for (double eps = 0.02; eps <= 0.1; eps += 0.02) {
                approxPolyDP(hull, approx, eps * peri, true);
                if (approx.size() <= 4) break;
            }
            if (approx.size() == 4 && isContourConvex(approx) && contourArea(approx) > best) {
                best = contourArea(approx);
                bestQuad = approx;
            }
        }
    }
    std::vector<Point2f> q;
    for (auto &p : bestQuad) q.emplace_back(p.x / scale, p.y / scale);
    return q.empty() ? q : orderCorners(q);
}

static std::vector<Point2f> fullCorners(int w, int h) {
    return {Point2f(0, 0), Point2f(w, 0), Point2f(w, h), Point2f(0, h)};
}

// Writes TL, TR, BR, BL as x,y ints (the order the overlay callers read).
static void putInts(JNIEnv *env, jintArray out, const std::vector<Point2f> &q) {
    jint v[8];
    for (int i = 0; i < 4; i++) { v[2 * i] = cvRound(q[i].x); v[2 * i + 1] = cvRound(q[i].y); }
    env->SetIntArrayRegion(out, 0, 8, v);
}

// Returns 1 and fills points (x,y: TL, TR, BR, BL) when a page is found in the bitmap, else 0.
DOCLIB(jint, getRectForOverlayMod)(JNIEnv *env, jclass, jobject bitmap, jintArray points) {
    TRY
        std::vector<Point2f> q = findQuad(toGray(readBitmap(env, bitmap), false), 0.1);
        if (q.empty()) return 0;
        putInts(env, points, q);
        return 1;
    CATCH(0)
}

// A camera preview frame (NV21, w x h): frame becomes its RGBA picture; returns 1 and fills
// points (x,y: TL, TR, BR, BL in frame pixels) when a page is in view, else 0.
DOCLIB(jint, getRectForOverlay)(JNIEnv *env, jclass, jbyteArray nv21, jint w, jint h, jintArray points,
                                jlong frame) {
    TRY
        Mat yuv(h + h / 2, w, CV_8UC1);
        env->GetByteArrayRegion(nv21, 0, (h + h / 2) * w, reinterpret_cast<jbyte *>(yuv.data));
        if (env->ExceptionCheck()) return 0;
        cvtColor(yuv, M(frame), COLOR_YUV2RGBA_NV21);
        std::vector<Point2f> q = findQuad(yuv.rowRange(0, h), 0.1);
        if (q.empty()) return 0;
        putInts(env, points, q);
        return 1;
    CATCH(0)
}

// Page corners in the bitmap (the 256x256 picture, or the model's mask of it) as
// android.graphics.Points in the order TL, TR, BL, BR; the whole bitmap when no page is found.
DOCLIB(void, getDocRect)(JNIEnv *env, jclass, jobject bitmap, jobjectArray pts, jboolean noModel) {
    TRY
        Mat img = readBitmap(env, bitmap);
        std::vector<Point2f> q = findQuad(toGray(img, false), noModel ? 0.1 : 0.05);
        if (q.empty()) q = fullCorners(img.cols, img.rows);
        jclass pc = env->FindClass("android/graphics/Point");
        jmethodID ctor = env->GetMethodID(pc, "<init>", "(II)V");
        const int order[] = {0, 1, 3, 2};
        for (int i = 0; i < 4 && i < env->GetArrayLength(pts); i++) {
            Point2f p = q[order[i]];
            jobject o = env->NewObject(pc, ctor, (jint) cvRound(p.x), (jint) cvRound(p.y));
            env->SetObjectArrayElement(pts, i, o);
            env->DeleteLocalRef(o);
        }
    CATCH()
}

// out (a MatOfPoint2f) gets the page corners TL, TR, BL, BR, the whole image when none is found;
// blurred gets the smoothed gray picture the search ran on.
DOCLIB(void, getLargestRectDocument)(JNIEnv *env, jclass, jlong src, jlong out, jlong blurred) {
    TRY
        Mat &s = M(src);
        std::vector<Point2f> q = findQuad(toGray(s, true), 0.1, &M(blurred));
        if (q.empty()) q = fullCorners(s.cols, s.rows);
        Mat(std::vector<Point2f>{q[0], q[1], q[3], q[2]}, true).copyTo(M(out));
    CATCH()
}

DOCLIB(void, setScreenSize)(JNIEnv *, jclass, jint w, jint h) {
    screenW = w;
    screenH = h;
}

// Finds a card in an RGB(A) camera frame. frame gets the picture with the card outlined, sized to
// the screen set by setScreenSize; rects (MatOfRect) its bounding box; points its corners TL, TR,
// BR, BL. Returns the number of cards found (0 or 1).
DOCLIB(jint, extractCard)(JNIEnv *env, jclass, jlong src, jlong frame, jlong rects, jlong points) {
    TRY
        Mat &s = M(src);
        Mat show;
        std::vector<Point2f> q = findQuad(toGray(s, true), 0.05);
        if (s.channels() == 3) cvtColor(s, show, COLOR_RGB2RGBA);
        else if (s.channels() == 1) cvtColor(s, show, COLOR_GRAY2RGBA);
        else show = s.clone();
        if (!q.empty()) {
            std::vector<Point> poly;
            for (auto &p : q) poly.emplace_back(cvRound(p.x), cvRound(p.y));
            polylines(show, poly, true, Scalar(0, 200, 80, 255), std::max(2, s.cols / 200));
            Rect r = boundingRect(poly);
            Mat(1, 1, CV_32SC4, Scalar(r.x, r.y, r.width, r.height)).copyTo(M(rects));
            Mat(q, true).copyTo(M(points));
        }
        if (screenW > 0 && screenH > 0) resize(show, show, Size(screenW, screenH), 0, 0, INTER_AREA);
        show.copyTo(M(frame));
        return q.empty() ? 0 : 1;
    CATCH(0)
}

// ---- perspective crop ----

static double dist(Point2f a, Point2f b) { return std::hypot(a.x - b.x, a.y - b.y); }

// The page's width and height from its sides: TL, TR, BR, BL.
static Size2d naturalSize(const std::vector<Point2f> &q) {
    return Size2d(std::max(dist(q[0], q[1]), dist(q[3], q[2])), std::max(dist(q[0], q[3]), dist(q[1], q[2])));
}

static void warp(const Mat &src, Mat &dst, const std::vector<Point2f> &q, double w, double h) {
    w = std::max(1.0, std::round(w));
    h = std::max(1.0, std::round(h));
    std::vector<Point2f> to = {Point2f(0, 0), Point2f(w - 1, 0), Point2f(w - 1, h - 1), Point2f(0, h - 1)};
    Mat out;
    warpPerspective(src, out, getPerspectiveTransform(q, to), Size((int) w, (int) h), INTER_LINEAR,
                    BORDER_REPLICATE);
    dst = out;
}

// Crops the quadrilateral to an upright page as wide and high as its longer sides.
DOCLIB(void, appyViewTrasform)(JNIEnv *env, jclass, jfloatArray corners, jlong src, jlong dst) {
    TRY
        std::vector<Point2f> q = cornersFromFloats(env, corners);
        Size2d s = naturalSize(q);
        warp(M(src), M(dst), q, s.width, s.height);
    CATCH()
}

// How much the page's true width:height differs from that of its sides in the picture, taking
// the camera's perspective into account (Zhang and He's whiteboard method, principal point at the
// image centre): 1 when the picture shows it square on.
DOCLIB(jfloat, getFinalAspectRario)(JNIEnv *env, jclass, jfloatArray corners, jint w, jint h) {
    TRY
        std::vector<Point2f> q = cornersFromFloats(env, corners);
        Size2d s = naturalSize(q);
        double u0 = w / 2.0, v0 = h / 2.0;
        Vec3d m1(q[0].x, q[0].y, 1), m2(q[1].x, q[1].y, 1), m3(q[3].x, q[3].y, 1), m4(q[2].x, q[2].y, 1);
        double k2 = m1.cross(m4).dot(m3) / m2.cross(m4).dot(m3);
        double k3 = m1.cross(m4).dot(m2) / m3.cross(m4).dot(m2);
        Vec3d n2 = k2 * m2 - m1, n3 = k3 * m3 - m1;
        double ratio;
        double f2 = -((n2[0] * n3[0] - (n2[0] * n3[2] + n2[2] * n3[0]) * u0 + n2[2] * n3[2] * u0 * u0) +
                      (n2[1] * n3[1] - (n2[1] * n3[2] + n2[2] * n3[1]) * v0 + n2[2] * n3[2] * v0 * v0)) /
                    (n2[2] * n3[2]);
        if (std::abs(n2[2] * n3[2]) < 1e-9 || !(f2 > 0)) {
            ratio = std::sqrt((n2[0] * n2[0] + n2[1] * n2[1]) / (n3[0] * n3[0] + n3[1] * n3[1]));
        } else {
            Matx33d a(std::sqrt(f2), 0, u0, 0, std::sqrt(f2), v0, 0, 0, 1), ai = a.inv();
            Matx33d b = ai.t() * ai;
            ratio = std::sqrt(n2.dot(b * n2) / n3.dot(b * n3));
        }
        double factor = ratio / (s.width / s.height);
        return std::isfinite(factor) && factor > 0.5 && factor < 2 ? (jfloat) factor : 1.0f;
    CATCH(1.0f)
}

// Crops like appyViewTrasform, with the height set so that width:height is the sides' ratio times
// asp (from getFinalAspectRario); an asp of 0 or less leaves the sides' ratio.
DOCLIB(void, appyViewTrasformWithAspectRatio)(JNIEnv *env, jclass, jfloatArray corners, jlong src, jlong dst,
                                              jfloat asp) {
    TRY
        std::vector<Point2f> q = cornersFromFloats(env, corners);
        Size2d s = naturalSize(q);
        warp(M(src), M(dst), q, s.width, asp > 0 ? s.height / asp : s.height);
    CATCH()
}

// One frame of the crop animation: corner n (0 TL, 1 TR, 2 BL, 3 BR) of the w x h picture moved
// the fraction t of the way to the chosen point (x, y).
DOCLIB(jfloatArray, getPointForAnim)(JNIEnv *env, jclass, jfloat x, jfloat y, jint w, jint h, jint n, jfloat t,
                                     jfloat) {
    float cx = (n == 1 || n == 3) ? (float) w : 0.f, cy = (n >= 2) ? (float) h : 0.f;
    t = std::min(1.f, std::max(0.f, t));
    jfloat r[2] = {cx + (x - cx) * t, cy + (y - cy) * t};
    jfloatArray out = env->NewFloatArray(2);
    env->SetFloatArrayRegion(out, 0, 2, r);
    return out;
}

// ---- rotation ----

// 2x3 matrix turning a w x h picture by deg degrees counter-clockwise about its centre and moving
// it into the bounds of the turned picture (h x w for a quarter turn), for warpAffine.
static Mat rotationMatrix(int w, int h, double deg) {
    double a = deg * CV_PI / 180, c = std::abs(std::cos(a)), s = std::abs(std::sin(a));
    double nw = w * c + h * s, nh = w * s + h * c;
    Mat m = getRotationMatrix2D(Point2f((w - 1) / 2.f, (h - 1) / 2.f), deg, 1.0);
    m.at<double>(0, 2) += (nw - w) / 2;
    m.at<double>(1, 2) += (nh - h) / 2;
    return m;
}

DOCLIB(void, getRotationMatrix)(JNIEnv *env, jclass, jint w, jint h, jint deg, jlong dst) {
    TRY
        rotationMatrix(w, h, deg).copyTo(M(dst));
    CATCH()
}

// Turns a picture clockwise by deg degrees (exact for quarter turns).
static Mat rotated(const Mat &src, double deg) {
    Mat out;
    double d = std::fmod(std::fmod(deg, 360) + 360, 360);
    if (d == 0) out = src.clone();
    else if (d == 90) rotate(src, out, ROTATE_90_CLOCKWISE);
    else if (d == 180) rotate(src, out, ROTATE_180);
    else if (d == 270) rotate(src, out, ROTATE_90_COUNTERCLOCKWISE);
    else {
        Mat m = rotationMatrix(src.cols, src.rows, -d);
        double a = d * CV_PI / 180, c = std::abs(std::cos(a)), s = std::abs(std::sin(a));
        warpAffine(src, out, m, Size(cvRound(src.cols * c + src.rows * s), cvRound(src.cols * s + src.rows * c)),
                   INTER_LINEAR, BORDER_CONSTANT, Scalar::all(255));
    }
    return out;
}

DOCLIB(void, rotateImage)(JNIEnv *env, jclass, jlong src, jlong dst, jdouble deg) {
    TRY
        M(dst) = rotated(M(src), deg);
    CATCH()
}

static void rotateFile(const std::string &path, int quality) {
    Mat img = imread(path);
    if (img.empty()) throw std::runtime_error("cannot read " + path);
    writeJpeg(rotated(img, 90), path, quality);
}

// Turns the JPEG at path a quarter clockwise, in place.
DOCLIB(void, rotateReadeFile)(JNIEnv *env, jclass, jstring path) {
    TRY
        rotateFile(str(env, path), 90);
    CATCH()
}

// Turns a page's JPEG a quarter clockwise in place, saved for the page's preset; no thumbnail.
DOCLIB(void, rotateNoThumb)(JNIEnv *env, jclass, jstring path, jint preset) {
    TRY
        rotateFile(str(env, path), presetQuality(preset));
    CATCH()
}

// ---- filters ----

// Looks are computed on 3-channel colour (and gray); alpha, if any, is kept.
struct Split {
    Mat color, alpha;
    bool rgb;
};

static Split splitAlpha(const Mat &m) {
    Split s;
    s.rgb = m.channels() == 4;
    if (m.channels() == 4) {
        std::vector<Mat> ch;
        split(m, ch);
        s.alpha = ch[3];
        merge(std::vector<Mat>{ch[0], ch[1], ch[2]}, s.color);
    } else if (m.channels() == 1) cvtColor(m, s.color, COLOR_GRAY2BGR);
    else s.color = m.clone();
    return s;
}

// Back to the input's layout: 1, 3 or 4 channels (alpha restored).
static Mat joinAlpha(const Mat &color, const Split &s, int channels) {
    Mat c = color.channels() == 1 ? Mat() : color, out;
    if (color.channels() == 1) cvtColor(color, c, COLOR_GRAY2BGR);
    if (channels == 1) cvtColor(c, out, COLOR_BGR2GRAY);
    else if (channels == 4) {
        std::vector<Mat> ch;
        split(c, ch);
        ch.push_back(s.alpha);
        merge(ch, out);
    } else out = c;
    return out;
}

// The paper's brightness at each point: marks smaller than a sixth of the sheet closed over
// (a closing keeps the edges of larger shadows in place), then smoothed, at full size.
static Mat background(const Mat &gray1) {
    double scale = std::min(1.0, 256.0 / std::max(gray1.cols, gray1.rows));
    Mat small, bg;
    resize(gray1, small, Size(), scale, scale, INTER_AREA);
    int k = std::max(3, std::min(small.cols, small.rows) / 6) | 1;
    morphologyEx(small, bg, MORPH_CLOSE, getStructuringElement(MORPH_ELLIPSE, Size(k, k)));
    GaussianBlur(bg, bg, Size(3, 3), 0);
    resize(bg, bg, gray1.size(), 0, 0, INTER_LINEAR);
    return bg;
}

// Each channel divided by its paper brightness: shadows and tints of the sheet go, ink stays.
static Mat removeShadow(const Mat &color) {
    std::vector<Mat> ch;
    split(color, ch);
    for (auto &c : ch) divide(c, background(c), c, 255);
    Mat out;
    merge(ch, out);
    return out;
}

static Mat lut(const Mat &m, double (*f)(double)) {
    Mat table(1, 256, CV_8U), out;
    for (int i = 0; i < 256; i++) table.at<uchar>(i) = saturate_cast<uchar>(f(i / 255.0) * 255);
    LUT(m, table, out);
    return out;
}

static double lighten(double v) { return std::pow(v, 0.6); }
static double whitewash(double v) { return (v - 0.15) / (0.8 - 0.15); }
static double inkDarken(double v) { return std::pow(std::min(1.0, v / 0.9), 3.0); }

static Mat filtered(int i, const Mat &src) {
    Split s = splitAlpha(src);
    Mat c = s.color, gray = toGray(c, s.rgb), out;
    switch (i) {
        case 0: // No Shadow
            out = removeShadow(c);
            break;
        case 2: // Lighten
            out = lut(c, lighten);
            break;
        case 3: { // Magic Colors: clean white paper, strong contrast, vivid colours
            Mat hsv, clean = removeShadow(c);
            clean.convertTo(clean, -1, 1.25, -0.25 * 255);
            cvtColor(clean, hsv, COLOR_BGR2HSV);
            std::vector<Mat> ch;
            split(hsv, ch);
            ch[1].convertTo(ch[1], -1, 1.6);
            merge(ch, hsv);
            cvtColor(hsv, out, COLOR_HSV2BGR);
            break;
        }
        case 4: // Gray
            out = gray;
            break;
        case 5: { // B&W: local threshold, even under uneven light
            int block = std::max(15, std::min(gray.cols, gray.rows) / 30) | 1;
            adaptiveThreshold(gray, out, 255, ADAPTIVE_THRESH_GAUSSIAN_C, THRESH_BINARY, block, 12);
            break;
        }
        case 6: { // B&W2: shadow removed, then one global (Otsu) threshold
            Mat g;
            divide(gray, background(gray), g, 255);
            threshold(g, out, 0, 255, THRESH_BINARY | THRESH_OTSU);
            break;
        }
        case 7: // WhiteWash: the paper goes plain white, colours stay
            out = lut(removeShadow(c), whitewash);
            break;
        case 8: { // Written: handwriting on a white sheet, faint strokes darkened, gray tones kept
            Mat g;
            divide(gray, background(gray), g, 255);
            out = lut(g, inkDarken);
            break;
        }
        default: // 1 Orignal
            out = c.clone();
    }
    return joinAlpha(out, s, src.channels());
}

// Applies the look numbered like AppConstants.filterNames: 0 No Shadow, 1 Orignal, 2 Lighten,
// 3 Magic Colors, 4 Gray, 5 B&W, 6 B&W2, 7 WhiteWash, 8 Written. src and dst may be one Mat.
DOCLIB(void, applyFilter)(JNIEnv *env, jclass, jint i, jlong src, jlong dst) {
    TRY
        M(dst) = filtered(i, M(src));
    CATCH()
}

// The editors' sliders: brightness adds b (-50..50, scaled to -127..127), contrast multiplies
// about mid-gray by con (2 * slider / 100, so 1 leaves it; 0 or less is taken as not given),
// sharpness sharpens above 0.5 and softens below it (0.5 leaves it). src and dst may be one Mat.
DOCLIB(void, changeBrightness)(JNIEnv *env, jclass, jlong src, jlong dst, jint b, jfloat con, jfloat sharp) {
    TRY
        Split s = splitAlpha(M(src));
        double alpha = con > 0 ? con : 1.0;
        Mat c;
        s.color.convertTo(c, -1, alpha, 127.5 * (1 - alpha) + b * 2.54);
        double amount = (sharp - 0.5) * 2;
        if (std::abs(amount) > 1e-3) {
            Mat blur;
            GaussianBlur(c, blur, Size(0, 0), std::max(1.0, std::min(c.cols, c.rows) / 500.0));
            if (amount > 0) addWeighted(c, 1 + 1.5 * amount, blur, -1.5 * amount, 0, c);
            else addWeighted(c, 1 + amount, blur, -amount, 0, c);
        }
        M(dst) = joinAlpha(c, s, M(src).channels());
    CATCH()
}

// ---- signature and marks ----

// Pulls the ink out of a picture of a signature: ink pixels keep their colour, the paper becomes
// transparent. RGBA in and out, same size.
DOCLIB(void, applyProcessSignature)(JNIEnv *env, jclass, jlong src, jlong dst) {
    TRY
        Mat &s = M(src);
        Mat rgba, ink;
        if (s.channels() == 3) cvtColor(s, rgba, COLOR_RGB2RGBA); else rgba = s.clone();
        Mat gray = toGray(s, true);
        divide(gray, background(gray), gray, 255);
        threshold(gray, ink, 0, 255, THRESH_BINARY_INV | THRESH_OTSU);
        Mat out(rgba.size(), CV_8UC4, Scalar::all(0));
        rgba.copyTo(out, ink);
        std::vector<Mat> ch;
        split(out, ch);
        ch[3] = ink;
        merge(ch, M(dst));
    CATCH()
}

// Thicker (above 5) or thinner (below 5) strokes of a transparent RGBA signature.
DOCLIB(void, editThickNess)(JNIEnv *env, jclass, jlong src, jlong dst, jint thickness) {
    TRY
        Mat &s = M(src);
        CV_Assert(s.type() == CV_8UC4);
        Mat out = s.clone();
        std::vector<Mat> ch;
        split(s, ch);
        Mat alpha = ch[3], ink = alpha > 0, k;
        int d = std::abs(thickness - 5);
        if (d > 0) {
            k = getStructuringElement(MORPH_ELLIPSE, Size(2 * d + 1, 2 * d + 1));
            if (thickness > 5) {
                Mat grown;
                dilate(alpha, grown, k);
                Scalar inkColor = mean(s, ink);
                out.setTo(Scalar(inkColor[0], inkColor[1], inkColor[2], 255), (grown > 0) & ~ink);
                std::vector<Mat> oc;
                split(out, oc);
                oc[3] = grown;
                merge(oc, out);
            } else {
                Mat shrunk;
                erode(alpha, shrunk, k);
                out.setTo(Scalar::all(0), shrunk == 0);
            }
        }
        M(dst) = out;
    CATCH()
}

// The picture cut out by a mask: RGBA of frame with the mask's brightness (mode 1) as its alpha.
DOCLIB(void, getTransPic)(JNIEnv *env, jclass, jobject frame, jobject mask, jlong dst, jint mode) {
    TRY
        Mat f = readBitmap(env, frame), m = toGray(readBitmap(env, mask), false), out;
        resize(m, m, f.size());
        if (mode == 1) threshold(m, m, 127, 255, THRESH_BINARY);
        cvtColor(f, out, COLOR_BGRA2RGBA);
        std::vector<Mat> ch;
        split(out, ch);
        ch[3] = m;
        merge(ch, M(dst));
    CATCH()
}

// ---- saving ----

// The camera's shot as taken.
DOCLIB(void, saveOrg)(JNIEnv *env, jclass, jobject bitmap, jstring path) {
    TRY
        saveBitmap(env, bitmap, str(env, path), 95);
    CATCH()
}

// A page with its watermark (or signature) drawn in, written over the page's file.
DOCLIB(void, makeWatermark)(JNIEnv *env, jclass, jobject bitmap, jstring path) {
    TRY
        saveBitmap(env, bitmap, str(env, path), 90);
    CATCH()
}

DOCLIB(void, compressBitmapForPreset)(JNIEnv *env, jclass, jobject bitmap, jstring path, jint preset) {
    TRY
        saveBitmap(env, bitmap, str(env, path), presetQuality(preset));
    CATCH()
}

// A Mat from a Bitmap (RGBA) saved for a preset.
DOCLIB(void, compressFileForPreset)(JNIEnv *env, jclass, jlong mat, jstring path, jint preset) {
    TRY
        saveMat(M(mat), str(env, path), presetQuality(preset), true);
    CATCH()
}

// A Mat already in OpenCV's BGR order (from imread) saved for a preset.
DOCLIB(void, compressFileForPresetNoCvt)(JNIEnv *env, jclass, jlong mat, jstring path, jint preset) {
    TRY
        saveMat(M(mat), str(env, path), presetQuality(preset), false);
    CATCH()
}

// A BGR Mat re-encoded as a compact JPEG.
DOCLIB(void, saveCompressNoCv)(JNIEnv *env, jclass, jlong mat, jstring path) {
    TRY
        saveMat(M(mat), str(env, path), 80, false);
    CATCH()
}

// A long RGBA picture; scaled down to fit JPEG's 65500-pixel side limit when needed.
DOCLIB(void, saveCompressBigFile)(JNIEnv *env, jclass, jlong mat, jstring path) {
    TRY
        Mat m = M(mat);
        double scale = 65500.0 / std::max(m.cols, m.rows);
        if (scale < 1) resize(m, m, Size(), scale, scale, INTER_AREA);
        saveMat(m, str(env, path), 85, true);
    CATCH()
}

// A made page written both as the raw picture (jpg) and as the page's processed file.
DOCLIB(void, saveDocFiles)(JNIEnv *env, jclass, jobject bitmap, jstring jpg, jstring processed) {
    TRY
        Mat m = readBitmap(env, bitmap);
        saveMat(m, str(env, jpg), 95, false);
        saveMat(m, str(env, processed), presetQuality(1), false);
    CATCH()
}
