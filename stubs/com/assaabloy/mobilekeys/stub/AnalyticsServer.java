// Stand-in: the analytics endpoint that HttpAnalyticsClient posts events to; it can't be had here.
package com.assaabloy.mobilekeys.stub;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Stands in for the analytics endpoint that the SDK's HttpAnalyticsClient posts its event batches to (the real one
 * can't be had). An HTTPS server on loopback (port 0) with a certificate for 127.0.0.1 made once for the run; it makes the JVM
 * trust that certificate (the trust store setting, keeping what a store already set there trusted) and answers every
 * request with 200 "{}", keeping each request it got. Point the SDK at {@link #url()} through the setting
 * "com.assaabloy.mobilekeys.analytics.url" (a system property).
 */
public final class AnalyticsServer implements AutoCloseable {

    private static final char[] PASSWORD = "analytics".toCharArray();

    /** A request the stand-in got. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private final SSLServerSocket socket;
    private final LinkedBlockingQueue<Request> received = new LinkedBlockingQueue<>();
    private final List<Request> kept = Collections.synchronizedList(new ArrayList<>());

    // One certificate for every stand-in of the run: an HTTP client keeps the trust it was built with.
    private static SSLContext context;

    public AnalyticsServer() throws Exception {
        socket = (SSLServerSocket) serverContext().getServerSocketFactory().createServerSocket(0, 50,
                InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "analytics-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The URL to post events to. */
    public String url() {
        return "https://127.0.0.1:" + socket.getLocalPort() + "/track";
    }

    /** The next request, waiting up to the given seconds; null if none came. */
    public Request next(long seconds) throws InterruptedException {
        return received.poll(seconds, TimeUnit.SECONDS);
    }

    /** Every request got so far. */
    public List<Request> requests() {
        return new ArrayList<>(kept);
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket connection = socket.accept()) {
                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String[] requestLine = reader.readLine().split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String line = reader.readLine(); line != null && !line.isEmpty(); line = reader.readLine()) {
                    int colon = line.indexOf(':');
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
                char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                for (int read = 0; read < body.length; ) {
                    read += reader.read(body, read, body.length - read);
                }
                Request request = new Request(requestLine[0], requestLine[1], headers, new String(body));
                kept.add(request);
                received.add(request);
                OutputStream out = connection.getOutputStream();
                out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\nConnection: close\r\n\r\n{}"
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (Exception e) {
                // a broken connection; the next one is served
            }
        }
    }

    private static synchronized SSLContext serverContext() throws Exception {
        if (context == null) {
            KeyPair keyPair = KeyPairGenerator.getInstance("EC").generateKeyPair();
            X509Certificate certificate = selfSigned(keyPair);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            keys.setKeyEntry("analytics", keyPair.getPrivate(), PASSWORD, new Certificate[]{certificate});
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            trust(certificate);
            context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
        }
        return context;
    }

    private static X509Certificate selfSigned(KeyPair keyPair) throws Exception {
        X500Name name = new X500Name("CN=127.0.0.1");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(X9ObjectIdentifiers.ecdsa_with_SHA256);
        V3TBSCertificateGenerator generator = new V3TBSCertificateGenerator();
        generator.setSerialNumber(new ASN1Integer(System.currentTimeMillis()));
        generator.setIssuer(name);
        generator.setSubject(name);
        generator.setStartDate(new Time(new Date(System.currentTimeMillis() - 3_600_000L)));
        generator.setEndDate(new Time(new Date(System.currentTimeMillis() + 86_400_000L)));
        generator.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keyPair.getPublic().getEncoded()));
        generator.setSignature(algorithm);
        generator.setExtensions(new Extensions(new Extension(Extension.subjectAlternativeName, false,
                new DEROctetString(new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1"))))));
        TBSCertificate tbs = generator.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs.getEncoded("DER"));
        ASN1EncodableVector certificate = new ASN1EncodableVector();
        certificate.add(tbs);
        certificate.add(algorithm);
        certificate.add(new DERBitString(signature.sign()));
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new DERSequence(certificate).getEncoded("DER")));
    }

    // The JVM's trust store becomes one that also holds this certificate.
    private static synchronized void trust(X509Certificate certificate) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        String current = System.getProperty("javax.net.ssl.trustStore");
        if (current != null) {
            String type = System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
            String password = System.getProperty("javax.net.ssl.trustStorePassword", "");
            KeyStore previous = KeyStore.getInstance(type);
            try (InputStream in = new FileInputStream(current)) {
                previous.load(in, password.toCharArray());
            }
            store.load(null, null);
            for (String alias : Collections.list(previous.aliases())) {
                if (previous.isCertificateEntry(alias)) {
                    store.setCertificateEntry(alias, previous.getCertificate(alias));
                }
            }
        } else {
            store.load(null, null);
        }
        store.setCertificateEntry("analytics-" + certificate.getSerialNumber(), certificate);
        File file = File.createTempFile("analytics-trust", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
    }
}
