package app.video;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Knows the paths of the videos that came from a partner app (the union_video table's rows). */
public class UnionVideoChecker {

    private static final UnionVideoChecker instance = new UnionVideoChecker();

    private final Set<String> paths = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static UnionVideoChecker getInstance() {
        return instance;
    }

    public void add(String path) {
        paths.add(path);
    }

    public boolean isUnionVideo(String path) {
        return path != null && paths.contains(path);
    }
}
