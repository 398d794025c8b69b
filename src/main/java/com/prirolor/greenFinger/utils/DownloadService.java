/*
 * Downloads each URL in a list to a local folder and reports when every file has been saved.
 * startDownload creates the folder and queues one task per URL on a shared single-thread pool.
 * Each task runs downloadBitmap, which writes the response body to the path from createFilePath
 * and then counts it in statDownloadNum. A failed download calls onFailed and is not counted, so
 * onFinish fires only when every URL has succeeded, after which the pool is shut down.
 */
package com.prirolor.greenFinger.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DownloadService {
    
    private static final String TAG = "DownloadService";
    private static final String CACHE_FILENAME_PREFIX = "cache_";
    /**
     * Static, so all instances share one pool; with one thread, queued downloads run one after
     * another in the order they were submitted.
     */
    private static ExecutorService DEFAULT_TASK_EXECUTOR;
    private Context context;
    private List<String> listURL;
    
    /**
     * Number of successful downloads for this instance, compared against listURL.size() under the
     * lock.
     */
    private int size = 0;
    private DownloadStateListener listener;
    private String downloadPath;
    public static final int IO_BUFFER_SIZE = 8 * 1024;
    /**
     * One class-wide monitor for all instances; it also guards the shutdown and clearing of the
     * shared pool.
     */
    private static Object lock = new Object();
    
    public DownloadService(Context context, String downloadPath, List<String> listURL, DownloadStateListener listener) {
        this.context = context;
        this.downloadPath = downloadPath;
        this.listURL = listURL;
        this.listener = listener;
    }
    
    public static interface DownloadStateListener {
        /**
         * 全部下载成功后触发回调
         */
        public void onFinish();
        
        /**
         * 网络状况错误下载失败，断网时会触发
         */
        public void onFailed();
     }
    
    public void startDownload() {
        File path = new File(downloadPath);
        if(!path.exists()) {
            path.mkdirs();
        }
        for(final String url : listURL) {
            try {
                // The pool is created again here after an earlier batch finished and
                // statDownloadNum set the field to null.
                if (DEFAULT_TASK_EXECUTOR == null) {
                    DEFAULT_TASK_EXECUTOR = Executors.newFixedThreadPool(1);
                }
    
                DEFAULT_TASK_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Null means the download failed and onFailed was already called, so there
                        // is nothing to scan.
                        final File local =  downloadBitmap(url);
                        if (local == null) {
                            return;
                        }
                        String[] paths = new String[] {local.getAbsolutePath()};
                        String[] mimeTypes = new String[] {"image/jpeg"};
                        // Registers the file with the media scanner as image/jpeg, whatever its
                        // real type; the completion callback does nothing.
                        MediaScannerConnection.scanFile(context, paths, mimeTypes, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                    }
                });
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Log.e(TAG, "thread pool rejected error");
                listener.onFailed();
            } catch(Exception e) {
                e.printStackTrace();
                listener.onFailed();
            }
        }
    }
    
    private File downloadBitmap(String urlString) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        // The file name comes from the URL alone, so downloading the same URL again writes over
        // the earlier file.
        File ret = new File(createFilePath(new File(downloadPath), urlString));

        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            final InputStream in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
            out = new BufferedOutputStream(new FileOutputStream(ret), IO_BUFFER_SIZE);

            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            statDownloadNum();
            return ret;
        } catch (final IOException e) {
            Log.e(TAG, "download " + urlString + " error");
            // Runs on the pool thread, as does onFinish from statDownloadNum.
            listener.onFailed();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (final IOException e) {
                Log.e(TAG, "Error in downloadBitmap - " + e);
            }
        }
        return null;
    }
    
    public static String createFilePath(File path, String urlStat) {
        try {
            final String filename = URLEncoder.encode(urlStat.replace("*", ""), "UTF-8");
            return path.getAbsolutePath() + File.separator + CACHE_FILENAME_PREFIX + filename;
        } catch (final UnsupportedEncodingException e) {
            Log.e(TAG, "createFilePath - " + e);
        }
        return null;
    }
    
    /**
     * Example with three URLs: the third success makes size 3, equal to the list size, so the pool
     * is shut down and the field cleared for the next batch, then onFinish is called once. If any
     * download fails, size stays below the list size and onFinish is not called for that batch.
     */
    private void statDownloadNum() {
        synchronized(lock) {
            size++;
            if(size == listURL.size()) {
                Log.d(TAG,"download finished total " + size);
                if(DEFAULT_TASK_EXECUTOR != null) {
                    DEFAULT_TASK_EXECUTOR.shutdown();
                    DEFAULT_TASK_EXECUTOR = null;
                }
                listener.onFinish();
            }
        }        
    }
    
    public void setDefaultExecutor(){
    }
}
