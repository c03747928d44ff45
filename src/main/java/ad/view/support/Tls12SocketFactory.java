/*
 * An SSLSocketFactory that wraps the default TLS context's factory and limits the sockets it
 * returns to TLSv1.1 and TLSv1.2. Each createSocket overload delegates and then passes its socket
 * through enableTls; cipher-suite queries go straight to the delegate.
 */
package ad.view.support;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A socket factory that enables TLS 1.1/1.2 on every socket it creates.
 */
public class Tls12SocketFactory extends SSLSocketFactory {
  public SSLSocketFactory delegate;

  public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
    // Passing nulls to init uses the platform's default key managers, trust managers and random
    // source.
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, null, null);
    delegate = context.getSocketFactory();
  }

  /**
   * Null and non-SSL sockets are returned unchanged; setEnabledProtocols throws
   * IllegalArgumentException if the platform lacks either protocol.
   */
  public final Socket enableTls(final Socket socket) {
    if (socket != null && socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
    }
    return socket;
  }

  @Override
  public Socket createSocket() throws IOException {
    return this.enableTls(delegate.createSocket());
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return this.enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return this.enableTls(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return this.enableTls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return this.enableTls(delegate.createSocket(address, port, localAddress, localPort));
  }

  /**
   * Layers TLS over an already connected socket; autoClose decides whether closing the result also
   * closes s.
   */
  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    return this.enableTls(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }
}
