/* Stand-in for the host SDK's NoTableDefineError (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sqlite;

/** Thrown when a class mapped to a Table has no @TableName. */
public class NoTableDefineError extends Error {
    public NoTableDefineError(String msg) {
        super(msg);
    }
}
