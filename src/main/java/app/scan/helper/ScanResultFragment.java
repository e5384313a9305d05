/*
 * Shows a barcode-type chooser, decodes camera preview frames with the matching ZXing reader, and
 * opens a dialog for each result. Each frame goes through onPreviewFrame, which rotates it,
 * decodes it off the handler and posts any Result to the handler built in onCreate; the handler
 * calls handleScanResult, and routeScanResult picks a dialog by the text's prefix. The
 * decodeInProgress and previewPaused flags are shared by the frame callback, every dialog button
 * and the static setters: a found code leaves decodeInProgress true until a dialog button clears
 * it, so no second result is read while a dialog is open. Wi-Fi connections go through a
 * NetworkRequest on API 29 and up and through WifiManager below it, with a permission round trip
 * through onRequestPermissionsResult.
 */
package app.scan.helper;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.quarerix.docscanner.fragments.auths.AuthActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.maxicode.MaxiCodeReader;
import com.google.zxing.oned.MultiFormatOneDReader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;
import com.google.zxing.common.HybridBinarizer;

import app.export.HostActivity;
import app.util.AppUtils;
import app.vcard.MeCardParser;
import app.vcard.VCard;
import app.vcard2.VCardParser;
import app.upi.UpiParser;
import app.upi.UpiPayment;
import app.wifi.WifiNetwork;
import app.wifi.WifiParser;
import app.geo.GeoParser;
import app.geo.GeoPoint;
import app.vevent.VEvent;
import app.vevent.VEventParser;

import com.scanner.core.fragments.auth.otp.OtpAccount;

