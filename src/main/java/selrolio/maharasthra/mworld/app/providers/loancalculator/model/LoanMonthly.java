/*
 * Plain holder with one getter and setter per field. Values are stored as given and are null until
 * set. Nothing here parses or checks them, so any arithmetic must happen before the text is set.
 */
package selrolio.maharasthra.mworld.app.providers.loancalculator.model;

/**
 * One row of a loan schedule, every figure already formatted as text.
 */
public class LoanMonthly {
    private String month;
    private String year;
    private String interest;
    private String principleAmount;
    /**
     * Stored as text like the other fields, so it cannot be summed without parsing.
     */
    private String balance;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getPrincipleAmount() {
        return principleAmount;
    }

    public void setPrincipleAmount(String principleAmount) {
        this.principleAmount = principleAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
