/*
 * String-only holder for one bank account entry; each field stays null until its setter runs.
 * IFSC, email, branch and images can be set but have no getter here. The verification value is
 * text, not a boolean, so callers compare strings.
 */
package a11.myteam.com.myteam11v1.Beans;

public class AccountlistBean {
    private String id, accountNumber, bankName, IFSC, email, branch, images, isAdminVerified;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIFSC(String IFSC) {
        this.IFSC = IFSC;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getIsAdminVerified() {
        return isAdminVerified;
    }

    public void setIsAdminVerified(String isAdminVerified) {
        this.isAdminVerified = isAdminVerified;
    }
}
