/* Stand-in for the host SDK's UCCallbackListener (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.iface.open;

/** Result callback handed over by the host with a command. */
public interface UCCallbackListener<T> {
    void callback(int code, T data);
}
