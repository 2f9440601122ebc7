/*
 * Holds one Picasso image loader for the app, built on first request with an LRU memory cache tied
 * to the application context.
 */
package li.com.bobsonclinic.util;

import li.com.bobsonclinic.BOBApplication;

public class Picasso {
    protected static final int READ_TIMEOUT = 30000;
    protected static final int CONNECTION_TIMEOUT = 30000;
    private static com.squareup.picasso.Picasso mPicasso;
    private static com.squareup.picasso.LruCache lruCache;

    /**
     * Later calls reuse the same loader and cache.
     */
    public static com.squareup.picasso.Picasso getInstance(){
        if(mPicasso == null){

            if(lruCache == null){
                lruCache = new com.squareup.picasso.LruCache(BOBApplication.getAppContext());
            }

            com.squareup.picasso.Picasso.Builder builder = new com.squareup.picasso.Picasso.Builder(BOBApplication.getAppContext());
            builder.memoryCache(lruCache);

            mPicasso = builder.build();
        }
        return mPicasso;
    }
}
