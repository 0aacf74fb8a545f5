/*
 * Serves a one-module bundle from an embedded JDK HTTP server and has DREAssetManager fetch and
 * install it. The call returns once fetchAsset finds the module, or fails after about 10 seconds.
 * The zip holds the module's script and an empty config.json, and the served config lists the
 * module with the zip's URL and MD5. The server, and the system property that points the data
 * provider at it, last only for one call.
 */
package com.dalveren.leego;

import static org.junit.Assert.assertNotNull;

import com.dalveren.leego.adapter.packagermanager.impl.DefaultDREDataProvider;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Installs a bundle through the asset manager's own path: a local server (named by the asset config setting)
 * serves the config and the bundle's zip; returns the installed asset.
 */
public final class LocalBundles {

    public static DREAsset install(String module, int versionCode, String script) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the zip's central directory, so the bytes are taken
        // only after the try block.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(module + ".js"));
            out.write(script.getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        byte[] bundle = zip.toByteArray();
        // Port 0 lets the system choose a free port, which is read back on the next line to build
        // the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        // The MD5 is written as 32 hex digits. BigInteger with signum 1 reads the digest as
        // positive, and %032x restores the leading zeros BigInteger drops, as for a digest whose
        // first byte is below 0x10.
        byte[] config = ("[{\"remoteAsset\":{\"moduleName\":\"" + module + "\",\"versionCode\":" + versionCode
                + ",\"version\":\"1.0.0\",\"url\":\"" + base + "/bundle.zip\",\"fileMd5\":\"" + String.format("%032x",
                new BigInteger(1, MessageDigest.getInstance("MD5").digest(bundle))) + "\"}}]")
                .getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // Only /config gets the config; every other path, /bundle.zip included, gets the zip.
            byte[] body = exchange.getRequestURI().getPath().equals("/config") ? config : bundle;
            // The body length is sent up front, so the response has a fixed length rather than
            // chunked encoding.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/config");
        try {
            DREAssetManager.INSTANCE.updateLatestAssets("test");
            DREAsset installed = null;
            // Polls fetchAsset at most 200 times with 50 ms sleeps while the update runs in the
            // background.
            for (int i = 0; i < 200 && installed == null; i++, Thread.sleep(50)) {
                installed = DREAssetManager.INSTANCE.fetchAsset(module, false);
            }
            assertNotNull(installed);
            return installed;
        } finally {
            // The property is cleared and the server stopped even when the install times out, so
            // no later lookup is sent to this URL.
            System.clearProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY);
            server.stop(0);
        }
    }

    private LocalBundles() {
    }
}
