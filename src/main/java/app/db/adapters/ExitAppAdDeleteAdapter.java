package app.db.adapters;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ExitAppAd;

public class ExitAppAdDeleteAdapter extends EntityDeletionOrUpdateAdapter<ExitAppAd> {
    public final ExitAppAdDaoImpl dao;


    @Override
    public String createQuery() {
        return  "DELETE FROM `exit_app_ad` WHERE `index_id` = ?";
    }

    public ExitAppAdDeleteAdapter(ExitAppAdDaoImpl dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ExitAppAd value) {

        // Rows inserted with index_id 0 hold NULL through nullif, and = never matches NULL, so
        // such rows are not deleted.
        statement.bindLong(1, value.getIndex_id());

    }


}
