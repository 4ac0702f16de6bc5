/*
 * Holds the database behind the top-apps list, plus two fixed entries: a title row and a "more"
 * row. Both are built once, from string resources, when the repository is made. All accessors are
 * static, take the repository and return its fields unchanged.
 */
package app.config;

import android.content.Context;

import cn.bralaro.R;
import cn.bralaro.arch.db.ATopDatabase;
import cn.bralaro.arch.db.entity.TopAppEntity;

/**
 * Where the top-apps list lives: ATopDatabase's top_app table, whose rows sit between a first (title) and a last
 * (more) entry.
 */
public class TopAppRepository {

    private final String tag = "TopAppRepository";

    private final ATopDatabase database;

    private final TopAppEntity firstEntity;

    private final TopAppEntity lastEntity;

    public TopAppRepository(Context context, ATopDatabase database) {
        this.database = database;
        // The package names "top_app_first" and "top_app_last" mark these two entries. Only their
        // display names come from the context's resources, read once here.
        firstEntity = entry("top_app_first", context.getString(R.string.top_apps_title));
        lastEntity = entry("top_app_last", context.getString(R.string.top_apps_more));
    }

    private static TopAppEntity entry(String pkg, String name) {
        TopAppEntity entity = new TopAppEntity();
        entity.setPkg(pkg);
        entity.setName(name);
        return entity;
    }

    public static String getTag(TopAppRepository repository) {
        return repository.tag;
    }

    public static ATopDatabase getDatabase(TopAppRepository repository) {
        return repository.database;
    }

    public static TopAppEntity getFirstEntity(TopAppRepository repository) {
        return repository.firstEntity;
    }

    public static TopAppEntity getLastEntity(TopAppRepository repository) {
        return repository.lastEntity;
    }
}
