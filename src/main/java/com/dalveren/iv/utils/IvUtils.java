/*
 * Gathers device details and caller-supplied fields and sends them over HTTP as error reports and
 * log uploads with an optional file, off the calling thread. Both senders follow the same path:
 * build a Retrofit service with createService, make a Call, and hand it to enqueue, which runs it
 * on a new thread and passes the outcome to a callback. uploadLog does the most work. It checks
 * that logInfo carries the credentials its trackerVersion needs, picks the endpoint from env,
 * productLine and region, and sets the headers for that version. It then builds multipart fields
 * and attaches the file bytes read by readFileBytes. No state is shared between calls, because
 * every call builds its own client and service.
 */
package com.dalveren.iv.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.ApmReporter;
import com.dalveren.app.asm.fix.androidx.AsmFixCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IvUtils {

    /**
     * Each call builds a new OkHttpClient and Retrofit, so nothing such as connection pools is
     * reused between requests. Gson is set to lenient, so replies that are not strict JSON can
     * still be parsed. The logging interceptor is at level NONE, so it logs nothing. The base URL
     * is required by Retrofit.Builder and is only a fallback here; the senders in this class pass
     * their own target URL to each call.
     */
    public static <T> T createService(final Class<T> serviceClass) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
        retrofitBuilder.baseUrl("http://localhost/");
        retrofitBuilder.client(httpClient.build());
        final Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * Runs the call synchronously on a new thread started for it, so the callback also runs on
     * that thread, not on the caller's. A failed execute goes to onException. Any Exception thrown
     * from inside onComplete is caught by the same block, so onException can follow onComplete for
     * one call.
     */
    public static <T> void enqueue(
            final Call<T> call,
            final Callback<Response<T>> callback
    ) {
        Thread enqueueTask =
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Response<T> response;
                        try {
                            response = call.execute();
                            callback.onComplete(response);
                        } catch (Exception e) {
                            callback.onException(e);
                        }
                    }
                });

        // A failure while attaching the thread is only reported to ApmReporter. The thread is
        // still started, so the request is sent either way.
        try {
            if (AsmFixCompat.shouldFix()) {
                AsmFixCompat.attach(enqueueTask);
            }
        } catch (Throwable t) {
            ApmReporter.getInstance().reportThrowable(t);
        }

        enqueueTask.start();
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; an empty file gives an empty array.
     */
    public static byte[] readFileBytes(File file) throws FileNotFoundException {
        ByteArrayOutputStream byteBuffer = null;
        InputStream inBuffer = null;
        try {
            byte[] buff = new byte[4096];
            int len = 0;
            byteBuffer = new ByteArrayOutputStream();
            // The buffer is created before the stream is opened, so if opening fails the finally
            // block still has a non-null buffer to close.
            inBuffer = new FileInputStream(file);
            while ((len = inBuffer.read(buff)) != -1) {
                byteBuffer.write(buff, 0, len);
            }
        } catch (IOException e) {
            // a read error is reported as the file being unavailable
            throw e instanceof FileNotFoundException ? (FileNotFoundException) e
                    : (FileNotFoundException) new FileNotFoundException(e.getMessage()).initCause(e);
        } finally {
            // Errors while closing are ignored so that they cannot hide the read result or the
            // exception already being thrown.
            if (byteBuffer != null) {
                try {
                    byteBuffer.close();
                } catch (IOException e) {
                }
            }
            if (inBuffer != null) {
                try {
                    inBuffer.close();
                } catch (IOException e) {
                }
            }
        }
        // Only reached after a read completes; every failure path leaves by the throw above.
        return byteBuffer.toByteArray();
    }

    /**
     * Two user ids come in. userID goes to LogService.send together with deviceID, while userId is
     * written into the JSON body as user_id. The report is fire-and-forget, since neither callback
     * method acts on the result.
     */
    public static void sendError(final String trackerUrl,String userID, String deviceID,
                          int errorCode, String errorMessage, String productLine, String sdkName,
                          String sessionId, String timestamp, String userId,String version) {
        String osVersion = Integer.toString(Build.VERSION.SDK_INT);

        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        File sdcard = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcard.getAbsolutePath());
        // Free space in bytes on the external storage volume is the block size times the number of
        // available blocks. For example, 4096-byte blocks × 1,000,000 free blocks = 4,096,000,000
        // bytes.
        long disk_space = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("device_model", deviceModel);
        jsonObject.addProperty("disk_space", disk_space);
        jsonObject.addProperty("error_code", errorCode);
        jsonObject.addProperty("error_msg", errorMessage);
        jsonObject.addProperty("os_version", osVersion);
        jsonObject.addProperty("platform", "android");
        jsonObject.addProperty("product_line", productLine);
        jsonObject.addProperty("sdk_name", sdkName);
        jsonObject.addProperty("session_id", sessionId);
        jsonObject.addProperty("timestamp", timestamp);
        jsonObject.addProperty("user_id", userId);
        jsonObject.addProperty("version", version);

        LogService apiService = createService(LogService.class);
        Call<Object> call = apiService.send(trackerUrl,userID,deviceID, jsonObject);
        enqueue(call, new Callback<Response<Object>>() {
            @Override
            public void onComplete(
                    Response<Object> response) {

            }

            @Override
            public void onException(Exception e) {
                Objects.toString(e);
            }
        });
    }

    /**
     * The upload only goes ahead if logInfo passes the credential checks below; every early return
     * skips authToken's callbacks. The file is attached under a name prefixed with the userId, and
     * the outcome is forwarded to authToken when it is non-null.
     */
    public static void uploadLog(JSONObject logInfo,
                                         final DataTrackerCallback authToken,
                                         String id,
                                         String result,
                                         ChooseCoverArtViewModel.ImagePickerHelperFactory modelType, String fileName, File file) {
        String productLine = "";

        // Prepare find trackerUrl
        String region = "";
        String env = "";
        String trackerVersion = logInfo.optString("trackerVersion","");

        // For v2 and v4 the nonce and token from authToken are copied into logInfo. This changes
        // the caller's object, and it happens before the checks below, so an injected nonce can
        // meet the v2 or v4 requirement.
        if (("v2".equals(trackerVersion) || "v4".equals(trackerVersion)) && authToken != null) {
            try {
                logInfo.put("nonce", authToken.getNonce());
                logInfo.put("accessToken", authToken.getToken());
            } catch (JSONException e) {
                // If the values cannot be stored, the upload is dropped silently.
                return;
            }
        }

        // Each version needs its own keys. v1 needs authCode; v2 needs nonce and region; v3 needs
        // userId; v4 needs authCode or both nonce and region; v5 needs uToken; v6 needs
        // accessToken and accessNonce. Any other or missing version fails the check.
        if(("v1".equals(logInfo.optString("trackerVersion","")) && logInfo.has("authCode"))
                || ("v2".equals(logInfo.optString("trackerVersion", "")) && logInfo.has("nonce") && logInfo.has("region"))
                || ("v3".equals(logInfo.optString("trackerVersion", "")) && logInfo.has("userId"))
                || ("v4".equals(logInfo.optString("trackerVersion", "")) && ( logInfo.has("authCode") || (logInfo.has("nonce") && logInfo.has("region"))))
                || ("v5".equals(logInfo.optString("trackerVersion", "")) && logInfo.has("uToken"))
                || ("v6".equals(logInfo.optString("trackerVersion", "")) && logInfo.has("accessToken") && logInfo.has("accessNonce"))){
            //it's ok
        } else {
            return;
        }

        if (logInfo.has("productLine")) {
            productLine = logInfo.optString("productLine","");

        }
        if (logInfo.has("region")) {
            region = logInfo.optString("region","");

        }
        if (logInfo.has("env")) {
            env = logInfo.optString("env","");
        }
        // Only re-reads the value read above; optString with a present key returns the same
        // string.
        if (logInfo.has("trackerVersion")) {
            trackerVersion = logInfo.optString("trackerVersion",trackerVersion);
        }
        String trackerUrlPrefix = "";
        // env "test" sends every product line to the test tracker except spx and foody, which have
        // their own test hosts further down. After that, the product line and the lower-cased
        // region pick the host. Any product line or region not listed falls back to the test
        // tracker. For example, productLine "banking" with region "ID" becomes "id", which picks
        // the bank host whose prefix ends in "/aurora".
        if (env.equals("test")
                && !productLine.equals("spx")
                && !productLine.equals("foody")) {
            trackerUrlPrefix = "https://tracker-test.example";
        } else if (productLine.equals("shopee-kredit")) {
            switch (region.toLowerCase(Locale.ROOT)) {
                case "id":
                    trackerUrlPrefix = "https://tracker-credit-id.example";
                    break;
                case "my":
                    trackerUrlPrefix = "https://tracker-credit-my.example";
                    break;
                case "th":
                    trackerUrlPrefix = "https://tracker-credit-th.example";
                    break;
                case "ph":
                    trackerUrlPrefix = "https://tracker-credit-ph.example";
                    break;
                case "br":
                    trackerUrlPrefix = "https://tracker-credit-br.example";
                    break;
                case "vn":
                    trackerUrlPrefix = "https://tracker-credit-vn.example";
                    break;
                case "mx":
                    trackerUrlPrefix = "https://tracker-credit-mx.example";
                    break;
                default:
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
            }
        } else if (productLine.equals("ivs") || productLine.equals("cs")) {
            switch (region.toLowerCase()) {
                case "sg":
                    trackerUrlPrefix = "https://tracker-ivs.example";
                    break;
                default:
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
            }
        } else if(productLine.equals("banking")){
            switch (region.toLowerCase(Locale.ROOT)) {
                case "id":
                    trackerUrlPrefix = "https://tracker-bank-id.example/aurora";
                    break;
                case "ph":
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
                default:
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
            }
        } else if (productLine.equals("shopeepay")){
            switch (region.toLowerCase(Locale.ROOT)){
                case "id":
                    trackerUrlPrefix = "https://tracker-pay-id.example";
                    break;
                case "my":
                    trackerUrlPrefix = "https://tracker-pay-my.example";
                    break;
                case "ph":
                    trackerUrlPrefix = "https://tracker-pay-ph.example";
                    break;
                case "th":
                    trackerUrlPrefix = "https://tracker-pay-th.example";
                    break;
                case "br":
                    trackerUrlPrefix = "https://tracker-pay-br.example";
                    break;
                default:
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
            }
        } else if(productLine.equals("mis")){
            switch (region.toLowerCase()){
                case "th":
                    trackerUrlPrefix = "https://tracker-mis-th.example";
                    break;
                default:
                    trackerUrlPrefix = "https://tracker-test.example";
                    break;
            }
        } else if(productLine.equals("spx") || productLine.equals("foody")) {
            if (env.equals("test")) {
                // For spx and foody, region "br" selects the Brazil host; every other region
                // selects the SG host for that env. Any env other than test or live uses the
                // shared test tracker.
                trackerUrlPrefix = (region.toLowerCase().equals("br")) ? "https://tracker-logistics-test-br.example" : "https://tracker-logistics-test-sg.example";
            } else if (env.equals("live")) {
                trackerUrlPrefix = (region.toLowerCase().equals("br")) ? "https://tracker-logistics-br.example" : "https://tracker-logistics-sg.example";
            } else {
                trackerUrlPrefix = "https://tracker-test.example";
            }
        } else {
            trackerUrlPrefix = "https://tracker-test.example";
        }
        // A trackerUrl in logInfo overrides the derived URL. Otherwise the URL is prefix + "/api/"
        // + version + "/log/upload"; for example, v3 becomes the prefix followed by
        // "/api/v3/log/upload".
        String trackerUrl = logInfo.optString("trackerUrl",trackerUrlPrefix + "/api/" + trackerVersion + "/log/upload");

        // With no userId in logInfo the prefix is "0", so fileName "a.jpg" becomes "0/a.jpg".
        String fileName2 = logInfo.optString("userId", "0") + "/" + fileName;

        Map<String, String> logHeaderOptions = new HashMap<>();
        // The headers follow the same version rules as the check above. v4 prefers auth-code and
        // falls back to Nonce plus Region. v3 always sends both userId headers, using empty
        // strings for missing values.
        if ("v1".equals(logInfo.optString("trackerVersion",""))) {
            if (logInfo.has("authCode")) {
                logHeaderOptions.put("auth-code", logInfo.optString("authCode",""));
            }
        } else  if ("v2".equals(logInfo.optString("trackerVersion",""))) {
            if (logInfo.has("nonce") && logInfo.has("region")) {
                logHeaderOptions.put("Nonce", logInfo.optString("nonce",""));
                logHeaderOptions.put("Region", logInfo.optString("region",""));
            }
        } else if ("v3".equals(logInfo.optString("trackerVersion",""))) {
            logHeaderOptions.put("userId", logInfo.optString("userId",""));
            logHeaderOptions.put("userIdType", logInfo.optString("userIdType",""));
        } else if ("v4".equals(logInfo.optString("trackerVersion",""))) {
            if (logInfo.has("authCode")) {
                logHeaderOptions.put("auth-code", logInfo.optString("authCode",""));
            } else  if (logInfo.has("nonce") && logInfo.has("region")) {
                logHeaderOptions.put("Nonce", logInfo.optString("nonce",""));
                logHeaderOptions.put("Region", logInfo.optString("region",""));
            }
        } else if ("v5".equals(logInfo.optString("trackerVersion","")) && logInfo.has("uToken")) {
                logHeaderOptions.put("Utoken", logInfo.optString("uToken",""));
        } else if ("v6".equals(logInfo.optString("trackerVersion","")) && logInfo.has("accessToken") && logInfo.has("accessNonce")) {
            logHeaderOptions.put("access-token", logInfo.optString("accessToken",""));
            logHeaderOptions.put("access-nonce", logInfo.optString("accessNonce",""));
        }

        // Multipart text fields. A missing key in logInfo is sent as an empty string, and the
        // region value is sent twice, as region and as country.
        Map<String, RequestBody> logBuilder = new HashMap<>();
        String osVersion = String.valueOf(Build.VERSION.SDK_INT);
        String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;

        logBuilder.put("os", ChooseCoverArtViewModel.toRequestBody("android"));
        logBuilder.put("os_version", ChooseCoverArtViewModel.toRequestBody(osVersion));
        logBuilder.put("device_model", ChooseCoverArtViewModel.toRequestBody(deviceModel));
        logBuilder.put("device_brand", ChooseCoverArtViewModel.toRequestBody(Build.BRAND));
        logBuilder.put("transaction_id", ChooseCoverArtViewModel.toRequestBody(id));
        logBuilder.put("result", ChooseCoverArtViewModel.toRequestBody(result));
        logBuilder.put("rn_version", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("rnVersion","")));
        logBuilder.put("app_version", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("appVersion","")));
        logBuilder.put("scenario", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("scenario","")));
        logBuilder.put("region", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("region","")));
        logBuilder.put("country", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("region","")));
        logBuilder.put("env", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("env","")));
        logBuilder.put("product_line", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("productLine","")));
        logBuilder.put("user_id", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("userId","")));
        logBuilder.put("device_id", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("deviceId","")));

        logBuilder.put("internal_cust_name", ChooseCoverArtViewModel.toRequestBody(logInfo.optString("internalCustName","")));
        logBuilder.put("generated_time", ChooseCoverArtViewModel.toRequestBody(String.valueOf(System.currentTimeMillis())));
        // String.valueOf turns a null modelType into "null", which is sent as is.
        logBuilder.put("lc_model_type", ChooseCoverArtViewModel.toRequestBody(String.valueOf(modelType).toLowerCase(Locale.ROOT)));

        if (fileName2 != null) {
            RequestBody fileBody = null;
            // A file that cannot be read still produces an upload, with an empty body in place of
            // the file contents.
            try {
                fileBody = RequestBody.create(MediaType.parse("/image/*"), IvUtils.readFileBytes(file));
            } catch (FileNotFoundException e) {
                fileBody = ChooseCoverArtViewModel.toRequestBody("");
            }
            // The key closes the quoted part name and adds a filename attribute. When the part
            // name is written as name="key", the result is a part named file with filename set to
            // fileName2.
            logBuilder.put("file\"; filename=\"" + fileName2, fileBody);
        }

        // the token holder also receives the upload outcome
        Callback<Response<Object>> callback = new Callback<Response<Object>>() {
            @Override
            public void onComplete(Response<Object> response) {
                if (authToken != null) {
                    authToken.onComplete(response);
                }
            }

            @Override
            public void onException(Exception e) {
                Objects.toString(e);
                if (authToken != null) {
                    authToken.onException(e);
                }
            }
        };
        UploadService uploadService = createService(UploadService.class);
        Call<Object> call = uploadService.send(trackerUrl, logHeaderOptions, logBuilder);
        enqueue(call, callback);
    }

}
