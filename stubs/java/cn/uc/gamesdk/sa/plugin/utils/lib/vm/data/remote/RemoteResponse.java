/* Stand-in for the host SDK's RemoteResponse (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote;

/** Result of a remote load: the server's code and message; data and result both hold its payload. */
public class RemoteResponse<T> {
    public int code;
    public String message;
    public T data;
    public T result;

    @Override
    public String toString() {
        return "RemoteResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
