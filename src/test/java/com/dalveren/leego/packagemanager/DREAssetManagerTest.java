/*
 * Serves asset configs and zipped bundles from an in-process HTTP server on a free localhost port,
 * and points the data provider at it through a system property. The first test relies on launch
 * having already started the manager, then changes the served config to move a module to version 2
 * and roll it back. The second serves three broken entries and collects the failure codes a
 * listener receives. The third checks that a config which is a JSON object rather than an array
 * offers nothing. Every response body lives in the files map keyed by request path, so serve and
 * files.put change what the server answers between update rounds.
 */
package com.dalveren.leego.packagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalveren.app.dre.DREManager;
import com.dalveren.leego.adapter.packagermanager.impl.DefaultDREDataProvider;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jetbrains.annotations.NotNull;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch's DRE task starts the asset manager, which fetches the asset config from the URL the
 * setting names (a local server here), downloads, checks and unzips the bundles, updates to a
 * newer version and rolls back.
 */
@RunWith(RobolectricTestRunner.class)
public class DREAssetManagerTest {

    private static HttpServer server;
    private static String base;
    /**
     * A concurrent map, because the server's dispatching thread reads it while tests on another
     * thread replace config bodies.
     */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // An unknown path answers 404 with length -1, which sends no body; a known path
            // answers 200 with its exact byte length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        files.put("/search-1.zip", bundle("v1"));
        files.put("/search-2.zip", bundle("v2"));
        serve("/config", entry("searchModule", 1, "/search-1.zip", md5(files.get("/search-1.zip")), ""));
        // Every test that switches the property sets it back to this /config URL, and it is
        // cleared after the class.
        System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/config");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY);
        server.stop(0);
    }

    @Test
    public void launchStartsUpThenUpdatesToTheLatestAndRollsBack() throws Exception {
        // The manager was already initialized by the launch, so version 1 is waited for rather
        // than requested here.
        assertTrue(DREManager.INSTANCE.getInitialized());
        DREAsset v1 = waitFor(() -> fetched("searchModule", 1));
        // Bundles unzip to <unzip path>/<module>/<version>/, here searchModule/1/searchModule.js,
        // with the script text naming the version.
        assertEquals("var bundle = 'v1';", read(new File(DREAssetsConstants.INSTANCE.bundleUnzipPath()
                + "/searchModule/1/searchModule.js")));

        serve("/config", entry("searchModule", 2, "/search-2.zip", md5(files.get("/search-2.zip")), ""));
        // The new config is served before the update is triggered, so the update reads version 2.
        DREAssetManager.INSTANCE.updateLatestAssets("test");
        waitFor(() -> fetched("searchModule", 2));
        // hasNewVersion holds for version 1's code once version 2 is installed.
        assertTrue(DREAssetManager.INSTANCE.hasNewVersion("searchModule", v1.getVersionCode()));
        assertEquals("var bundle = 'v2';", read(new File(DREAssetsConstants.INSTANCE.bundleUnzipPath()
                + "/searchModule/2/searchModule.js")));

        // The config rolls version 2 back: the installed version 1 is handed out again.
        serve("/config", entry("searchModule", 1, "/search-1.zip", md5(files.get("/search-1.zip")), "[2]"));
        DREAssetManager.INSTANCE.updateLatestAssets("test");
        waitFor(() -> fetched("searchModule", 1));
        // Version 2 is listed in the rollback array, so it counts as rolled back; the version 1
        // being handed out does not.
        assertTrue(DREAssetManager.INSTANCE.isRollback("searchModule", 2));
        assertFalse(DREAssetManager.INSTANCE.isRollback("searchModule", 1));
    }

    @Test
    public void aBundleWithTheWrongMd5OrNoZipIsNotInstalled() throws Exception {
        files.put("/broken.zip", "not a zip".getBytes(StandardCharsets.UTF_8));
        // Joins three one-entry arrays by replacing each closing bracket with a comma plus the
        // next entry minus its opening bracket, so [A] becomes [A,B] and then [A,B,C]. This relies
        // on no entry holding another ']', as entries with a rollback array would. md5Module
        // points at a valid zip but declares "0123" as its digest. zipModule carries the right
        // digest of bytes that are not a zip. goneModule names a path the server lacks.
        serve("/broken-config", entry("md5Module", 1, "/search-1.zip", "0123", "")
                .replace("]", "," + entry("zipModule", 1, "/broken.zip", md5(files.get("/broken.zip")), "")
                .substring(1)).replace("]", "," + entry("goneModule", 1, "/gone.zip", "0123", "").substring(1)));
        // Copy-on-write list, since the manager calls the listener off the test thread while
        // waitFor reads the list.
        List<String> failures = new CopyOnWriteArrayList<>();
        AssetUpdateListener listener = new BaseAssetUpdateListener() {
            @Override
            public void onAssetUpdateFailed(@NotNull DREAsset asset, int errorCode, @NotNull String errorMessage) {
                failures.add(asset.getModuleName() + ":" + errorCode);
            }
        };
        DREAssetManager.INSTANCE.addAssetUpdateListener(listener);
        System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/broken-config");
        try {
            DREAssetManager.INSTANCE.updateLatestAssets("test");
            // Bundles that earlier tests installed (their files gone with those tests) may fail too: wait for these three.
            // A bundle the server does not have (404) fails as a download, not as a file with the wrong md5.
            waitFor(() -> failures.contains("md5Module:" + DREAssetManager.CODE_MD5_ERROR)
                    && failures.contains("zipModule:" + DREAssetManager.CODE_UNZIP_ERROR)
                    && failures.contains("goneModule:" + DREAssetManager.CODE_DOWNLOAD_FAIL) ? failures : null);
        } finally {
            // The finally block restores the normal config URL and removes the listener even on
            // timeout, so later rounds neither fetch the broken config nor record into this list.
            System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/config");
            DREAssetManager.INSTANCE.removeAssetUpdateListener(listener);
        }
        assertTrue(failures.toString(), failures.contains("md5Module:" + DREAssetManager.CODE_MD5_ERROR));
        assertTrue(failures.toString(), failures.contains("zipModule:" + DREAssetManager.CODE_UNZIP_ERROR));
        // A bundle that failed its check or its unzip is not handed out at all.
        assertEquals(null, DREAssetManager.INSTANCE.fetchAsset("md5Module", false));
        assertEquals(null, DREAssetManager.INSTANCE.fetchAsset("zipModule", false));
    }

    @Test
    public void aConfigThatIsNoArrayOffersNoAssets() {
        serve("/object-config", "{\"remoteAsset\":{}}");
        System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/object-config");
        try {
            // A config that is a JSON object yields an empty list rather than an error.
            assertTrue(new DefaultDREDataProvider().fetchAssets().isEmpty());
        } finally {
            System.setProperty(DefaultDREDataProvider.CONFIG_URL_PROPERTY, base + "/config");
        }
    }

    /**
     * Returns null unless the asset handed out now has exactly this version, which keeps waitFor
     * polling.
     */
    private static DREAsset fetched(String module, int versionCode) {
        DREAsset asset = DREAssetManager.INSTANCE.fetchAsset(module, false);
        return asset != null && asset.getVersionCode() == versionCode ? asset : null;
    }

    /**
     * Tries up to 200 times at 50 ms, about 10 seconds, plus one final check that fails with
     * "timed out"; returns the first non-null value.
     */
    private static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            T value = condition.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        T value = condition.get();
        assertNotNull("timed out", value);
        return value;
    }

    /**
     * Builds a one-element JSON array. entry("searchModule", 2, "/search-2.zip", d, "") gives
     * version "1.0.2" and url base + "/search-2.zip". A non-empty rollback is inserted as raw
     * JSON, e.g. [2], and an empty one is left out.
     */
    private static String entry(String module, int versionCode, String path, String md5, String rollback) {
        return "[{\"remoteAsset\":{\"moduleName\":\"" + module + "\",\"versionCode\":" + versionCode
                + ",\"version\":\"1.0." + versionCode + "\",\"url\":\"" + base + path + "\",\"fileMd5\":\"" + md5 + "\""
                + (rollback.isEmpty() ? "" : ",\"rollback\":" + rollback) + "}}]";
    }

    private static void serve(String path, String json) {
        files.put(path, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Each zip holds a script whose text names the version, so reading the installed file shows
     * which version was unzipped, plus an empty config.json.
     */
    private static byte[] bundle(String version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("searchModule.js"));
            zip.write(("var bundle = '" + version + "';").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads it to 32 lowercase hex digits,
        // restoring leading zeros that BigInteger drops.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
