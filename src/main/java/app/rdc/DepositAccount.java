package app.rdc;

import android.text.TextUtils;

/**
 * An account that checks can be deposited to, as the host app hands it to the deposit framework,
 * with the signed session fields (requestor, session, timestamp, routing, member, MAC) that every
 * request to the deposit server carries.
 */
public class DepositAccount {

    private String accountId;
    private String name;
    private String number;
    private int accountType;
    private double balance;
    private String requestor;
    private String session;
    private long timestamp;
    private String routing;
    private String member;
    private String mac;
    private String userName;
    private String userEmail;
    private String profile;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    /** The server's code for the kind of account, sent with a deposit. */
    public int getAccountType() { return accountType; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
    public String getRequestor() { return requestor; }
    public void setRequestor(String requestor) { this.requestor = requestor; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getRouting() { return routing; }
    public void setRouting(String routing) { this.routing = routing; }
    public String getMember() { return member; }
    public void setMember(String member) { this.member = member; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserEmail() { return userEmail; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    /** Optional; sent to the server only when set. */
    public String getProfile() { return profile; }
    public void setProfile(String profile) { this.profile = profile; }

    /** True when every field that signs a request is present. */
    public boolean isValid() {
        return !TextUtils.isEmpty(requestor) && !TextUtils.isEmpty(session) && !TextUtils.isEmpty(routing)
                && !TextUtils.isEmpty(member) && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(mac);
    }
}
