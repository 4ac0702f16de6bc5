package util;

import java.util.UUID;

/** New unique ids for tasks and records. */
public class IdGenerator {

    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
