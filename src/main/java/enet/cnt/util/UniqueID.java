package enet.cnt.util;

/**
 * 호출할 때마다 다른 짧은 ID(밀리초 시각의 36진수, 같은 시각이면 다음 값)를 만든다.
 */
public class UniqueID {

    private static long lastId = 0;

    /**
     * @return 이 JVM에서 호출마다 다른, 10자 이내의 ID
     */
    public static synchronized String getID() {
        long id = System.currentTimeMillis();
        // Two calls in the same millisecond, or a clock set back, still get increasing values.
        if (id <= lastId) id = lastId + 1;
        lastId = id;
        return Long.toString(id, 36);
    }
}
