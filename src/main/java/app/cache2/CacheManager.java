/*
 * Keeps cache files named key-timestamp in a subdirectory of the app files directory, checks them
 * against an MD5 checksum, downloads them with OkHttp when they are missing or differ, and loads
 * an index JSON into a CacheIndex. One lazily created instance is shared. init must run before any
 * other method, because it sets the context used by getCacheDir and creates the urls map. urls
 * holds the keys currently downloading, so a second refresh for the same key returns false instead
 * of downloading twice, and downloadFile removes the key when it finishes.
 */
package app.cache2;

import app.image.LocaleHelper;
import app.util.FileTextUtil;
import app.logger.Logger;
import app.storage2.AppInitializer;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 缓存管理类
 * 校验、下载并载入缓存文件
 */
public class CacheManager {

    /**
     * Set by init; getCacheDir dereferences it, so file methods need init first.
     */
    public Context context;

    public static final Object lock = new Object();
    public static CacheManager instance;

    /**
     * 当前语言 
     */
    public String language;

    /**
     * 下载中的任务(键 -> 地址) 
     */
    public Map<String,String> urls;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static CacheManager getInstance(){
        if(instance ==null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 校验本地文件，需要时下载 
     * @param key 缓存键
     * @param url 下载地址
     * @param checksum 校验码
     * @param timestamp 时间戳 
     * @return 文件已是最新或下载并校验成功时返回true
     */
    public boolean refresh(String key, String url,String checksum,String timestamp){
        // Empty key or url fails at once without touching the cache directory.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(url)) return false;
        // A key already in urls is being downloaded by another call, so this call reports false
        // rather than waiting.
        if (urls.containsKey(key)) return false;
        boolean verifyResult = needsDownload(key,checksum,timestamp);
        // false from needsDownload means the local file matches, so no download is needed and the
        // key never enters urls.
        if(!verifyResult){
            return true;
        }
        // The repeat check under the lock covers two callers that both passed the earlier check,
        // so only one registers the key.
        synchronized (urls) {
            if (urls.containsKey(key)) return false;
            urls.put(key,url);
        }
        // On failure downloadFile has already removed the key from urls, so a later refresh can
        // try again.
        if(!downloadFile(key,url,timestamp)){
            return false;
        }
        // The downloaded bytes are checked again; on mismatch the file is deleted so it is not
        // left under the cache name.
        if(needsDownload(key,checksum,timestamp)){
            File file = new File(getCacheDir(),combineName(key,timestamp));
            if(file.exists()){
                file.delete();
            }
            return false;
        }
        return true;
    }

    /**
     * 初始化 
     */
    public void init(Context context, int reserved){
        // urls is created only once, so calling init again keeps entries for downloads still
        // running.
        this.context = context;
        LocaleHelper localeHelper = LocaleHelper.Companion.getInstance();
        this.language = localeHelper.getLanguage();
        if(this.urls==null){
            this.urls = new ConcurrentHashMap<>();
        }
    }

    /**
     * 载入缓存 
     * @param key 缓存键
     * @param name 索引文件名
     * @param timestamp 时间戳 
     */
    public CacheIndex loadCache(String key, String name,String timestamp){
        try {
            // Returns null when the text is empty, when parsing yields no categories (which
            // includes a parse error inside CacheIndex), or when any exception is thrown and
            // logged.
            String path = buildFilePath(key, timestamp);
            String respJSON = FileTextUtil.readText(path,toJsonFileName(name));
            if (TextUtils.isEmpty(respJSON)) return null;
            CacheIndex cacheIndex = new CacheIndex(respJSON);
            cacheIndex.parse(1);
            if (cacheIndex.getCategories() == null || cacheIndex.getCategories().isEmpty()) return null;
            return cacheIndex;
        } catch (Exception e) {
            Logger.INSTANCE.logException(e);
        }
        return null;
    }

    /**
     * For key "a" and timestamp "1" this gives the cache directory followed by a separator and
     * "a-1".
     */
    public String buildFilePath(String key,String timestamp){
        return getCacheDir() + File.separator + combineName(key,timestamp);
    }

    public String toJsonFileName(String name){
        return name + ".json";
    }

    /**
     * 校验缓存有效性
     * @param key 缓存键
     * @param checksum 校验和
     * @param timestamp 时间戳
     * @return 文件不存在、校验失败或出错时返回true，表示需要重新下载
     */
    public boolean needsDownload(String key,String checksum,String timestamp){
        // Returns true when the file is missing, when its digest differs from checksum, or on any
        // exception. A null checksum throws on toUpperCase, which is caught and also gives true.
        FileInputStream fis = null;
        try {
            File file = new File(getCacheDir(),combineName(key,timestamp));
            if (!file.exists()){
                return true;
            }else {
                // The file is read in 1024-byte chunks and fed to MD5, so large files are not
                // loaded whole into memory.
                int bufferSize = 1024;
                fis = new FileInputStream(file);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[bufferSize];
                int len;
                while((len =fis.read(buffer,0,bufferSize))!=-1){
                    md5.update(buffer,0,len);
                }

                byte[] md5Bytes = md5.digest();
                StringBuilder md5Code = new StringBuilder();
                for (int n=0;n<md5Bytes.length;n++){
                    // Masking with 0xff turns the signed byte into 0 to 255, and values below 0x10
                    // get a leading zero so each byte yields two hex digits; for example, byte
                    // 0x0A becomes "0a", then "0A" after upper-casing.
                    int b = (md5Bytes[n])&0xff;
                    if (b<0x10){
                        md5Code.append("0");
                    }
                    md5Code.append(Integer.toHexString(b));
                }
                String digest = md5Code.toString().toUpperCase();
                // Both sides are upper-cased, so a checksum in any letter case matches.
                return !TextUtils.equals(checksum.toUpperCase(),digest);
            }
        } catch(Exception e){
            if (fis!=null){
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return true;
        } finally {
            if (fis!=null){
                try {
                    fis.close();
                }catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins key and timestamp with a hyphen, e.g. "a" and "1" give "a-1".
     */
    public String combineName(String key,String timestamp){
        return key+ "-" + timestamp;
    }

    /**
     * 下载文件，最多尝试3次
     * @param key 缓存键
     * @param url 下载地址
     * @param timestamp 时间戳 
     */
    public boolean downloadFile(String key,String url,String timestamp){
        // Makes up to three attempts, each with a new client using 20-second connect and read
        // timeouts and a 10-second write timeout. Only HTTP 200 writes the body to the
        // key-timestamp file and stops the loop. Other codes close the response and log, and
        // exceptions are logged with the file name. Each failed attempt, including the third, is
        // followed by a one-second sleep; a success breaks out before it.
        String suffix = combineName(key, timestamp);
        OkHttpClient client;
        boolean acquired = false;
        for(int i = 0; i< 3; i++){
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                Request request = new Request.Builder().url(url).build();
                client = new OkHttpClient().newBuilder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
                Response response = client.newCall(request).execute();
                if(response.code()==200) {
                    is = response.body().byteStream();
                    File file = new File(getCacheDir(),suffix);
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    acquired = true;
                    break;
                }
                else{
                    response.close();
                    String format = AppInitializer.INSTANCE.getLocalizedString(30865);
                    Logger.INSTANCE.logMessage(String.format(format,suffix,response.code()));
                }
            } catch (Exception e){
                String prefix = AppInitializer.INSTANCE.getLocalizedString(30866);
                Logger.INSTANCE.logExceptionMessage(e,prefix+ suffix);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The key is removed whether or not the download worked, releasing it for later refresh
        // calls.
        urls.remove(key);
        return acquired;
    }
    
    /**
     * 获得缓存目录路径 
     */
    public String getCacheDir(){
        // The subdirectory name comes from AppInitializer by id and is created on first use, so
        // callers get a path even before any file exists.
        String path = context.getFilesDir().getAbsolutePath()+ File.separator + AppInitializer.INSTANCE.getLocalizedString(30049);
        File descriptor = new File(path);
        if(!descriptor.exists()){
            descriptor.mkdirs();
        }
        return path;
    }
}
