/*
 * Holds the feedback and help page URLs stored under the config key accountFeedback, each field
 * filled from the JSON name in its SerializedName annotation. Only the shared URL has a non-empty
 * default. The others default to the empty string, which a caller can test to fall back to another
 * URL.
 */
package cn.uc.gamesdk.sa.plugin.account.uc.config;

import cn.uc.gamesdk.sa.plugin.utils.lib.config.ConfigObj;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.Expose;
import cn.uc.gamesdk.sa.plugin.utils.lib.gson.annotations.SerializedName;

@ConfigObj("accountFeedback")
public class FeedbackConfig {

    /**
     * Stays at this default unless the config supplies a "shared" value.
     */
    @Expose
    @SerializedName(value = "shared")
    private String sharedUrl = "http://kf.helpdesk.example/selfservices/secondary?instance=game_public&uc_param_str=einibicppfmivesifrutla&gameId=&sceneId=&indexCateId=32&subKey=9195736,8311554,8311553,9005278,9005277,8311561,8311562&title=%E8%B4%A6%E5%8F%B7%E5%AF%86%E7%A0%81&page=1";

    @Expose
    @SerializedName(value = "UC")
    private String ucUrl = "";

    @Expose
    @SerializedName(value = "smsUp")
    private String smsUpUrl = "";

    @Expose
    @SerializedName(value = "smsDown")
    private String smsDownUrl = "";

    @Expose
    @SerializedName(value = "UCRegister")
    private String ucRegisterUrl = "";
    public String getSharedUrl() {
        return sharedUrl;
    }

    public String getUcUrl() {
        return ucUrl;
    }

    public String getSmsUpUrl() {
        return smsUpUrl;
    }

    public String getSmsDownUrl() {
        return smsDownUrl;
    }

    public String getUcRegisterUrl() {
        return ucRegisterUrl;
    }

}
