/*
 * Loads images by URL into Bitmaps. It looks first in an in-memory map, then in a file on disk,
 * and downloads the file when neither has the image. The map and the file are both keyed by the
 * MD5 hex of the URL, so callers that clear entries must pass hashes, not URLs. loadAsync merges
 * concurrent requests for one URL into a single pool task and hands the result to every waiting
 * callback. The _cache and _callbacks maps are shared by caller threads and pool threads and are
 * only touched under _lock.
 */
package com.brasanix.base.forum.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.brasanix.android.service.FileTransferService;
import com.brasanix.android.service.impl.FileTransferServiceImpl;
import com.brasanix.forum.android.util.MCLibIOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncTaskLoaderImage {
    
    /**
     * Eight threads shared by the loaders of every tag, so at most eight images load at once
     * across the app.
     */
    public static ExecutorService originalThreadPool = Executors.newFixedThreadPool(8);
    /**
     * One loader per tag, each with its own memory map and its own callback lists.
     */
    private static Map<String,AsyncTaskLoaderImage> _instanceMap = new HashMap<String,AsyncTaskLoaderImage>();
    /**
     * Guards _cache and _callbacks; it is held only briefly and never across a decode or a
     * download.
     */
    private final Object _lock= new Object();
    private Context context;
    /**
     * Ends with a separator, so a hash can be appended to make a file path; when this is null,
     * files go to the app's cache directory instead.
     */
    private String imagePath=null;
    public static final String LOCAL_POSITION_DIR=MCLibIOUtil.FS+"brasanix"+MCLibIOUtil.FS+"share"+MCLibIOUtil.FS+"imageCache"+MCLibIOUtil.FS;
	private static final long CACHE_TIMEOUT = 86400000L;
	
	/**
	 * Keyed by URL hash; entries stay until clearBitmap removes them, and a recycled bitmap found
	 * here is dropped on its next read.
	 */
	public HashMap<String, Bitmap> _cache = new HashMap<String, Bitmap>();
    
    /**
     * While a hash has a list here, a load for it is queued or running, so no second load starts.
     */
    private HashMap<String, List<BitmapImageCallback>> _callbacks = new HashMap<String, List<BitmapImageCallback>>();
    
    /**
     * That loader keeps the context of the first call for a tag and uses it for its disk paths and
     * downloads.
     */
    public synchronized static AsyncTaskLoaderImage getInstance(Context context, String TAG) {
        if (_instanceMap == null) {
            _instanceMap = new HashMap<String,AsyncTaskLoaderImage>();
        }
        
        if (_instanceMap.get(TAG) == null) {
            AsyncTaskLoaderImage imageCache = new AsyncTaskLoaderImage(context);
            _instanceMap.put(TAG, imageCache);
        }
        return _instanceMap.get(TAG);
    }
    
    /**
     * Later getInstance calls build fresh loaders, while loaders already handed out keep their own
     * maps.
     */
    public synchronized static void clearInstanceMap(){
        if (_instanceMap == null) {
            _instanceMap = new HashMap<String,AsyncTaskLoaderImage>(); 
        } else {
            _instanceMap.clear(); 
        }
    }
    
    private AsyncTaskLoaderImage(Context context) {
    	this.context = context;
        
        imagePath = createFileDir();
        
    }
    
    /**
     * The 16 digest bytes are read as a signed number and written in base 16, so a key can start
     * with '-'; if MD5 is unavailable, the URL itself is the key.
     */
    public static String getHash(String url) {
        String hash = url;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(url.getBytes());
            hash = new BigInteger(digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return hash;
    }

    private Bitmap bitmapFromCache(String url, String hash) {
        Bitmap bitmap = null;
        synchronized (_lock) { 
            //查找cache中是否存在
            if (_cache.containsKey(hash)) {
                bitmap = _cache.get(hash);
                // 防止cache中的bitmap已经被回收
                if (bitmap!=null)
                {
                    // A recycled bitmap can no longer be drawn, so it is evicted and the lookup
                    // counts as a miss.
                    if (bitmap.isRecycled()) {
                        _cache.remove(hash);
                        bitmap = null;
                    }
                }
            }
        }
        return bitmap;  
    }
    
    /**
     * Blocks the calling thread and returns null on any failure; a memory hit skips the disk and
     * the network entirely.
     */
    private Bitmap loadSync(String url, String hash) {
        Bitmap bitmap = null;
        try {
            //内存找 
            bitmap = bitmapFromCache(url, hash);
            
            File file = null;
            // Example: hash "3f2a" with imagePath ending in "imageCache/" gives
            // ".../imageCache/3f2a".
            if(imagePath==null)
            {
            	file =new File(context.getCacheDir(), hash);
            }
            else
            {
            	file =new File(imagePath+hash);

            }
           
            //内存没有找到，则去文件中找，文件不存在则下载
            if (bitmap==null)
            {
            	 if(file.exists() )
                 {
	            	 	//如果getBitmap(file)==null，证明此文件不合格，删除此无用文件。
	                   bitmap = getBitmap(file.getAbsolutePath());
	                   // A file that exists but does not decode is deleted here, so the next check
	                   // finds it missing and downloads it again.
	                   if(bitmap==null)
	                   {
	                		//删除文件
	                	 if(file.exists()) file.delete();
	                   }
                 }
           
            if(!file.exists() )
            {
            	//下载文件

            	FileTransferService fts=new FileTransferServiceImpl(context);
            	// The outcome is read back from the file system afterwards: if no file appears,
            	// bitmap stays null.
            	fts.downloadFile(url, file);

            }
            
           // Decodes a freshly downloaded file; if that fails too, the file is deleted so the next
           // request downloads it again.
           if(file.exists() &&bitmap==null )
           {
        	   bitmap = getBitmap(file.getAbsolutePath());
        	   if(bitmap==null)
        	   {
        		   //删除文件
        		   if(file.exists()) file.delete();  
        	   }
           }  
           
           
            synchronized (_lock) {
            	
                if (bitmap!=null)
                {
                	//加入缓存
                	if (!bitmap.isRecycled()) {
                    // Only decoded bitmaps are cached; a failed URL is retried on every request.
                    _cache.put(hash, bitmap);
                	}
                }
            }
            }
            
        } catch (Exception ex) {
        	// Failures are only logged, and the caller gets null.
        	Log.e(getClass().getName(), ex.getMessage(), ex);
        }
        return bitmap;
    }
        
    /**
     * A null or empty URL returns without calling the callback. Three calls for one URL while its
     * load runs give one download and three onImageLoaded calls. A null callback still starts a
     * load, which fills the cache.
     */
    public void loadAsync(final String url, BitmapImageCallback callback) {
    	if (url==null||url.equals(""))
    	{
    		return;
    	}
        final String hash = getHash(url);
        List<BitmapImageCallback> callbacks;
        
        synchronized (_lock) {     
            callbacks = _callbacks.get(hash);
            //如果此任务已经存在，加入待执行队列即返回
            if (callbacks != null) {
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }
            //第一次进行
            callbacks = new ArrayList<BitmapImageCallback>();
            if (callback != null) {
                callbacks.add(callback);
            }
            _callbacks.put(hash, callbacks);
        }
        
        Thread thread = new Thread(new Runnable() {
            public void run() {
                final Bitmap bitmap = loadSync(url, hash);
                List<BitmapImageCallback> callbacks;
                synchronized (_lock) {
                    // The list is removed before callbacks run, so a request arriving now starts a
                    // fresh load. Callbacks run on a pool thread and may receive null. clearBitmap
                    // may have dropped the list already: then no callback runs.
                    callbacks = _callbacks.remove(hash);
                }
                if (callbacks == null) {
                    return;
                }
                for (BitmapImageCallback callback : callbacks) {
                    callback.onImageLoaded(bitmap, url);
                }
            }
        }, "AsyncTaskLoaderImage loader: " + url);
        
        // The Thread object serves only as a Runnable: it runs on a pool thread, not as a thread
        // of its own.
        originalThreadPool.execute(thread);
    }
    
    
    public interface BitmapImageCallback {
        public void onImageLoaded(Bitmap bitmap, String url);
    }
    
    /**
     * Returns the base location plus LOCAL_POSITION_DIR and creates the directories if they are
     * absent; returns null when they cannot be made.
     */
    private String createFileDir()
    {
    	String targetFile = "";
        String path=MCLibIOUtil.getBaseLocalLocation(context);
        targetFile=path+LOCAL_POSITION_DIR;
	    	if(!MCLibIOUtil.isDirExist(targetFile))
	    	{
	    		boolean isMakeSucc = MCLibIOUtil.makeDirs(targetFile);

	    		if (!isMakeSucc) {

	    			targetFile = null;
	    		}
	    	}
        return targetFile;
    }

    /**
     * Returns null for a missing file or an I/O error. An OutOfMemoryError comes out as an
     * IllegalStateException, so loadSync ends the load without deleting a good file.
     */
    private Bitmap getBitmap(String localURL) {
    	Bitmap bitmap = null;
	    	try {
	    		
				BitmapFactory.Options options = new BitmapFactory.Options();

				options.inDither = false;
				options.inPurgeable = true;
				FileInputStream fs = null;
				try {
					fs = new FileInputStream(localURL);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (fs != null) {
					try {
						 // Returns null when the file's data is not a decodable image.
						 bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
					
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (fs != null) {
							try {
								fs.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				
		} catch (OutOfMemoryError e) {
			throw new IllegalStateException(e);
		}
	    
            
	    return bitmap;
	    }
    
    
    /**
     * Puts the size in place of "xgsize", e.g. "a_xgsize.jpg" with "100x100" gives
     * "a_100x100.jpg"; a null url gives "", and a null size leaves the url as it is.
     */
    public static String formatUrl(String url,String xgsize)
    {
	    	if(url==null)
	    	{
		    return "";
	    	}
	    	
	    	if(xgsize!=null)
	    	{
	    	return url.replace("xgsize",xgsize);
	    	}
    	return url;
    }
    
    
	/**
	 * Takes URL hashes, the keys of _cache. Each recycled bitmap must no longer be shown. Dropping
	 * the callback list means a running load for that hash calls nobody, and a new request starts
	 * a second load.
	 */
	public void clearBitmap(ArrayList<String> imageurllist)
	{
		synchronized (_lock) {
		for(int i = 0;i<imageurllist.size();i++)
		{
				Bitmap bit = _cache.get(imageurllist.get(i));
				if(bit != null)
				{
                    if(!bit.isRecycled())
                    {
                        bit.recycle();
                    }
				}
			_cache.remove(imageurllist.get(i));	
			_callbacks.remove(imageurllist.get(i));
		}
		}
		
	}

	/**
	 * Recycles and forgets the bitmaps loaded from these URLs (as formatUrl gives them).
	 */
	public void clearBitmapOfUrls(List<String> urls) {
		ArrayList<String> hashes = new ArrayList<String>();
		for (String url : urls) {
			hashes.add(getHash(url));
		}
		clearBitmap(hashes);
	}

	/**
	 * Loads the image at url and shows it in imageView, through handler; a failed load leaves the
	 * view as it is.
	 */
	public void loadAsync(String url, final ImageView imageView, final Handler handler) {
		loadAsync(url, new BitmapImageCallback() {
			public void onImageLoaded(final Bitmap bitmap, String url) {
				handler.post(new Runnable() {
					public void run() {
						if (bitmap != null && !bitmap.isRecycled()) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

}
