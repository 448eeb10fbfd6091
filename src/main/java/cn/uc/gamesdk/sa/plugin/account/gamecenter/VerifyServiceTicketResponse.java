/*
 * Holds the verified account fields that Gson fills through the @SerializedName keys, and carries
 * them between components as a Parcelable. writeToParcel and the Parcel constructor must use the
 * same field order: cluster code, ucid, login name, service ticket, login type. Parcel reads
 * values back by position, so adding or reordering a field means changing both methods together.
 */
package cn.uc.gamesdk.sa.plugin.account.gamecenter;

import android.os.Parcel;
import android.os.Parcelable;

import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

public class VerifyServiceTicketResponse implements Parcelable {
    public static final String TAG  = VerifyServiceTicketResponse.class.getSimpleName();

    /**
     * Login kind codes; inside this class only LOGIN_TYPE_ACCOUNT is used, as the default for
     * loginType.
     */
    public static final int LOGIN_TYPE_ACCOUNT = 1;
    public static final int LOGIN_TYPE_PHONE = 2;
    public static final int LOGIN_TYPE_THIRD_PARTY = 3;

    @Expose
    @SerializedName("clusterCode")
    protected String clusterCode;
    @Expose
    @SerializedName("ucid")
    protected int ucid;
    @Expose
    @SerializedName("loginName")
    protected String loginName;
    @Expose
    @SerializedName("serviceTicket")
    protected String serviceTicket;
    /**
     * When the JSON omits loginType it stays LOGIN_TYPE_ACCOUNT, because Gson can use the no-arg
     * constructor.
     */
    @Expose
    @SerializedName("loginType")
    protected int loginType = LOGIN_TYPE_ACCOUNT;

    public int getUcid() {
        return ucid;
    }

    public String getClusterCode() {
        return clusterCode;
    }

    public String getServiceTicket() {
        return serviceTicket;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Lets a caller override the type after parsing; the new value is what writeToParcel sends.
     */
    public void setLoginType(int type) {
        this.loginType = type;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VerifyServiceTicketResponse> CREATOR = new Creator<VerifyServiceTicketResponse>() {
        @Override
        public VerifyServiceTicketResponse createFromParcel(Parcel in) {
            return new VerifyServiceTicketResponse(in);
        }

        @Override
        public VerifyServiceTicketResponse[] newArray(int size) {
            return new VerifyServiceTicketResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clusterCode);
        dest.writeInt(ucid);
        dest.writeString(loginName);
        dest.writeString(serviceTicket);
        dest.writeInt(loginType);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected VerifyServiceTicketResponse(Parcel in) {
        clusterCode = in.readString();
        ucid = in.readInt();
        loginName = in.readString();
        serviceTicket = in.readString();
        loginType = in.readInt();
    }

    public VerifyServiceTicketResponse() {
    }
}
