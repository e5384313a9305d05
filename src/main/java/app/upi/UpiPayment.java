/*
 * Holds the payee address, payee name, amount and currency UpiParser reads from a pay URI, as
 * decoded strings; missing keys stay null.
 */
package app.upi;

public class UpiPayment {
    private String payeeAddress;
    private String payeeName;
    /**
     * Text as given in the URI; nothing here parses or rounds it.
     */
    private String amount;
    private String currency;

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayeeAddress() {
        return payeeAddress;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayeeAddress(String payeeAddress) {
        this.payeeAddress = payeeAddress;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }
}