import in.insomniactech.proscanner.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanResultFragment extends HelperFragment {
    /**
     * Request code for the CHANGE_NETWORK_STATE permission prompt; onRequestPermissionsResult acts
     * only on this value.
     */
    private final static int PERMISSION_REQUEST_CHANGE_NETWORK = 1111;
    /**
     * Message.what used for decoded results; the handler ignores every message with another value.
     */
    private final static int MSG_SCAN_RESULT = 1541;
    public Handler handler;
    /**
     * Set true by dialog buttons and false when a result or the chooser comes up; volatile because
     * the camera frame callback and the UI thread both touch it. usesCamera reports this value.
     */
    private volatile boolean previewPaused = false;
    /**
     * Gate for onPreviewFrame: while true, frames are dropped without decoding. It stays true from
     * a successful decode until a dialog button or a setter clears it.
     */
    private volatile boolean decodeInProgress = false;
    /**
     * Network kept across the permission request so onRequestPermissionsResult can connect to it
     * once CHANGE_NETWORK_STATE is granted.
     */
    private WifiNetwork wifiResult;
    /**
     * Read from the "dont_show_code" preference in onCreate; when true the chooser card is hidden
     * and showHelper starts the camera directly.
     */
    private boolean dontShowCode;
    private CheckBox dontShowAgainBox;
    private CardView mainCard;
    /**
     * Decoder built by createDecoder; it must be set before frames arrive, because onPreviewFrame
     * calls decode and reset on it.
     */
    private Reader reader;

    public ScanResultFragment() {
        // Starts at -1 so no code type counts as chosen; onCreate replaces it with the saved
        // preference, and the getters below only work once it is in 0..8.
        selectedIndex = -1;
        // Matches an http, https, ftp or file scheme, then "://", then any run of URL characters
        // ending in a character that is not punctuation such as '.' or ','.
        urlPattern = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";

    }

    /**
     * Treats the scanned text as an OTP account: stores it through AppUtils, opens AuthActivity
     * and closes this activity. Any exception while parsing or storing falls back to the plain
     * text dialog, so a malformed OTP URI is still shown to the user.
     */
    private void openAuthFromUrl(Result string) {
        try {
            OtpAccount otpAccount = new OtpAccount(string.getText(), 0);
            AppUtils.appendItemToMainFile(otpAccount, getActivity());
            getActivity().startActivity(new Intent(getActivity(),AuthActivity.class));
            getActivity().finish();
        } catch (Exception e){ e.printStackTrace(); showTextDialog(string); }
    }

    private void connectToWifi(String ssid, String passWord) {
        // connects to wifi for devices running API < 29
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(!wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID wrapped in double quotes, so a scanned "Home"
        // becomes "\"Home\"".
        conf.SSID = String.format("\"%s\"", ssid);
        // An empty or missing password means an open network, so key management is set to NONE
        // instead of giving a pre-shared key.
        if (passWord == null || passWord.isEmpty()) conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        else conf.preSharedKey = String.format("\"%s\"",passWord);

        // addNetwork returns the new network's id; enableNetwork with true then disables all other
        // saved networks so the device joins this one once reconnect runs after the disconnect.
        int netId = wifiManager.addNetwork(conf);
        wifiManager.disconnect();
        wifiManager.enableNetwork(netId, true);
        wifiManager.reconnect();
    }
    private void insertSampleContact() throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();

        // this part creates a new entry for raw table
        ContentProviderOperation.Builder op =
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI);
        op.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null);
        op.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null);
        ops.add(op.build());

        // this part inserts data for the raw contact just created
        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        op.withValueBackReference(
                ContactsContract.Data.RAW_CONTACT_ID, 0);
        op.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        op.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Mickey");
        op.withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "Mouse");
        ops.add(op.build());

        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        op.withValueBackReference(
                ContactsContract.Data.RAW_CONTACT_ID, 0);
        op.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        op.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "01234567891");
        ops.add(op.build());

        op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
        op.withValueBackReference(
                ContactsContract.Data.RAW_CONTACT_ID, 0);
        op.withValue(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        op.withValue(ContactsContract.CommonDataKinds.Email.DATA, "mickey@disney.com");
        ops.add(op.build());

        ContentResolver cr = getActivity().getContentResolver();
        ContentProviderResult[] resultArr = cr.applyBatch(ContactsContract.AUTHORITY, ops);
        Uri myContactUri = resultArr[0].uri;
        Uri rawContactUri = ContactsContract.RawContacts.getContactLookupUri(cr, myContactUri);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_EDIT);
        i.setData(rawContactUri);
        startActivity(i);
        getActivity().finish();
    }

    private boolean isOtpUri(String string){
        try {
            Uri uri = Uri.parse(string);
            return uri.getAuthority().toLowerCase().equals("totp")
                    || uri.getAuthority().toLowerCase().equals("hotp");
        }catch (Exception e){}
        return false;
    }
    /**
     * Every prefix check below upper-cases the text first, so "mecard:" and "MECARD:" both match.
     */
    private boolean isMeCardText(String string){
        return string.toUpperCase().startsWith("MECARD:");
    }
    private boolean isUpiText(String string) {
        return string.toUpperCase().startsWith("UPI:");
    }

    private boolean isVCardText(String string){
        return string.toUpperCase().startsWith("BEGIN:VCARD");
    }
    /**
     * Lower-cases the text and then requires the whole string to match urlPattern, not just a
     * prefix.
     */
    private boolean isUrlText(String string){
        return string.toLowerCase().matches(urlPattern);
    }
    private boolean isWifiText(String string){
        return string.toUpperCase().startsWith("WIFI:");
    }
    /**
     * Checks run in a fixed order and the first match wins: UPI, then MeCard or vCard, then Wi-Fi,
     * then OTP URI, then geo URI or calendar event, and anything else goes to the plain text
     * dialog. Each dialog method falls back to the text dialog itself when its parser returns
     * null.
     */
    private void routeScanResult(Result result){
        String text = result.getText();
        if(isUpiText(text)){
            showUpiDialog(result);
        }else if(isMeCardText(text) || isVCardText(text)){
            showContactDialog(result);
        }else if(isWifiText(text)){
            showWifiDialog(result);
        }else if(isOtpUri(text)){
            openAuthFromUrl(result);
        }else if(GeoParser.isGeoUri(text) || VEventParser.isVEvent(text)){
            showPlaceOrEventDialog(result);
        }else{
            showTextDialog(result);
        }
    }
    /**
     * Case numbers follow the positions in codeNames, so index 3 ("QR CODE") gives a QRCodeReader.
     * An index outside 0..8 matches no case and leaves the previous reader in place.
     */
    private void createDecoder(int index){
        switch (index){
            case 0:
                reader = new MultiFormatReader();
                break;
            case 1:
                reader = new MultiFormatOneDReader(null);
                break;
            case 2:
                reader = new MultiFormatOneDReader(null);
                break;
            case 3:
                reader = new QRCodeReader();
                break;
            case 4:
                reader = new PDF417Reader();
                break;
            case 5:
                reader = new DataMatrixReader();
                break;
            case 6:
                reader = new AztecReader();
                break;
            case 7:
                reader = new MaxiCodeReader();
                break;
            case 8:
                reader = new RSSExpandedReader();
                break;
        }
    }
    /**
     * Only QR codes get content-based routing; a result in any other barcode format always goes to
     * the plain text dialog.
     */
    private void handleScanResult(Result result){
        if(result.getBarcodeFormat() == BarcodeFormat.QR_CODE){
            routeScanResult(result);
        }else {
            showTextDialog(result);
        }
    }
    /**
     * Parses a vCard (text starting BEGIN:VCARD) through VCardParser and fromVCard, and otherwise
     * a MeCard through MeCardParser; a null result from either falls back to the text dialog. The
     * UPI dialog layout is reused, with its three rows relabelled as name, first phone number and
     * email.
     */
    private void showContactDialog(Result result){
        VCard vCard = isVCardText(result.getText()) ? fromVCard(VCardParser.parse(result.getText()))
                : MeCardParser.parse(result.getText());
        if(vCard == null){
            showTextDialog(result);
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View upiView = inflater.inflate(R.layout.upi_dialog,null,false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        TextView userName = upiView.findViewById(R.id.userName);
        TextView upiid = upiView.findViewById(R.id.upiid);
        TextView amount = upiView.findViewById(R.id.amount);
        TextView header = upiView.findViewById(R.id.header);
        ImageView headerIcon = upiView.findViewById(R.id.image);
        header.setText(R.string.me_card_scan_result);
        headerIcon.setImageResource(R.drawable.contact_icon);
        TextView cancel = upiView.findViewById(R.id.cancel);
        TextView copy = upiView.findViewById(R.id.copy);
        TextView ok = upiView.findViewById(R.id.ok);
        ok.setText(R.string.save_contact);
        userName.setText(getString(R.string.name) + " : "+ AppUtils.nullSafe(vCard.getFirstName()));
        // Only the first phone number is shown; an empty list passes null, which AppUtils.nullSafe
        // turns into the displayed value.
        upiid.setText(getString(R.string.phone)+ " : "+ AppUtils.nullSafe(vCard.getPhoneNumbers().size()>0
                ? vCard.getPhoneNumbers().get(0) : null));
        amount.setText(getString(R.string.email)+ " : "+ AppUtils.nullSafe(vCard.getEmail()));
        builder.setView(upiView);
        final AlertDialog dialog = builder.create();
        cancel.setOnClickListener(v -> {
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        copy.setText(R.string.copy_phone);
        // Copies the first phone number, or an empty string when there is none, and then closes
        // the whole activity.
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("number",
                    vCard.getPhoneNumbers().size()>0 ?
                    vCard.getPhoneNumbers().get(0) : "");
            clipboard.setPrimaryClip(clip);
            getActivity().finish();
            dialog.dismiss();
            decodeInProgress = false;
            previewPaused = true;
        });
        // Opens the system contact editor pre-filled with the parsed fields; if no app can handle
        // ACTION_INSERT_OR_EDIT, a toast is shown and scanning resumes instead of the activity
        // finishing.
        ok.setOnClickListener(v -> {
            try {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, vCard.getFirstName());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, vCard.getPhoneNumbers().size()>0
                        ? vCard.getPhoneNumbers().get(0) : "");
                intent.putExtra(ContactsContract.Intents.Insert.COMPANY, vCard.getOrganization());
                intent.putExtra(ContactsContract.Intents.Insert.NOTES, vCard.getNote());
                intent.putExtra(ContactsContract.Intents.Insert.EMAIL, vCard.getEmail());

                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    // The toast and flag reset are posted with runOnUiThread, so they run on the
                    // UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), getString(R.string.unable_to_save_contact), Toast.LENGTH_SHORT).show();
                            decodeInProgress = false;
                            previewPaused = true;

                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        });
        // The background is fully transparent, so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /** A vCard 3.0 contact in the fields the contact dialog shows. */
    private static VCard fromVCard(app.vcard2.VCard card) {
        if (card == null) return null;
        VCard vCard = new VCard();
        // The formatted full name is preferred; when it is null the structured name is used
        // instead.
        vCard.setFirstName(card.getFullName() != null ? card.getFullName() : card.getStructuredName());
        for (String phone : card.getPhones()) vCard.addPhoneNumber(phone);
        // Every phone number is copied, but only the first email address is kept.
        if (!card.getEmails().isEmpty()) vCard.setEmail(card.getEmails().get(0));
        vCard.setOrganization(card.getOrganization());
        vCard.setNote(card.getNote());
        return vCard;
    }

    /**
     * Shows the raw text and the barcode format name, and Linkify turns URLs, emails, phone
     * numbers and addresses in it into tappable links. The dialog is not cancelable, so only its
     * buttons close it, and each button clears decodeInProgress so scanning can resume.
     */
    private void showTextDialog(Result result){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View upiView = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog,null,false);
        builder.setView(upiView);
        TextView title = upiView.findViewById(R.id.title);
        title.setText(R.string.scan_result);
        title.setVisibility(View.VISIBLE);
        TextView message = upiView.findViewById(R.id.message);
        message.setText(String.format(getString(R.string.read_format_barcode),result.getText(),result.getBarcodeFormat().toString()));
        Linkify.addLinks(message, Linkify.ALL);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        upiView.findViewById(R.id.cancel).setOnClickListener(v -> {
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        // The OK button copies the text without a toast; the copy button below does the same and
        // also shows a toast.
        upiView.findViewById(R.id.ok).setOnClickListener(v -> {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("code read",result.getText());
                    clipboard.setPrimaryClip(clip);
                    dialog.dismiss();
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        TextView copy = upiView.findViewById(R.id.copy);
        copy.setVisibility(View.VISIBLE);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("code read",result.getText());
            clipboard.setPrimaryClip(clip);
            dialog.dismiss();
            Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Parses the UPI payload and shows payee name, address and amount. A null parse result or an
     * UnsupportedEncodingException from the parser falls back to the plain text dialog.
     */
    private void showUpiDialog(Result result) {
        try {
            UpiPayment upiPayment = UpiParser.parse(result.getText());
            if(upiPayment == null){
                showTextDialog(result);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View upiView = inflater.inflate(R.layout.upi_dialog,null,false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
            TextView userName = upiView.findViewById(R.id.userName);
            TextView upiid = upiView.findViewById(R.id.upiid);
            TextView amount = upiView.findViewById(R.id.amount);
            TextView cancel = upiView.findViewById(R.id.cancel);
            TextView copy = upiView.findViewById(R.id.copy);
            TextView ok = upiView.findViewById(R.id.ok);
            userName.setText(getString(R.string.name) + " : "+ AppUtils.nullSafe(upiPayment.getPayeeName()));
            upiid.setText(getString(R.string.upi_id)+ " : "+ AppUtils.nullSafe(upiPayment.getPayeeAddress()));
            amount.setText(getString(R.string.amount)+ " : "+ AppUtils.nullSafe(upiPayment.getAmount()));
            builder.setView(upiView);
            final AlertDialog dialog = builder.create();
            cancel.setOnClickListener(v -> {
                decodeInProgress = false;
                previewPaused = true;
                dialog.dismiss();
            });
            // Copies only the payee address and then closes the activity.
            copy.setOnClickListener(v -> {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("UpiId",upiPayment.getPayeeAddress());
                clipboard.setPrimaryClip(clip);
                getActivity().finish();
                dialog.dismiss();
                decodeInProgress = false;
                previewPaused = true;
            });
            // Hands the original scanned text, as a URI, to any app that can view it through a
            // chooser; the activity finishes whether or not such an app exists.
            ok.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(result.getText()));
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                Intent chooser = Intent.createChooser(intent, "Pay with...");
                startActivity(chooser);
            } else {
                Toast.makeText(getActivity(), R.string.no_upi_apps_found, Toast.LENGTH_SHORT).show();
            }

            getActivity().finish();
        });
            dialog.show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showTextDialog(result);
        }
    }
    /**
     * A place (geo:) opens in a map app; an event (BEGIN:VEVENT) goes to the calendar's new-event
     * screen. Unreadable content falls back to the text dialog.
     */
    private void showPlaceOrEventDialog(Result result) {
        // A geo URI is tried first; the event parser runs only when it is not a place, so text
        // that could be read both ways is shown as a place.
        GeoPoint point = GeoParser.parse(result.getText());
        VEvent event = point == null ? VEventParser.parse(result.getText()) : null;
        if (point == null && event == null) {
            showTextDialog(result);
            return;
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.upi_dialog, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog).setView(dialogView).create();
        TextView first = dialogView.findViewById(R.id.userName);
        TextView second = dialogView.findViewById(R.id.upiid);
        TextView third = dialogView.findViewById(R.id.amount);
        TextView ok = dialogView.findViewById(R.id.ok);
        // Chosen once in one of the two branches and then used by the OK listener, so the dialog's
        // action matches what it displays.
        Intent intent;
        if (point != null) {
            ((TextView) dialogView.findViewById(R.id.header)).setText(R.string.place_scan_result);
            first.setText(getString(R.string.latitude) + " : " + point.getLatitude());
            second.setText(getString(R.string.longitude) + " : " + point.getLongitude());
            // A place has only two values to show, so the third row is hidden.
            third.setVisibility(View.GONE);
            ok.setText(R.string.open_map);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(point.toGeoUri()));
        } else {
            ((TextView) dialogView.findViewById(R.id.header)).setText(R.string.event_scan_result);
            first.setText(AppUtils.nullSafe(event.getSummary()));
            second.setText(getString(R.string.location) + " : " + AppUtils.nullSafe(event.getLocation()));
            third.setText(AppUtils.nullSafe(event.getDtStart()) + " - " + AppUtils.nullSafe(event.getDtEnd()));
            ok.setText(R.string.add_to_calendar);
            // Begin and end go through eventTime; a missing or unreadable time is sent as 0.
            intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, event.getSummary())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, event.getLocation())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventTime(event.getDtStart()))
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventTime(event.getDtEnd()));
        }
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> {
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        dialogView.findViewById(R.id.copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("code read", result.getText()));
            Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        // Starts the chosen map or calendar intent and closes the activity when an app can handle
        // it; otherwise it shows a toast and leaves the scanner running.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
                getActivity().finish();
            } else {
                Toast.makeText(getActivity(), R.string.no_app_for_code, Toast.LENGTH_SHORT).show();
                decodeInProgress = false;
                previewPaused = true;
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /** An event's DTSTART/DTEND (yyyyMMdd'T'HHmmss, 'Z' for UTC) in milliseconds; 0 when unreadable. */
    private static long eventTime(String value) {
        // A missing value gives 0 without parsing.
        if (value == null) return 0;
        try {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", java.util.Locale.US);
            // A trailing 'Z' makes the time UTC; without it the pattern uses the device's default
            // zone. parse reads from the start of the string and ignores extra characters, so the
            // trailing 'Z' itself does not cause an error.
            if (value.endsWith("Z")) format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(value).getTime();
        } catch (java.text.ParseException e) {
            // A value that does not begin with the full date-and-time pattern, such as a date-only
            // value of eight digits, lands here and yields 0.
            return 0;
        }
    }
    /**
     * Static entry point for the pre-Q path that calls the private connectToWifi on the given
     * fragment.
     */
    public static void connectWifiWithCredentials(ScanResultFragment scanResultFragment,
                                                  String ssid, String password) {
        scanResultFragment.connectToWifi(ssid, password);
    }
/**
 * Parses a WIFI: payload and shows SSID, password and security type in the reused UPI layout, with
 * an animated header image loaded through Glide. A null parse result falls back to the text
 * dialog.
 */
private void showWifiDialog(Result result){
    WifiNetwork wifiNetwork = WifiParser.parse(result.getText());
    if (wifiNetwork==null){
        showTextDialog(result);
        return;
    }
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View upiView = inflater.inflate(R.layout.upi_dialog,null,false);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
    TextView userName = upiView.findViewById(R.id.userName);
    TextView password = upiView.findViewById(R.id.upiid);
    TextView auth = upiView.findViewById(R.id.amount);
    TextView header = upiView.findViewById(R.id.header);
    ImageView headerImage = upiView.findViewById(R.id.image);
    header.setText(R.string.wifi_qr_scan_result);
    Glide.with(headerImage).load(R.drawable.wifi_ani)
            .into(headerImage);
    TextView cancel = upiView.findViewById(R.id.cancel);
    TextView copy = upiView.findViewById(R.id.copy);
    TextView ok = upiView.findViewById(R.id.ok);
    userName.setText(getString(R.string.ssid) + " : "+ AppUtils.nullSafe(wifiNetwork.getSsid()));
    password.setText(getString(R.string.password)+ " : "+ AppUtils.nullSafe(wifiNetwork.getPassword()));
    auth.setText(getString(R.string.wifi_security)+ " : "+ AppUtils.nullSafe(wifiNetwork.getAuthType()));
    builder.setView(upiView);
    final AlertDialog dialog = builder.create();
    cancel.setOnClickListener(v -> {
        decodeInProgress = false;
        previewPaused = true;
        dialog.dismiss();
    });
    copy.setOnClickListener(v -> {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // SSID and password are joined with no separator between them: SSID "Home" and password
        // "pw" give "SSID:HomePassword :pw".
        ClipData clip = ClipData.newPlainText("wifi","SSID:"+wifiNetwork.getSsid()+"Password :"+wifiNetwork.getPassword());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), R.string.value_copied, Toast.LENGTH_SHORT).show();
        getActivity().finish();
        dialog.dismiss();
        decodeInProgress = false;
        previewPaused = true;
    });
    ok.setText(R.string.connect);
    // Dismisses and resets the scan flags before trying to connect, so scanning resumes even if
    // the connection attempt fails or returns early.
    ok.setOnClickListener(v -> {
        try {
            dialog.dismiss();
            decodeInProgress = false;
            previewPaused = true;
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Wi-Fi must already be on; on this path the user is asked by toast to turn it on
            // rather than the app doing it.
            if(!wifiManager.isWifiEnabled()){
                Toast.makeText(getActivity(), R.string.wifi_turned_off_please_, Toast.LENGTH_SHORT).show();
                return;
            }
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CHANGE_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                // API 29 and up request the network through WifiNetworkSpecifier; older versions
                // add a WifiConfiguration through WifiManager.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    connectWifiSpecifier((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE),
                        wifiNetwork);
                }else {
                    ScanResultFragment.connectWifiWithCredentials(ScanResultFragment.this,
                            wifiNetwork.getSsid(), wifiNetwork.getPassword());
                }
            }else {
                // Without the permission, the network is kept in wifiResult and the connection
                // continues in onRequestPermissionsResult after the user answers.
                wifiResult = wifiNetwork;
                requestPermissions(new String[]{
                        Manifest.permission.CHANGE_NETWORK_STATE},PERMISSION_REQUEST_CHANGE_NETWORK);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    });
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.show();
}
    /**
     * Shown when a requested network is not available; it names the SSID, and its OK button copies
     * that SSID to the clipboard. Both buttons clear the scan flags so decoding resumes.
     */
    private void showWifiConnectError(WifiNetwork wifiNetwork){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Dialog);
        View upiView = LayoutInflater.from(getActivity()).inflate(R.layout.messeage_dialog,null,false);
        builder.setView(upiView);
        TextView title = upiView.findViewById(R.id.title);
        title.setText(R.string.unable_to_connect_to_wifi);
        title.setVisibility(View.VISIBLE);
        TextView message = upiView.findViewById(R.id.message);
        message.setText(String.format(getString(R.string.unable_to_connect_to_wifi_network),wifiNetwork.getSsid()));
        Linkify.addLinks(message, Linkify.ALL);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        upiView.findViewById(R.id.cancel).setOnClickListener(v -> {
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        upiView.findViewById(R.id.ok).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("ssid",wifiNetwork.getSsid());
            clipboard.setPrimaryClip(clip);
            dialog.dismiss();
            decodeInProgress = false;
            previewPaused = true;
            dialog.dismiss();
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    /**
     * Called by the handler for each MSG_SCAN_RESULT message, which puts result handling on the
     * handler's thread.
     */
    public static void deliverScanResult(ScanResultFragment scanResultFragment,Result rawResult) {
        scanResultFragment.handleScanResult(rawResult);
    }

    /**
     * Each static setter stores the value on the given fragment and returns the value it was
     * given.
     */
    public static WifiNetwork setWifiResult(ScanResultFragment scanResultFragment,
                                            WifiNetwork wifiNetwork) {
        scanResultFragment.wifiResult = wifiNetwork;
        return wifiNetwork;
    }

    public static void notifyWifiConnectFailed(ScanResultFragment scanResultFragment,
                                               WifiNetwork wifiNetwork) {
        scanResultFragment.showWifiConnectError(wifiNetwork);
    }

    public static boolean setDecodeInProgress(ScanResultFragment scanResultFragment, boolean b) {
        scanResultFragment.decodeInProgress = b;
        return b;
    }

    public static boolean setPreviewPaused(ScanResultFragment scanResultFragment, boolean b) {
        scanResultFragment.previewPaused = b;
        return b;
    }

    /**
     * Asks the system for the scanned network as a Wi-Fi NetworkRequest. A passphrase, when
     * present, is set as WPA2.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void connectWifiSpecifier(ConnectivityManager connectivityManager, WifiNetwork network){
        // Only the SSID and, when present, a WPA2 passphrase are set; a network with no password
        // is requested as an open network.
        WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
        builder.setSsid(network.getSsid());
        if (network.getPassword() != null && !network.getPassword().isEmpty()) {
            builder.setWpa2Passphrase(network.getPassword());
        }
        WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();
        NetworkRequest.Builder networkBuilder = new NetworkRequest.Builder();
        networkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        networkBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
        NetworkRequest request = networkBuilder.build();

        connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network1) {
                super.onAvailable(network1);
                // Binds this whole process to the new network, so the app's later traffic goes
                // through it.
                connectivityManager.bindProcessToNetwork(network1);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                // The error dialog is posted through handler so it is built on the handler's
                // thread rather than inside the connectivity callback.
                handler.post(() -> ScanResultFragment.notifyWifiConnectFailed(ScanResultFragment.this, network));
            }
        });
    }

    //index of selected code
    private int selectedIndex;
    // code names
    public List<String> codeNames = Arrays.asList("ALL", "UPC", "CODE 39-128", "QR CODE",
            "PDF 417", "DATA MATRIX", "AZTEC", "MAXICODE", "RSS-Expanded");
    // icons for code types
    public List<Integer> codeIcons = Arrays.asList(R.drawable.all_codes,R.drawable.upc_code,
            R.drawable.code_39_128,R.drawable.qr_code,R.drawable.pdf_417,R.drawable.datamatrix,
            R.drawable.aztec,R.drawable.maxicode,R.drawable.rss_extended);

    /**
     * Looks up by selectedIndex, so it needs an index in 0..8; codeIcons and codeNames must stay
     * in the same order as the createDecoder cases.
     */
    public int getSelectedCodeIcon() {
        return codeIcons.get(selectedIndex);
    }

    public String getSelectedCodeName() {
        return codeNames.get(selectedIndex);
    }

    public int getSelectedCodeIndex() {
        return selectedIndex;
    }

    // rotates the frame data by 90 degrees clockwise
    public byte[] rotateBytes(byte[] data, int width, int height) {
        // Only the first width*height bytes of the frame are read, which is all
        // PlanarYUVLuminanceSource needs. Each column of the source becomes a row, read bottom to
        // top: for width 2 and height 3 the output is data[4], data[2], data[0], data[5], data[3],
        // data[1].
        byte[] bytes = new byte[width * height];
        int newIndex = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                bytes[newIndex] = data[width * y + x];
                newIndex++;
            }
        }
        return bytes;
    }

    /**
     * Clears both scan flags and shows the chooser card again.
     */
    public void resetScanState(Boolean resetAll) {
        decodeInProgress = false;
        previewPaused = false;
        mainCard.setVisibility(View.VISIBLE);
    }

    /**
     * The create button leaves for HostActivity; any other view must carry a tag equal to a
     * codeNames entry, whose position picks the decoder. A tag not in the list gives index -1,
     * which builds no new reader.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.createCode){
            startActivity(new Intent(getActivity(), HostActivity.class));
            getActivity().finish();
            return;
        }
        selectedIndex = codeNames.indexOf((String) view.getTag());
        createDecoder(selectedIndex);
        // Both choices are saved, so showHelper can rebuild the same decoder and skip the chooser
        // next time when the box was ticked.
        AppUtils.commitBooleanPref(getActivity(),"dont_show_code", dontShowAgainBox.isChecked());
        AppUtils.commitIntPref(getActivity(), "selected_code", selectedIndex);
        // The camera starts only when a listener is attached; previewPaused true and
        // decodeInProgress false are set first so the first frames get decoded.
        if (listener != null) {
            previewPaused = true;
            decodeInProgress = false;
            listener.startCamera();
            mainCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here on the thread running onCreate and used both for decode results from
        // onPreviewFrame and for Wi-Fi failure callbacks.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what  != MSG_SCAN_RESULT) {
                    return;
                }
                // msg.obj always holds a ZXing Result for this message type, as sent by
                // onPreviewFrame.
                deliverScanResult(ScanResultFragment.this, (Result) msg.obj);
            }
        };
        dontShowCode = AppUtils.getPrefBoolean(getActivity(), "dont_show_code", false);
        // The saved code type defaults to 0 ("ALL") when nothing was stored.
        selectedIndex = AppUtils.getPrefInt(getActivity(), "selected_code", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        helperView = inflater.inflate(R.layout.machine_readable_chooser,container,false);
        dontShowAgainBox = helperView.findViewById(R.id.dontShowAgain);
        dontShowAgainBox.setChecked(dontShowCode);
        // Each chooser button routes to onClick, which reads the button's tag to find the code
        // type.
        helperView.findViewById(R.id.allCodes).setOnClickListener(this);
        helperView.findViewById(R.id.upc).setOnClickListener(this);
        helperView.findViewById(R.id.code39).setOnClickListener(this);
        helperView.findViewById(R.id.qrcode).setOnClickListener(this);
        helperView.findViewById(R.id.pdf417).setOnClickListener(this);
        helperView.findViewById(R.id.datamatrix).setOnClickListener(this);
        helperView.findViewById(R.id.aztec).setOnClickListener(this);
        helperView.findViewById(R.id.maxicode).setOnClickListener(this);
        helperView.findViewById(R.id.rss).setOnClickListener(this);
        helperView.findViewById(R.id.createCode).setOnClickListener(this);
        mainCard = helperView.findViewById(R.id.mainCont);
        // With "don't show again" saved, the chooser card starts hidden.
        mainCard.setVisibility(dontShowCode ? View.GONE : View.VISIBLE);
        return helperView;
    }

    @Override
    public void onCameraStart() {
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera.Size size, Handler resultHandler) {
        try {
            // The rotated frame is height pixels wide and width pixels tall, so the two dimensions
            // are swapped; the crop covers the whole frame and the image is not mirrored.
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(rotateBytes(bytes, size.width, size.height), size.height,
                    size.width, 0, 0, size.height, size.width, false);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Only one frame is decoded at a time; frames arriving while a decode or an open
            // dialog holds the flag are dropped.
            if (!decodeInProgress) {
                decodeInProgress = true;
                try {
                    // ZXing readers throw when no code is found, so a normal empty frame ends in
                    // the catch below with the flag cleared afterwards.
                    Result result = reader.decode(bitmap);
                    if(result != null){
                        decodeInProgress = true;
                        previewPaused = false;
                        Message message = Message.obtain(handler, MSG_SCAN_RESULT, result);
                        message.sendToTarget();
                        // Returning here skips the flag reset below, so decodeInProgress stays
                        // true until a dialog button clears it; the finally block still resets the
                        // reader first.
                        return;
                    }else {
                        decodeInProgress = false;
                    }
                }catch (Exception pe){
                }finally {
                    // Runs after every attempt, found or not, to clear the reader's state before
                    // the next frame.
                    reader.reset();
                }
                decodeInProgress = false;
            }
        }catch (Exception e){
        }
    }

    /**
     * When the chooser is enabled it just shows the card and resets the flags; otherwise it
     * rebuilds the decoder from the saved choice, starts the camera and hides the card.
     */
    @Override
    public void showHelper() {
        if(!dontShowCode){
            decodeInProgress = false;
            previewPaused = false;
            mainCard.setVisibility(View.VISIBLE);
            return;
        }
        if (listener != null) {
            previewPaused = true;
            decodeInProgress = false;
            createDecoder(AppUtils.getPrefInt(getActivity(), "selected_code", 0));
            listener.startCamera();
        }
        mainCard.setVisibility(View.GONE);
    }

    /**
     * Reports previewPaused, which dialog buttons and onClick set true and a fresh result or the
     * chooser sets false.
     */
    @Override
    public boolean usesCamera() {
        return previewPaused;
    }

    /**
     * Pattern used by isUrlText, assigned once in the constructor.
     */
    private final String urlPattern;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission state is read again with checkSelfPermission instead of from grantResults,
        // and nothing happens for any other request code or when the permission is still missing.
        if(requestCode == PERMISSION_REQUEST_CHANGE_NETWORK &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CHANGE_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED){
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(!wifiManager.isWifiEnabled()){
                Toast.makeText(getActivity(), R.string.wifi_turned_off_please_, Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the network kept in wifiResult by showWifiDialog, taking the same API-level
            // split as the connect button.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                connectWifiSpecifier((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE),
                        wifiResult);
            }else {
                connectToWifi(wifiResult.getSsid(), wifiResult.getPassword());
            }
        }
    }
}
