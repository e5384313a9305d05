/*
 * Turns the inbox sync network response into a CampaignSyncResult. parseSyncResponse checks that
 * the request succeeded, reads the body as JSON and takes the response's own on_app_open flag. It
 * then passes each entry of the messagesInfo array to parseCampaign. parseCampaign flattens the
 * entry's data object into a string map through jsonToMap and tags it with the remote inbox source
 * and the app-open flag. A campaign that lacks data or fails to convert is skipped on its own,
 * while other exceptions turn the whole sync into a failure.
 */
package pelrotro.campaign.sync;

import static pushbase.core.PushBaseKeys.FROM_APP_OPEN;
import static pushbase.core.PushBaseKeys.PUSH_SOURCE;
import static pushbase.core.PushBaseKeys.REMOTE_INBOX_SOURCE;

import androidx.annotation.Nullable;

import moengage.core.internal.logger.Logger;
import sdk.rest.NetworkResponse;
import moengage.core.internal.utils.CoreUtils;

import pelrotro.campaign.model.CampaignSyncResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    private static final String TAG = "PushAmp_3.2.00_ResponseParser";

    private static String MESSAGES_KEY = "messagesInfo";
    /**
     * The flag is read from the response body, not from the request, and it counts as false when
     * absent.
     */
    private static String APP_OPEN_KEY = "on_app_open";
    // each campaign's push payload is present in its data object
    private static String DATA_KEY = "data";

    private void addSourceMeta(Map<String, String> payload) {
        payload.put(PUSH_SOURCE, REMOTE_INBOX_SOURCE);
    }

    private void addAppOpenFlag(Map<String, String> payload, boolean value) {
        payload.put(FROM_APP_OPEN, Boolean.toString(value));
    }

    /* Convert the received campaign's data into a map and add
     * the push source and the app open flag to it */
    @Nullable
    private Map<String, String> parseCampaign(JSONObject rawCampaign, boolean fromAppOpen) {
        try {
            // A campaign without a data object yields null, and the caller drops it.
            if (!rawCampaign.has(DATA_KEY)) {
                return null;
            }

            // getJSONObject throws JSONException when data is not an object; the catch below turns
            // that into null, so only this campaign is skipped.
            Map<String, String> payload = jsonToMap(rawCampaign.getJSONObject(DATA_KEY));
            if (payload == null)
                return null;

            // The tags are added after the server's keys, so any existing push-source or app-open
            // key in the data object is overwritten.
            addSourceMeta(payload);
            addAppOpenFlag(payload, fromAppOpen);
            return payload;
        } catch (JSONException e) {
            Logger.error(TAG + " jsonPayloadToMap() : Exception ", e);
            return null;
        }
    }

    private Map<String, String> jsonToMap(JSONObject object) throws JSONException {
        // Values are read with getString, so a number such as 5 is stored as the string "5".
        HashMap<String, String> response = new HashMap<>(object.length());
        String key;

        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            key = iterator.next();
            response.put(key, object.getString(key));
        }

        return response;
    }

    public CampaignSyncResult parseSyncResponse(@Nullable NetworkResponse apiResult) {

        try {
            // A null response ends here or, at the latest, in the catch below; either way the
            // result is a failed sync.
            if (!CoreUtils.isRequestSuccessful(apiResult)) {
                Logger.verbose(TAG + " parseSyncResponse() : Sync Failed.");
                return new CampaignSyncResult(false);
            }

            // no response body, so nothing to show
            if (apiResult.responseBody == null) {
                Logger.verbose(TAG + " parseSyncResponse() :  No response campaigns to show.");
                return new CampaignSyncResult(true);
            }

            JSONObject responseObject = new JSONObject(apiResult.responseBody);

            boolean fromAppOpen = responseObject.optBoolean(APP_OPEN_KEY, false);

            // response has no messages
            if (!responseObject.has(MESSAGES_KEY)) {
                // The result is a success with a null payload list, the same as a response with an
                // empty body.
                return new CampaignSyncResult(true);
            }

            JSONArray campaignArray = responseObject.getJSONArray(MESSAGES_KEY);
            List<Map<String, String>> campaignPayloads = new ArrayList<>();
            // For example, three messages where the second has no data produce two payloads, kept
            // in array order.
            for (int index = 0; index < campaignArray.length(); index++) {

                Map<String, String> payload = parseCampaign(campaignArray.getJSONObject(index), fromAppOpen);
                if (payload != null) {
                    campaignPayloads.add(payload);
                }
            }

            return new CampaignSyncResult(true, campaignPayloads);
        } catch (Exception e) {
            // Invalid body JSON, or a messagesInfo value or entry that is not a JSON object as
            // expected, ends here and yields a failed result.
            Logger.error(TAG + " parseSyncResponse() : Exception ", e);
        }

        return new CampaignSyncResult(false);
    }
}
