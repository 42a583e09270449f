/*
 * Tests LruCache through a subclass that records each key passed to entryRemoved, so the list
 * shows what left the cache. The first test checks that a read refreshes an entry, that replacing
 * or removing a key gives no notice, and that evictAll empties oldest first. The second sizes
 * values by sizeOf.
 */
package app.cache.lru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LruCacheTest {

    private final List<String> removed = new ArrayList<>();

    private final LruCache<String, String> cache = new LruCache<String, String>(3) {
        @Override
        protected void entryRemoved(String key, String oldValue) {
            removed.add(key);
        }
    };

    @Test
    public void leastRecentlyUsedEntriesLeaveFirst() {
        cache.put("a", "1");
        cache.put("b", "2");
        cache.put("c", "3");
        cache.get("a");
        // Order before this put is b, c, a (the get moved a to newest), so b, the oldest, is
        // evicted.
        cache.put("d", "4");

        assertEquals(Arrays.asList("b"), removed);
        assertNull(cache.get("b"));
        assertEquals("1", cache.get("a"));
        assertEquals(3, cache.size());

        assertEquals("4", cache.put("d", "5"));
        assertEquals(3, cache.size());
        assertEquals("5", cache.remove("d"));
        assertEquals(2, cache.size());

        cache.evictAll();
        // Neither replacing d nor removing it reached entryRemoved; evictAll then went c before a.
        assertEquals(Arrays.asList("b", "c", "a"), removed);
        assertEquals(0, cache.size());
    }

    @Test
    public void aValueAsLargeAsTheCacheIsNotStored() {
        LruCache<String, String> sized = new LruCache<String, String>(4) {
            @Override
            protected int sizeOf(String value) {
                return value.length();
            }

            @Override
            protected void entryRemoved(String key, String oldValue) {
                removed.add(key);
            }
        };
        sized.put("small", "ab");
        // A size of 4 equals the capacity of 4, so the value is refused and reported as removed at
        // once, while small stays.
        assertNull(sized.put("big", "abcd"));

        assertEquals(Arrays.asList("big"), removed);
        assertNull(sized.get("big"));
        assertEquals(2, sized.size());
    }
}
