/*
 * Pairs a ranks text with an amount text for one line of winnings; both are null until set.
 */
package a11.myteam.com.myteam11v1.Beans;

public class WinningBreakupBean {
    private String ranks, amount;

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
