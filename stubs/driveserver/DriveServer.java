/*
 * Stand-in for the Google Drive v3 server (www.googleapis.com/drive/v3), which can't be had: a small
 * HTTP server on loopback (JDK httpserver) that holds each user's files in memory and answers the
 * calls the app's Drive client makes: files list (q with "in parents", name and mimeType
 * clauses; spaces; fields; page tokens), create (metadata only, or with media by resumable upload),
 * get (metadata, or the content with alt=media and byte ranges), update (PATCH, also sent as POST
 * with X-HTTP-Method-Override), delete, and multipart/mixed batches of those. Requests without a
 * bearer token are refused (a batch itself may come without one: its parts carry theirs); the token names the user (see the credential stand-in). Tests and the
 * start runner start it; it sets the "drive.root_url" system property that points the app's Drive
 * clients at it.
 */
package driveserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DriveServer {

    /** One file or folder of a user's Drive. */
    public static final class Node {
        public String id, name, mimeType, description, space;
        /** "root" or "appDataFolder" for the user's two top folders. */
        String alias;
        public List<String> parents = new ArrayList<>();
        public Map<String, String> properties = new LinkedHashMap<>();
        public long createdTime, modifiedTime;
        public boolean starred;
        public byte[] content;

        public String property(String key) {
            return properties.get(key);
        }
    }

    /** One answer: status, content type and body (null: none). */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JSONObject json) {
            return new Reply(status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final String FILE_FIELDS = "kind,id,name,mimeType";
    private static final String LIST_FIELDS = "kind,incompleteSearch,nextPageToken,files(" + FILE_FIELDS + ")";
    private static final Pattern CLAUSE = Pattern.compile(
            "\\s*(?:'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents|(\\w+)\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)')\\s*(?:and\\s+|$)");

    private final HttpServer server;
    /** Each user's files by id, in creation order. */
    private final Map<String, Map<String, Node>> drives = new HashMap<>();
    /** Open resumable uploads: the file's metadata waiting for its content. */
    private final Map<String, Object[]> uploads = new HashMap<>();

    private DriveServer() throws IOException {
        // Plain HTTP on a free loopback port chosen by the system (port 0), whereas Drive answers
        // only over HTTPS.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port and points the app's Drive clients at it. */
    public static DriveServer start() throws IOException {
        DriveServer driveServer = new DriveServer();
        driveServer.server.start();
        System.setProperty("drive.root_url", driveServer.url());
        return driveServer;
    }

    public void stop() {
        System.clearProperty("drive.root_url");
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user's files (not the two root folders), in creation order. */
    public synchronized List<Node> files(String user) {
        List<Node> files = new ArrayList<>();
        for (Node node : drive(user).values()) {
            if (node.alias == null) files.add(node);
        }
        return files;
    }

    public synchronized Node file(String user, String id) {
        return drive(user).get(id);
    }

    /** Adds a file as another device would: parent "appDataFolder", "root" or an id. */
    public synchronized Node add(String user, String parent, String name, String mimeType,
                                 Map<String, String> properties, byte[] content) {
        Node node = newNode(user, parent, name, mimeType);
        if (properties != null) node.properties.putAll(properties);
        node.content = content;
        return node;
    }

    /** Deletes a file and everything under it, as another device would. */
    public synchronized void delete(String user, String id) {
        Map<String, Node> drive = drive(user);
        drive.remove(id);
        for (Node child : new ArrayList<>(drive.values())) {
            if (child.parents.contains(id)) delete(user, child.id);
        }
    }

    private Map<String, Node> drive(String user) {
        Map<String, Node> drive = drives.get(user);
        if (drive == null) {
            drive = new LinkedHashMap<>();
            drives.put(user, drive);
            for (String alias : new String[]{"root", "appDataFolder"}) {
                Node folder = new Node();
                folder.id = newId();
                folder.name = alias.equals("root") ? "My Drive" : "Application Data";
                folder.mimeType = FOLDER;
                folder.space = alias.equals("root") ? "drive" : "appDataFolder";
                folder.createdTime = folder.modifiedTime = System.currentTimeMillis();
                folder.alias = alias;
                drive.put(folder.id, folder);
            }
        }
        return drive;
    }

    /** The id of the user's "root" or "appDataFolder" folder; other ids stay as they are. */
    private String root(String user, String id) {
        for (Node node : drive(user).values()) {
            if (id.equals(node.alias)) return node.id;
        }
        return id;
    }

    private Node newNode(String user, String parent, String name, String mimeType) {
        Node parentNode = drive(user).get(root(user, parent == null ? "root" : parent));
        if (parentNode == null) return null;
        Node node = new Node();
        node.id = newId();
        node.name = name == null ? "Untitled" : name;
        node.mimeType = mimeType == null ? "application/octet-stream" : mimeType;
        node.space = parentNode.space;
        node.parents.add(parentNode.id);
        node.createdTime = node.modifiedTime = System.currentTimeMillis();
        drive(user).put(node.id, node);
        return node;
    }

    private static String newId() {
        return "1" + UUID.randomUUID().toString().replace("-", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
            }
            byte[] body = readAll(exchange.getRequestBody());
            reply = answer(exchange.getRequestMethod(), exchange.getRequestURI(), headers, body, null);
        } catch (Exception e) {
            reply = error(500, "Internal error: " + e);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.type != null) exchange.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.body == null || reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    /** Answers one request; batchUser is the user of the batch a part belongs to. */
    private synchronized Reply answer(String method, URI uri, Map<String, String> headers, byte[] body,
                                      String batchUser) throws IOException, JSONException {
        String override = headers.get("x-http-method-override");
        if (override != null) method = override;
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String auth = headers.get("authorization");
        // Any bearer token is taken as it is: the text after "Bearer " is the user's name and is
        // never checked, unlike Drive, which validates OAuth tokens; a batch part without its own
        // token falls back to the batch's user.
        String user = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : batchUser;
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        // The batch itself may come without a token: each of its parts carries its own.
        if (path.equals("/batch/drive/v3") && method.equals("POST")) {
            return batch(headers.get("content-type"), body, user);
        }
        if (user == null || user.isEmpty()) return error(401, "Login Required.");
        if (path.equals("/upload/drive/v3/files") && method.equals("PUT") && query.containsKey("upload_id")) {
            // The whole PUT body becomes the content at once: Content-Range headers for chunked
            // uploads are not read, and a 308 reply for an unfinished upload is never sent, unlike
            // Drive's resumable protocol.
            return finishUpload(user, query.get("upload_id"), body, query);
        }
        Matcher matcher = Pattern.compile("/(upload/)?drive/v3/files(?:/([^/]+))?").matcher(path);
        if (!matcher.matches()) return error(404, "Not Found");
        boolean upload = matcher.group(1) != null;
        String id = matcher.group(2) == null ? null : root(user, URLDecoder.decode(matcher.group(2), "UTF-8"));
        JSONObject metadata = body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        if (upload) {
            // Resumable upload: keep the metadata, hand out the address the content goes to.
            if (!"resumable".equals(query.get("uploadType"))) return error(400, "Unsupported upload type.");
            if (id != null && drive(user).get(id) == null) return notFound(id);
            String uploadId = newId();
            uploads.put(uploadId, new Object[]{metadata, id, headers.get("x-upload-content-type")});
            Reply reply = new Reply(200, null, null);
            reply.headers.put("Location", url() + "upload/drive/v3/files?uploadType=resumable&upload_id=" + uploadId
                    + (query.containsKey("fields") ? "&fields=" + query.get("fields") : ""));
            return reply;
        }
        if (id == null) {
            if (method.equals("GET")) return list(user, query);
            if (method.equals("POST")) {
                Node node = create(user, metadata);
                return node == null ? notFound(firstParent(metadata)) : Reply.json(200, render(node, query.get("fields")));
            }
            return error(405, "Method not allowed.");
        }
        Node node = drive(user).get(id);
        if (node == null) return notFound(id);
        switch (method) {
            case "GET":
                if ("media".equals(query.get("alt"))) return media(node, headers.get("range"));
                return Reply.json(200, render(node, query.get("fields")));
            case "PATCH":
                // Only name, description and properties change (see apply); starred, appProperties
                // and the addParents and removeParents query parameters, which Drive's update
                // honours, are ignored, so a file can't be moved or starred through this server.
                apply(node, metadata);
                node.modifiedTime = System.currentTimeMillis();
                return Reply.json(200, render(node, query.get("fields")));
            case "DELETE":
                delete(user, id);
                return new Reply(204, null, null);
            default:
                return error(405, "Method not allowed.");
        }
    }

    private Reply finishUpload(String user, String uploadId, byte[] content, Map<String, String> query) throws JSONException {
        Object[] upload = uploads.remove(uploadId);
        if (upload == null) return error(404, "Upload not found.");
        JSONObject metadata = (JSONObject) upload[0];
        Node node;
        if (upload[1] == null) {
            if (!metadata.has("mimeType") && upload[2] != null) metadata.put("mimeType", upload[2]);
            node = create(user, metadata);
            if (node == null) return notFound(firstParent(metadata));
        } else {
            node = drive(user).get((String) upload[1]);
            if (node == null) return notFound((String) upload[1]);
            apply(node, metadata);
        }
        node.content = content;
        node.modifiedTime = System.currentTimeMillis();
        return Reply.json(200, render(node, query.get("fields")));
    }

    private Node create(String user, JSONObject metadata) throws JSONException {
        Node node = newNode(user, firstParent(metadata), metadata.optString("name", null), metadata.optString("mimeType", null));
        if (node != null) apply(node, metadata);
        return node;
    }

    private static String firstParent(JSONObject metadata) throws JSONException {
        JSONArray parents = metadata.optJSONArray("parents");
        return parents == null || parents.length() == 0 ? null : parents.getString(0);
    }

    /** Sets what the metadata names; a null property value removes the property. */
    private static void apply(Node node, JSONObject metadata) throws JSONException {
        if (metadata.has("name")) node.name = metadata.getString("name");
        if (metadata.has("description")) node.description = metadata.optString("description", null);
        JSONObject properties = metadata.optJSONObject("properties");
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (properties.isNull(key)) node.properties.remove(key);
                else node.properties.put(key, properties.getString(key));
            }
        }
    }

    private Reply list(String user, Map<String, String> query) throws JSONException {
        String spaces = query.getOrDefault("spaces", "drive");
        List<String[]> clauses = new ArrayList<>();
        String q = query.get("q");
        if (q != null && !q.trim().isEmpty()) {
            Matcher matcher = CLAUSE.matcher(q.trim());
            int at = 0;
            while (at < q.trim().length()) {
                // The q grammar covers only clauses of the forms 'x' in parents, name = 'x' and
                // mimeType = 'x', joined by and; operators such as contains, !=, or and not, and
                // parentheses, fail here with 400 where Drive would run the query.
                if (!matcher.find(at) || matcher.start() != at) return error(400, "Invalid Value");
                clauses.add(matcher.group(1) != null ? new String[]{"parents", unescape(matcher.group(1))}
                        : new String[]{matcher.group(2), unescape(matcher.group(3))});
                at = matcher.end();
            }
        }
        List<Node> found = new ArrayList<>();
        for (Node node : drive(user).values()) {
            if (node.alias != null || !spaces.contains(node.space)) continue;
            boolean match = true;
            for (String[] clause : clauses) {
                String field = clause[0], value = clause[1];
                boolean equal;
                if (field.equals("parents")) equal = node.parents.contains(root(user, value));
                else if (field.equals("name")) equal = node.name.equals(value);
                else if (field.equals("mimeType")) equal = node.mimeType.equals(value);
                else return error(400, "Invalid Value");
                match &= equal;
            }
            if (match) found.add(node);
        }
        // Page tokens are plain offsets into the matches (nextPageToken "100" starts at the
        // 101st), not opaque like Drive's, so files added or removed between pages shift what
        // later pages hold; a token that is not a number throws, and the reply is 500.
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int size = query.containsKey("pageSize") ? Math.min(1000, Integer.parseInt(query.get("pageSize"))) : 100;
        JSONArray files = new JSONArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) files.put(render(found.get(i), "*"));
        JSONObject result = new JSONObject().put("kind", "drive#fileList").put("incompleteSearch", false).put("files", files);
        if (from + size < found.size()) result.put("nextPageToken", String.valueOf(from + size));
        String fields = query.get("fields");
        return Reply.json(200, select(result, parseFields(fields == null ? LIST_FIELDS : fields)));
    }

    private static Reply media(Node node, String range) {
        byte[] content = node.content == null ? new byte[0] : node.content;
        // Only the forms bytes=first- and bytes=first-last are read; a suffix range such as
        // bytes=-500, or a list of ranges, does not match and gets the whole content with 200,
        // where HTTP would send a part.
        Matcher matcher = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (matcher == null || !matcher.matches() || content.length == 0) {
            return new Reply(200, node.mimeType, content);
        }
        int first = Integer.parseInt(matcher.group(1));
        int last = matcher.group(2).isEmpty() ? content.length - 1 : Math.min(content.length - 1, Integer.parseInt(matcher.group(2)));
        if (first > last) return error(416, "Requested range not satisfiable.");
        byte[] part = new byte[last - first + 1];
        System.arraycopy(content, first, part, 0, part.length);
        Reply reply = new Reply(206, node.mimeType, part);
        reply.headers.put("Content-Range", "bytes " + first + "-" + last + "/" + content.length);
        return reply;
    }

    /** A multipart/mixed batch: each part is one request, answered in a part of the reply. */
    private Reply batch(String contentType, byte[] body, String user) throws IOException, JSONException {
        Matcher boundaryMatcher = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!boundaryMatcher.find()) return error(400, "Missing boundary.");
        String delimiter = "--" + boundaryMatcher.group(1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String replyBoundary = "batch_" + UUID.randomUUID().toString().replace("-", "");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String[] parts = text.split(Pattern.quote(delimiter));
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            if (part.startsWith("--")) break;
            int innerStart = part.indexOf("\r\n\r\n");
            String outerHeaders = part.substring(0, innerStart);
            String inner = part.substring(innerStart + 4);
            int headersEnd = inner.indexOf("\r\n\r\n");
            String[] lines = inner.substring(0, headersEnd).split("\r\n");
            String innerBody = inner.substring(headersEnd + 4);
            if (innerBody.endsWith("\r\n")) innerBody = innerBody.substring(0, innerBody.length() - 2);
            String[] requestLine = lines[0].split(" ");
            Map<String, String> headers = new HashMap<>();
            for (int l = 1; l < lines.length; l++) {
                int colon = lines[l].indexOf(':');
                headers.put(lines[l].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[l].substring(colon + 1).trim());
            }
            Reply reply = answer(requestLine[0], URI.create(requestLine[1]), headers,
                    innerBody.getBytes(StandardCharsets.ISO_8859_1), user);
            Matcher contentId = Pattern.compile("(?i)Content-ID:\\s*<?([^>\\r\\n]+)>?").matcher(outerHeaders);
            StringBuilder head = new StringBuilder(delimiter.replace(boundaryMatcher.group(1), replyBoundary) + "\r\n")
                    .append("Content-Type: application/http\r\n");
            if (contentId.find()) head.append("Content-ID: <response-").append(contentId.group(1)).append(">\r\n");
            // The reason text is "OK" for every status below 300, including 204, and "Error" for
            // every other status, not the standard phrases.
            head.append("\r\nHTTP/1.1 ").append(reply.status).append(reply.status < 300 ? " OK" : " Error").append("\r\n");
            if (reply.type != null) head.append("Content-Type: ").append(reply.type).append("\r\n");
            byte[] replyBody = reply.body == null ? new byte[0] : reply.body;
            head.append("Content-Length: ").append(replyBody.length).append("\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.write(replyBody);
            out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        out.write(("--" + replyBoundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
        return new Reply(200, "multipart/mixed; boundary=" + replyBoundary, out.toByteArray());
    }

    private static JSONObject render(Node node, String fields) throws JSONException {
        // Drive fields such as md5Checksum, appProperties, trashed or webViewLink are never
        // produced, so a field mask naming them gets nothing for them.
        JSONObject json = new JSONObject().put("kind", "drive#file").put("id", node.id).put("name", node.name)
                .put("mimeType", node.mimeType).put("parents", new JSONArray(node.parents))
                .put("spaces", new JSONArray().put(node.space)).put("starred", node.starred)
                .put("createdTime", time(node.createdTime)).put("modifiedTime", time(node.modifiedTime));
        if (!node.properties.isEmpty()) json.put("properties", new JSONObject(node.properties));
        if (node.description != null) json.put("description", node.description);
        if (!FOLDER.equals(node.mimeType)) json.put("size", String.valueOf(node.content == null ? 0 : node.content.length));
        return fields == null || fields.equals("*") ? (fields == null ? select(json, parseFields(FILE_FIELDS)) : json)
                : select(json, parseFields(fields));
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Parses a field mask ("a,b/c,d(e,f)") into a tree; a null subtree selects everything. */
    private static Map<String, Object> parseFields(String mask) {
        Map<String, Object> tree = new LinkedHashMap<>();
        int[] at = {0};
        parseFields(mask.replace(" ", ""), at, tree);
        return tree;
    }

    @SuppressWarnings("unchecked")
    private static void parseFields(String mask, int[] at, Map<String, Object> tree) {
        while (at[0] < mask.length() && mask.charAt(at[0]) != ')') {
            int start = at[0];
            while (at[0] < mask.length() && ",/()".indexOf(mask.charAt(at[0])) < 0) at[0]++;
            String name = mask.substring(start, at[0]);
            Map<String, Object> target = tree;
            while (at[0] < mask.length() && mask.charAt(at[0]) == '/') {
                Map<String, Object> sub = target.containsKey(name) && target.get(name) != null
                        ? (Map<String, Object>) target.get(name) : new LinkedHashMap<>();
                target.put(name, sub);
                target = sub;
                start = ++at[0];
                while (at[0] < mask.length() && ",/()".indexOf(mask.charAt(at[0])) < 0) at[0]++;
                name = mask.substring(start, at[0]);
            }
            if (at[0] < mask.length() && mask.charAt(at[0]) == '(') {
                at[0]++;
                Map<String, Object> sub = new LinkedHashMap<>();
                parseFields(mask, at, sub);
                at[0]++;
                target.put(name, sub);
            } else if (!name.isEmpty()) {
                target.put(name, null);
            }
            if (at[0] < mask.length() && mask.charAt(at[0]) == ',') at[0]++;
        }
    }

    @SuppressWarnings("unchecked")
    private static JSONObject select(JSONObject json, Map<String, Object> tree) throws JSONException {
        if (tree.containsKey("*")) return json;
        JSONObject selected = new JSONObject();
        for (Map.Entry<String, Object> field : tree.entrySet()) {
            Object value = json.opt(field.getKey());
            if (value == null) continue;
            Map<String, Object> sub = (Map<String, Object>) field.getValue();
            if (sub != null && value instanceof JSONArray) {
                JSONArray items = new JSONArray();
                for (int i = 0; i < ((JSONArray) value).length(); i++) items.put(select(((JSONArray) value).getJSONObject(i), sub));
                value = items;
            } else if (sub != null && value instanceof JSONObject) {
                value = select((JSONObject) value, sub);
            }
            selected.put(field.getKey(), value);
        }
        return selected;
    }

    private static Reply notFound(String id) {
        return error(404, "File not found: " + id + ".");
    }

    private static Reply error(int code, String message) {
        try {
            JSONObject error = new JSONObject().put("code", code).put("message", message)
                    .put("errors", new JSONArray().put(new JSONObject().put("domain", "global")
                            .put("reason", code == 404 ? "notFound" : code == 401 ? "required" : "invalid").put("message", message)));
            return Reply.json(code, new JSONObject().put("error", error));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unescape(String value) {
        return value.replaceAll("\\\\(.)", "$1");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) query.put(URLDecoder.decode(pair, "UTF-8"), "");
            else query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
