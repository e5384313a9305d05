/*
 * Holds private string constants for web view content: a name, the HTML MIME type and encoding,
 * and file URI pieces.
 */
package inapp2;

public final class WebViewConstants {
    private static final String INTERFACE_NAME = "moengageInternal";
    private static final String HTML_MIME_TYPE = "text/html";
    private static final String HTML_ENCODING = "utf-8";
    private static final String FILE_URI_SCHEME_PREFIX = "file://";
    private static final String FILE_PATH_SEPARATOR = "/";
}
