/* Stand-in for the host SDK's AppEnvironment (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.root.env;

/** The running game as the host knows it; the host sets the values. */
public class AppEnvironment {
    private static volatile int gameId;
    private static volatile int channelId;
    private static volatile String gameName = "";

    public static int getGameId() {
        return gameId;
    }

    public static void setGameId(int id) {
        gameId = id;
    }

    public static int getChannelId() {
        return channelId;
    }

    public static String getGameName() {
        return gameName;
    }

    public static void setGameName(String name) {
        gameName = name;
    }
}
