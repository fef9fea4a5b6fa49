/*
 * One transaction row: date, credit, debit and description, all as strings with plain getters and
 * setters. The amounts are text, so sums or comparisons need parsing first; unset fields are null.
 */
package a11.myteam.com.myteam11v1.Beans;

public class TransationHistory {
    private String date, creditAmount, debitAmount, description;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
