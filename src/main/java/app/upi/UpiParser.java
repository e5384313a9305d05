package app.upi;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import static app.upi.UpiConstants.*;

public class UpiParser {
    private static boolean isUpiUri(String s){
        return s.toLowerCase().startsWith(UPI_URI_PREFIX)&&(s.indexOf("?")!=-1);
    }
    public static UpiPayment parse(String uri) throws UnsupportedEncodingException {
        UpiPayment payment = new UpiPayment();
        if(!isUpiUri(uri))
            return null;
        // Only the text between the first and second '?' is used. Decoding happens after
        // splitting on & and =.
        String queryParams = uri.split("\\?")[1];
        String[] paramList = queryParams.split("&");
        String val;
        HashMap<String,String> mandatoryParams = new HashMap<>();
        for(String parameter:paramList){
            String[] paramSet = parameter.split("=");
            if(paramSet.length>1)
                val = URLDecoder.decode(paramSet[1],"UTF-8");
            else
                val = "";
            // A later duplicate key overwrites an earlier one; a parameter with no '=' maps to "".
            mandatoryParams.put(URLDecoder.decode(paramSet[0],"UTF-8"),val);
        }
        payment.setAmount(mandatoryParams.get(PARAM_AMOUNT));
        payment.setPayeeName(mandatoryParams.get(PARAM_PAYEE_NAME));
        payment.setCurrency(mandatoryParams.get(PARAM_CURRENCY));
        payment.setPayeeAddress(mandatoryParams.get(PARAM_PAYEE_ADDRESS));
        return payment;
    }
}
