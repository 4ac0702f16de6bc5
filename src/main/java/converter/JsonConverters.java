package converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of avatar numbers in one TEXT column as JSON; null stays null.
 */
public class JsonConverters {
    private static final Gson GSON = new Gson();

    public static String objectToString(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    public static List<Integer> stringToObject(String json) {
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }
}
