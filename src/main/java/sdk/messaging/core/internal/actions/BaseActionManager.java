/*
 * Subclasses call these helpers to share text through the system chooser, check a phone number,
 * and open the dialer with it. Each launch goes through the given context.
 */
package sdk.messaging.core.internal.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/** Actions shared by the SDK's action managers: share, dial. */
public class BaseActionManager {

    protected void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }

    protected boolean isPhoneNumberValid(String phoneNumber) {
        // Spaces are stripped before the check, so "+1 555 0100" is tested as "+15550100". A null
        // number throws NullPointerException.
        return PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber.replace(" ", ""));
    }

    protected void triggerCallIntent(Context context, String phoneNumber) {
        // ACTION_DIAL only fills in the dialer, and the user places the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
