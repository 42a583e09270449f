/*
 * Keeps key/value pairs in an access-ordered LinkedHashMap and evicts the least recently used ones
 * once the summed entry sizes exceed the limit. Subclasses may override sizeOf to weigh entries
 * and entryRemoved to react to dropped ones.
 */
package app.cache.lru;

import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    private final LinkedHashMap<T, Y> map;//按访问顺序排列的链表
    private int size;//当前大小
    private int maxSize;//最大缓存大小

    public LruCache(int size) {
        // The third argument true orders iteration by access, so get moves a key to the end and
        // the first entry is the eldest.
        this.map = new LinkedHashMap<>(100, 0.75f, true);
        this.size = 0;
        this.maxSize = size;
    }

    private void trimToSize() {
        trimToSize(maxSize);
    }

    @Nullable
    public synchronized Y get(T key) {
        return map.get(key);
    }

    public void evictAll() {
        trimToSize(0);
    }

    protected void entryRemoved(T key, Y oldValue) {

    }

    public synchronized int size() {
        return this.size;
    }

    protected int sizeOf(Y y) {
        return 1;
    }

    public synchronized Y put(T key, Y value) {
        // A value whose size reaches the limit is not stored and is passed to entryRemoved
        // instead. With the default size of 1 and a limit of 3, a fourth distinct put evicts the
        // least recently touched key.
        if (sizeOf(value) >= maxSize) {
            entryRemoved(key, value);
            return null;
        }
        final Y previous = map.put(key, value);
        if (value != null) {
            size += sizeOf(value);
        }
        //被替换的旧值从size中减去
        if (previous != null) {
            size -= sizeOf(previous);
        }
        trimToSize();
        return previous;
    }

    protected synchronized void trimToSize(int trimSize) {
        while (size > trimSize) {
            Map.Entry<T, Y> eldest = map.entrySet().iterator().next();//移除最少使用的一个
            Y toRemove = eldest.getValue();
            size -= sizeOf(toRemove);
            T key = eldest.getKey();
            map.remove(key);
            entryRemoved(key, toRemove);
        }
    }

    @Nullable
    public synchronized Y remove(T key) {
        final Y value = map.remove(key);
        if (value != null) {
            size -= sizeOf(value);
        }
        return value;
    }

}
