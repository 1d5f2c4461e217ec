package app.vpn.network;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

/**
 * A socket factory that tags the sockets it hands out with the id of the creating thread,
 * so their traffic can be told apart in {@link TrafficStats}.
 */
public final class TaggingSocketFactory extends SocketFactory {
    public final SocketFactory actual;

    /**
     * All socket creation is delegated to this factory.
     */
    public TaggingSocketFactory(SocketFactory actual) {
        this.actual = actual;
    }

    /**
     * Sets the calling thread's stats tag and then tags the socket with it, so the tag stays on
     * the thread and also covers later traffic from that thread. The cast keeps only the low 32
     * bits of the thread id.
     */
    public final Socket tagSocket(Socket socket) throws SocketException {
        // Use the id of the current thread as stats tag.
        int tag = (int) Thread.currentThread().getId();
        TrafficStats.setThreadStatsTag(tag);
        TrafficStats.tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Every overload delegates to the wrapped factory and tags only a socket that was created;
        // if creation throws, nothing is tagged.
        Socket socket = actual.createSocket();
        tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = actual.createSocket(host, port);
        tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket socket = actual.createSocket(host, port, localHost, localPort);
        tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = actual.createSocket(host, port);
        tagSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = actual.createSocket(address, port, localAddress, localPort);
        tagSocket(socket);
        return socket;
    }
}
