/*
 * Stand-in for the messaging SDK's backend, which can't be had: a small HTTP server on loopback that
 * answers the paths the SDK calls, from what it was given (config, inbox messages, trigger and in-app
 * campaigns) and what it received (devices, reported events and user attributes). Tests and the
 * start runner start it; it sets the "moe.base_url" system property that points the SDK at it.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {

    private final HttpServer server;
    private JSONObject config;
    private final Map<String, List<Map<String, String>>> inbox = new LinkedHashMap<>();
    private final List<Map<String, String>> inboxForAll = new ArrayList<>();
    private final List<JSONObject> triggerCampaigns = new ArrayList<>();
    private final List<JSONObject> inAppCampaigns = new ArrayList<>();
    private final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, List<JSONObject>> requests = new LinkedHashMap<>();

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        try {
            config = new JSONObject().put("a_s", "allowed").put("i_s", "allowed").put("in_s", "allowed")
                    .put("d_t", "allowed").put("c_s", "allowed").put("e_b_c", 30);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server on a free loopback port and points the SDK at it. */
    public static SdkServer start() throws IOException {
        SdkServer sdkServer = new SdkServer();
        sdkServer.server.start();
        System.setProperty("moe.base_url", sdkServer.url());
        return sdkServer;
    }

    public void stop() {
        System.clearProperty("moe.base_url");
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A solid PNG served by the server, for payload images. */
    public String imageUrl(int width, int height, String hexColor) {
        return url() + "images/" + width + "x" + height + "/" + hexColor + ".png";
    }

    public synchronized void setConfig(JSONObject config) {
        this.config = config;
    }

    /** A message that the next inbox fetch of the given device (null: any device) returns once. */
    public synchronized void addInboxMessage(String deviceId, Map<String, String> payload) {
        if (deviceId == null) inboxForAll.add(payload);
        else inbox.computeIfAbsent(deviceId, k -> new ArrayList<>()).add(payload);
    }

    public synchronized void addTriggerCampaign(JSONObject campaign) {
        triggerCampaigns.add(campaign);
    }

    public synchronized void addInAppCampaign(JSONObject campaign) {
        inAppCampaigns.add(campaign);
    }

    public synchronized Map<String, JSONObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    /** Every event reported so far, in order; each carries the reporting device's id as "device_id". */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> requests(String path) {
        return new ArrayList<>(requests.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("images/")) {
                send(exchange, 200, "image/png", image(path));
                return;
            }
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject answer;
            synchronized (this) {
                requests.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                answer = answer(path, body);
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException {
        JSONObject params = body.optJSONObject("query_params");
        String deviceId = params == null ? null : params.optString("device_id", null);
        switch (path) {
            case "v1/sdk-config/android":
                return config;
            case "v2/sdk/device":
                devices.put(deviceId, params);
                return new JSONObject().put("status", "success");
            case "v2/sdk/report": {
                JSONArray reported = body.optJSONArray("viewsInfo");
                for (int i = 0; reported != null && i < reported.length(); i++) {
                    JSONObject event = new JSONObject(reported.getJSONObject(i).toString());
                    events.add(event.put("device_id", deviceId).put("unique_id", params.optString("unique_id", null)));
                }
                return new JSONObject().put("status", "success");
            }
            case "v1/sdk_logging/android":
                return new JSONObject().put("status", "success");
            case "v1/getAndroidInboxMessages": {
                JSONArray messages = new JSONArray();
                List<Map<String, String>> due = new ArrayList<>(inboxForAll);
                due.addAll(inbox.getOrDefault(deviceId, new ArrayList<>()));
                inboxForAll.clear();
                inbox.remove(deviceId);
                for (Map<String, String> message : due) messages.put(new JSONObject().put("data", new JSONObject(message)));
                return new JSONObject().put("messagesInfo", messages).put("on_app_open", params.optBoolean("on_app_open"));
            }
            case "v1/sdk-trigger/sync":
                return new JSONObject().put("campaigns", new JSONArray(triggerCampaigns))
                        .put("sync_interval", 30 * 60).put("min_delay_btw_notifications", 0);
            case "v1/sdk-trigger/user-in-segment":
                return userInSegment(deviceId, body.optString("campaign_id"));
            case "v1/inapp/campaigns":
                return new JSONObject().put("campaigns", new JSONArray(inAppCampaigns)).put("min_delay_btw_inapps", 0);
            case "v1/inapp/stats":
                return new JSONObject().put("status", "success");
            default:
                return null;
        }
    }

    /**
     * A trigger campaign with a "segment" ({"attribute": name, "value": value}) reaches the devices
     * whose last reported value of that user attribute is the one named; the answer carries the
     * campaign's payload to show.
     */
    private JSONObject userInSegment(String deviceId, String campaignId) throws JSONException {
        for (JSONObject campaign : triggerCampaigns) {
            if (!campaignId.equals(campaign.optString("campaign_id"))) continue;
            JSONObject segment = campaign.optJSONObject("segment");
            boolean inSegment = segment == null || segment.opt("value").toString().equals(
                    String.valueOf(lastAttribute(deviceId, segment.getString("attribute"))));
            JSONObject answer = new JSONObject().put("is_user_in_segment", inSegment);
            if (inSegment) answer.put("payload", campaign.optJSONObject("payload"));
            return answer;
        }
        return new JSONObject().put("is_user_in_segment", false);
    }

    private Object lastAttribute(String deviceId, String name) {
        Object value = null;
        for (JSONObject event : events) {
            if (!"EVENT_ACTION_USER_ATTRIBUTE".equals(event.optString("e")) || !String.valueOf(deviceId).equals(event.optString("device_id"))) continue;
            JSONObject attributes = event.optJSONObject("a");
            if (attributes != null && attributes.has(name)) value = attributes.opt(name);
        }
        return value;
    }

    private static byte[] image(String path) throws IOException {
        String[] parts = path.split("/");
        String[] size = parts[1].split("x");
        BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(parts[2].replace(".png", ""), 16)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
