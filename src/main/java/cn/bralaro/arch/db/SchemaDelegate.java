package cn.bralaro.arch.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A database's schema (its CREATE statements) for RoomOpenHelper: creates and drops its tables, and
 * checks an opened file against them. Each database's OpenHelperDelegate adds what it does on open.
 */
public abstract class SchemaDelegate extends RoomOpenHelper.Delegate {
    private final String[] schema;

    private static final Pattern TABLE = Pattern.compile("^CREATE TABLE IF NOT EXISTS `(\\w+)`");

    public SchemaDelegate(int version, String[] schema) {
        super(version);
        this.schema = schema;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : schema) {
            db.execSQL(sql);
        }
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        for (String sql : schema) {
            Matcher table = TABLE.matcher(sql);
            if (table.find()) {
                db.execSQL("DROP TABLE IF EXISTS `" + table.group(1) + "`");
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    /**
     * Builds the expected tables in a scratch in-memory database and compares each with the same
     * table of db: columns (type affinity, NOT NULL, key position) and indices.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        try (SupportSQLiteDatabase expectedDb = new FrameworkSQLiteDatabase(SQLiteDatabase.create(null))) {
            createAllTables(expectedDb);
            for (String sql : schema) {
                Matcher table = TABLE.matcher(sql);
                if (!table.find()) {
                    continue;
                }
                TableInfo expected = TableInfo.read(expectedDb, table.group(1));
                TableInfo found = TableInfo.read(db, table.group(1));
                if (!expected.equals(found)) {
                    return new RoomOpenHelper.ValidationResult(false, table.group(1) + "(" + getClass().getName() + ").\n"
                            + " Expected:\n" + expected + "\n Found:\n" + found);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
