/* Stand-in for the host SDK's User (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model;

/** The process-wide login session. */
public class User {
    private static final User INSTANCE = new User();

    private volatile boolean loginProcessing;
    private volatile boolean hasLogined;
    private volatile String sid;
    private volatile int ucid;
    private volatile String nickName;
    private volatile String serviceTicket;
    private volatile String clusterCode;
    private volatile boolean guest;
    private volatile boolean isNew;
    private volatile boolean offlineMode;

    public static User instance() {
        return INSTANCE;
    }

    /** Clears the session; the login-in-progress flag is kept. */
    public synchronized void reset() {
        hasLogined = false;
        sid = null;
        ucid = 0;
        nickName = null;
        serviceTicket = null;
        clusterCode = null;
        guest = false;
        isNew = false;
        offlineMode = false;
    }

    public boolean isLoginProcessing() { return loginProcessing; }
    public void setLoginProcessing(boolean v) { loginProcessing = v; }
    public boolean hasLogin() { return hasLogined; }
    public void setHasLogined(boolean v) { hasLogined = v; }
    public String getSID() { return sid; }
    public void setSID(String v) { sid = v; }
    public int getUCID() { return ucid; }
    public void setUCID(int v) { ucid = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String v) { nickName = v; }
    public String getServiceTicket() { return serviceTicket; }
    public void setServiceTicket(String v) { serviceTicket = v; }
    public void setClusterCode(String v) { clusterCode = v; }
    public void setIsGuest(boolean v) { guest = v; }
    public boolean isNew() { return isNew; }
    public void setIsNew(boolean v) { isNew = v; }
    public boolean isOfflineMode() { return offlineMode; }
    public void setOfflineMode(boolean v) { offlineMode = v; }
}
