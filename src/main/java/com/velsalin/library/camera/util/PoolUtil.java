/*
 * Shares one lazily created pool of up to 100 LinkedLists so callers can reuse lists instead of
 * allocating new ones. acquireList returns a pooled list or a new one when the pool is empty or
 * fails, and releaseList clears the list before returning it, so later acquirers always get an
 * empty list.
 */
package com.velsalin.library.camera.util;

import androidx.core.util.Pools;

import java.util.LinkedList;

public class PoolUtil {
    private static PoolUtil poolUtil;
    private PoolUtil(){

    }
    private Pools.SynchronizedPool<LinkedList> pool = new Pools.SynchronizedPool(100);
    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized PoolUtil getInstance(){
        if (poolUtil==null){
            poolUtil = new PoolUtil();
        }
        return poolUtil;
    }

    public  Pools.SynchronizedPool<LinkedList> getPool(){
        return pool;
    }

    public static <T> LinkedList<T> acquireList() {
        try {
            LinkedList ll = PoolUtil.getInstance().getPool().acquire();
            if (ll == null) {
                return new LinkedList();
            }
            return ll;
        }catch (Exception e){
            return new LinkedList();
        }
    }

    public static void releaseList(LinkedList ll) {
        try {
            if (ll!=null) {
                ll.clear();
                // Failures from release, including a list already in the pool, are caught and
                // printed.
                PoolUtil.getInstance().getPool().release(ll);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
