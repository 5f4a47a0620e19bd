/*
 * Keeps subtitle files in an app-private directory, fetches them over HTTP on background threads
 * and checks them against an expected MD5. init must run first, because the cache directory comes
 * from the stored Context and every file name embeds the version string that init sets.
 * enqueueDownload records a DownloadTask under key+id and starts a thread that calls downloadFile.
 * downloadFile reports to that task's listener and then drops the entry, so removing the entry
 * earlier only silences the callback. needsDownload and getCachedFile rebuild the same file name
 * to decide whether a cached copy is present and matches.
 */
package com.galsanex.module_gardarix.pcywbutil;

import app.image.LocaleHelper;
import app.network.StringTable;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SubtitleCache{
    /**
     * Created lazily by getInstance; volatile so the double-checked null test sees a fully built
     * object.
     */
    public volatile static SubtitleCache instance;

    public static final Object LOCK = new Object();

    /**
     * Filled on the first getCacheDir call and reused after that.
     */
    public String cacheDir;
    public Context context;
    /**
     * Set by init from the locale helper's language; buildFileName appends it, so files cached
     * under another value are not found.
     */
    public String version;

    /**
     * Holds what enqueueDownload was given, so downloadFile can pass the same values back to the
     * listener.
     */
    public static class DownloadTask {
        public final String key;
        public final String id;
        public final String url;
        public final String md5;
        public final DownloadListener listener;
        public DownloadTask(String key, String id, String url, String md5, DownloadListener listener) {
            this.key = key;
            this.id = id;
            this.url = url;
            this.md5 = md5;
            this.listener = listener;
        }
    }

    public interface DownloadListener {
        void onResult(boolean success, String key, String id, String url, String md5);
    }

    /**
     * Pending downloads keyed by key+id. An entry exists from enqueueDownload until downloadFile
     * finishes or cancelTask removes it, and while it exists a second enqueue of the same pair is
     * ignored.
     */
    public Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    // Returns true when the file's MD5 differs from the expected one or cannot be read,
    // false when it matches or when either argument is empty.
    public static boolean isMd5Mismatched(String filePath, String expectedMd5) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(expectedMd5)) {
            return false;
        }
        InputStream inputStream = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            }
            inputStream = new FileInputStream(file);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer, 0, 1024)) != -1) {
                messageDigest.update(buffer, 0, read);
            }
            byte[] digestBytes = messageDigest.digest();
            StringBuilder actualMd5Builder = new StringBuilder();
            // Each byte becomes two hex digits, with values below 16 padded, e.g. 0x0A gives 0a,
            // so the result is 32 characters. Both sides are upper-cased before comparing, so the
            // case of the expected MD5 does not matter.
            for (int i = 0; i < digestBytes.length; i++) {
                int unsignedValue = digestBytes[i] & 0xFF;
                if (unsignedValue < 16) {
                    actualMd5Builder.append("0");
                }
                actualMd5Builder.append(Integer.toHexString(unsignedValue));
            }
            String actualMd5 = actualMd5Builder.toString().toUpperCase();
            String expected = expectedMd5.toUpperCase();
            return !TextUtils.equals(expected, actualMd5);
        } catch (Exception e) {
            return true;
        } finally {

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @NonNull
    public static SubtitleCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SubtitleCache();
                }
            }
        }
        return instance;
    }

    public void downloadFile(String key, String url) {
        // The key here is already key+id, so key ab, id 7 and version v give the file ab7-v.srt.
        String fileName = buildFileName(key);

        boolean succeed = false;
        // Up to three attempts. A 200 response copied to the end breaks out at once, while any
        // other code or exception falls through to a one-second sleep before the next try,
        // including after the last one.
        for (int i=0;i<3;i++){
            InputStream is = null;
            FileOutputStream os = null;
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .build();
                OkHttpClient okHttpClient = new OkHttpClient();
                Response response = okHttpClient.newCall(request).execute();
                if (response.code()==200){
                    is = response.body().byteStream();
                    File dest = new File(SubtitleCache.this.getCacheDir(), fileName);
                    // Truncates any existing file of the same name before writing.
                    os = new FileOutputStream(dest);
                    byte[] buff = new byte[2048];
                    int len = 0;
                    while ((len = is.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                    os.flush();

                    succeed = true;
                    break;
                }
                response.close();
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The listener is looked up only at completion, so a task removed by cancelTask during the
        // download gets no callback, though the file is still written. An exception thrown by the
        // listener is swallowed, so the entry is still removed.
        try {
            if (tasks.containsKey(key)){
                DownloadTask task = tasks.get(key);
                if (task!=null&&task.listener!=null){
                    task.listener.onResult(succeed, task.key, task.id, task.url, task.md5);
                }
            }
        }catch (Exception e){

        }
        // Removal comes after the callback, so the same key+id cannot be enqueued again until the
        // callback has run.
        tasks.remove(key);
    }

    public String getCacheDir(){
        // Requires init to have set context; the subdirectory name comes from the string table.
        if (TextUtils.isEmpty(cacheDir)){
            cacheDir = context.getFilesDir().getAbsolutePath() + File.separator + StringTable.INSTANCE.get(30052);
            File dir = new File(cacheDir);
            if (!dir.exists()){
                dir.mkdirs();
            }
        }
        return cacheDir;
    }

    public String getCachedFile(String key, String fileName, String fileMD5){
        // key+fileName matches the key+id naming used by enqueueDownload. The path is returned
        // only when isMd5Mismatched returns false, which includes an empty expected MD5.
        fileName = key+fileName;
        File target = new File(getCacheDir(), buildFileName(fileName));
        if (!target.exists()) return null;
        if (!SubtitleCache.isMd5Mismatched(target.getPath(), fileMD5)){
            return target.getAbsolutePath();
        }
        return null;
    }

    public String buildFileName(String fileName) {
        return fileName+"-"+version+".srt";
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
        this.version = LocaleHelper.Companion.getInstance().getLanguage();
    }

    public final void runDownload(String key, String url) {
        downloadFile(key, url);
    }

    public void cancelTask(String key, String id){
        key = key+id;
        tasks.remove(key);
    }

    public void enqueueDownload(String key, String id, String url, String md5, DownloadListener listener){
        String k = key+id;
        // Returns without any callback when key+id or url is empty, when the pair is already
        // pending, or when a matching file already exists.
        if (TextUtils.isEmpty(k) || TextUtils.isEmpty(url)) return;
        if (tasks.containsKey(k)) return;
        if (!needsDownload(key, id, md5)) return;
        DownloadTask task = new DownloadTask(key, id, url, md5, listener);
        tasks.put(k,task );
        // Each download gets its own thread; runDownload only forwards to downloadFile.
        new Thread(()-> runDownload(k, url)).start();
    }

    /**
     * With an existing file and an empty md5 this yields false, because isMd5Mismatched returns
     * false for an empty expected value.
     */
    public boolean needsDownload(String key, String id, String md5){
        key = key+id;
        File target = new File(getCacheDir(), buildFileName(key));
        if (!target.exists()) return true;
        return SubtitleCache.isMd5Mismatched(target.getPath(), md5);
    }

    /**
     * Adds nothing to DownloadListener, so a Callback can be passed wherever a listener is
     * expected.
     */
    public interface Callback extends DownloadListener {
    }

    /**
     * stop, download and getFilePath forward unchanged to cancelTask, enqueueDownload and
     * getCachedFile.
     */
    public void stop(String key, String id) {
        cancelTask(key, id);
    }

    public void download(String key, String id, String url, String md5, DownloadListener listener) {
        enqueueDownload(key, id, url, md5, listener);
    }

    public String getFilePath(String key, String id, String md5) {
        return getCachedFile(key, id, md5);
    }
}
