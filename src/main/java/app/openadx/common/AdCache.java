package app.openadx.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the SDK remembers in this process: the last answer for each ad id and which adverts have
 * had their click reported.
 */
public class AdCache {
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();
}
