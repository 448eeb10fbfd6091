/*
 * Holds a list of uid entries read from JSON under the serialized names below; each entry carries
 * a UC id or a mobile number, a login time and a user type. listByType filters that list down to
 * usable entries of one type.
 */
package cn.uc.gamesdk.sa.plugin.account.history.sync;

import cn.uc.gamesdk.sa.plugin.utils.ex.collection.CollectionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于标识一个用户的信息 采用 mobile和ucid同时存储
 */
public class AccountUidList {
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_UC = 1;

    @Expose
    @SerializedName("uids")
    List<UidEntry> uids;

    /**
     * Returns a new list of entries of the requested type, skipping null entries, UC entries whose
     * ucId is not positive and mobile entries with an empty mobile. A type other than TYPE_UC or
     * TYPE_MOBILE matches no switch case and yields an empty list, and a null or empty uids yields
     * the immutable Collections.emptyList().
     */
    public List<UidEntry> listByType(int type) {
        List<UidEntry> copy;
        if (CollectionUtil.isEmpty(uids)) {
            copy = Collections.emptyList();
        } else {
            copy = new ArrayList<UidEntry>();
            for (UidEntry entry : uids) {
                if (entry != null && entry.userType == type) {
                    switch (entry.userType) {
                        case TYPE_UC:
                            if (entry.ucId > 0) {
                                copy.add(entry);
                            }
                            break;
                        case TYPE_MOBILE:
                            if (!StringUtil.isEmpty(entry.mobile)) {
                                copy.add(entry);
                            }
                            break;
                    }
                }
            }
        }
        return copy;
    }

    public static class UidEntry {
        @Expose
        @SerializedName("ucid")
        public int ucId;

        @Expose
        @SerializedName("loginTime")
        public long loginTime;

        @Expose
        @SerializedName("userType")
        public int userType;

        @Expose
        @SerializedName("mobile")
        public String mobile;
    }
}
